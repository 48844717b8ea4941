/*
 * Mutable holder for a verification code, an id and a login flag, filled through setters.
 */
package ir.velmerex.water.dto.request;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class VerifyCodeRequest implements Serializable {
    private int code;
    private long id;
    /**
     * Boxed, so it stays null when unset.
     */
    private Boolean isLogin;

    public VerifyCodeRequest() {

    }
}
