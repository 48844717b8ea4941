/*
 * Contract for sending a temporary SMS code to an existing user and checking a submitted code
 * against it.
 */
package ir.velmerex.water.service.tempcode;

import ir.velmerex.water.dto.request.VerifyCodeRequest;
import ir.velmerex.water.model.TempCode;
import ir.velmerex.water.model.User;

public interface TempCodeService {
    TempCode sendCode(User user);

    String isValid(VerifyCodeRequest verifyCodeRequest);
}
