/*
 * Issues four-digit codes by SMS to a known user and checks a submitted code against the stored
 * record. A code stays live for three minutes after creation and until its disable date is set.
 * sendCode reuses a live code instead of sending another, and isValid disables the record on its
 * first check, so a second attempt needs a new code from sendCode.
 */
package ir.velmerex.water.service.tempcode;

import ir.velmerex.water.dto.request.VerifyCodeRequest;
import ir.velmerex.water.mellipayamak.MelliSms;
import ir.velmerex.water.model.TempCode;
import ir.velmerex.water.model.User;
import ir.velmerex.water.repository.TempCodeRepository;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.Optional;

import lombok.AllArgsConstructor;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class TempCodeServiceImpl implements TempCodeService {

    private final TempCodeRepository tempCodeRepository;
    private final SecureRandom random = new SecureRandom();
    private final MelliSms melliSms;

    @Override
    public TempCode sendCode(User user) {
        Optional<TempCode> tempCodeFind =
                tempCodeRepository
                        .findByUserAndDisableDateIsNullAndCreationDateGreaterThan(
                                user,
                                LocalDateTime.now().minusMinutes(3)
                        );
        // Within the three-minute window the existing code is returned and no SMS is sent.
        if (tempCodeFind.isPresent()) {
            return tempCodeFind.get();
        }

        // The upper bound is exclusive, so codes run from 1000 to 9998.
        int randomNumber = random.nextInt(1000, 9999);

        TempCode tempCode = TempCode.builder()
                .user(user)
                .code(randomNumber)
                .phoneNumber(user.getPhoneNumber())
                .build();

        melliSms.sendSms(user.getPhoneNumber(), String.valueOf(randomNumber));
        return tempCodeRepository.save(tempCode);
    }

    @Override
    public String isValid(VerifyCodeRequest verifyCodeRequest) {
        Optional<TempCode> tempCodeFind
                = tempCodeRepository.findByIdAndDisableDateIsNullAndCreationDateGreaterThan(
                verifyCodeRequest.getId(),
                LocalDateTime.now().minusMinutes(3)
        );

        // a code can be checked only once, whether it matches or not
        tempCodeFind
                .ifPresent(tempCode -> {
                    tempCode.setDisableDate(LocalDateTime.now());
                    tempCodeRepository.save(tempCode);
                });

        // Returns the user's phone number only when a live record exists and its code equals the
        // submitted one; otherwise it returns null.
        return tempCodeFind.isPresent() &&
                tempCodeFind.get().getCode() == verifyCodeRequest.getCode() ?
                tempCodeFind.get().getUser().getPhoneNumber() :
                null;
    }
}
