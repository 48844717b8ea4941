/*
 * Body of /users/register: the email and phone number of a new user.
 */
package ir.velmerex.water.dto.request;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RegisterRequest implements Serializable {
    private String email;
    private String phoneNumber;
}
