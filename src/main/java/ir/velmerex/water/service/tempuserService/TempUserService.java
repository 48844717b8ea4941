/*
 * Contract for texting a verification code to a phone number and checking the code sent back.
 */
package ir.velmerex.water.service.tempuserService;

import ir.velmerex.water.dto.request.VerifyCodeRequest;
import ir.velmerex.water.model.TempUser;

public interface TempUserService {
    TempUser createUser(String phoneNumber);

    String isValid(VerifyCodeRequest verifyCodeRequest);
}
