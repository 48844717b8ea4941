/*
 * Mutable holder for the phone number sent to authenticate, with a no-arg constructor and a setter
 * so a binder can fill it.
 */
package ir.velmerex.water.dto.request;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.io.Serializable;

public class AuthenticationRequestV2 implements Serializable {

    @NotNull(message = "{phoneNumber.is.null}")
    @NotBlank(message = "{phoneNumber.is.blank}")
    @Size(min = 11, max = 11, message = "{phone.number.not.valid}")
    private String phoneNumber;

    public AuthenticationRequestV2() {
    }

    public String getPhoneNumber() {
            return this.phoneNumber;
        }

        public void setPhoneNumber(final String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }
}
