/*
 * Immutable, serializable result that pairs a user id and phone number with a login flag, all set
 * through the constructor.
 */
package ir.velmerex.water.dto.response;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.experimental.FieldDefaults;

import java.io.Serializable;

@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
@Getter
@AllArgsConstructor
public class RegisterV2Response implements Serializable{

    long id;

    String phoneNumber;

    boolean isLogin;

}
