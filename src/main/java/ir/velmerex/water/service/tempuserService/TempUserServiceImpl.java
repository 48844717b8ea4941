/*
 * Sends a four-digit SMS code to a phone number with no user record, stores the number and code as
 * a temporary record, and checks a submitted code against it. Records stay live for three minutes
 * and until they are disabled. createUser returns a live record for the same number without
 * texting again, and isValid disables the record on its first check.
 */
package ir.velmerex.water.service.tempuserService;

import ir.velmerex.water.dto.request.VerifyCodeRequest;
import ir.velmerex.water.mellipayamak.MelliSms;
import ir.velmerex.water.model.TempUser;
import ir.velmerex.water.repository.TempUserRepository;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.Optional;

import lombok.AllArgsConstructor;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class TempUserServiceImpl implements TempUserService {

    private final TempUserRepository tempUserRepository;
    private final MelliSms melliSms;
    private final SecureRandom secureRandom = new SecureRandom();

    @Override
    public TempUser createUser(String phoneNumber) {
        Optional<TempUser> tempUserFind =
                tempUserRepository
                        .findByPhoneNumberAndDisableDateIsNullAndCreationDateGreaterThan(
                                phoneNumber,
                                LocalDateTime.now().minusMinutes(3)
                        );

        if (tempUserFind.isPresent()) {
            return tempUserFind.get();
        }

        // nextInt excludes the bound, so the code falls between 1000 and 9998.
        int randomNumber = secureRandom.nextInt(1000, 9999);

        TempUser tempUser = TempUser.builder()
                .code(randomNumber)
                .phoneNumber(phoneNumber)
                .build();

        melliSms.sendSms(phoneNumber, String.valueOf(randomNumber));
        // The saved record that is returned carries the id that isValid later looks up.
        return tempUserRepository.save(tempUser);
    }

    @Override
    public String isValid(VerifyCodeRequest verifyCodeRequest) {
        Optional<TempUser> tempUserFind = tempUserRepository
                .findByIdAndDisableDateIsNullAndCreationDateGreaterThan(
                        verifyCodeRequest.getId(),
                        LocalDateTime.now().minusMinutes(3)
                );

        // a code can be checked only once, whether it matches or not
        tempUserFind.ifPresent(tempUser -> {
            tempUser.setDisableDate(LocalDateTime.now());
            tempUserRepository.save(tempUser);
        });

        // A match returns the stored phone number, while a wrong code, an expired record or an
        // already checked record all give null; for example, submitting 4821 against a stored 4821
        // within three minutes returns the number, but only once.
        return tempUserFind.isPresent() && tempUserFind.get().getCode() == verifyCodeRequest.getCode() ?
                tempUserFind.get().getPhoneNumber() :
                null;
    }
}
