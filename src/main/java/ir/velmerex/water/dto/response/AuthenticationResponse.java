/*
 * Built by AuthenticationService.createResponse and serialized as {"token": ...}, the field the
 * tests read as $.token.
 */
package ir.velmerex.water.dto.response;

import java.io.Serializable;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.experimental.FieldDefaults;

/**
 * The signed JWT; clients send it back as "Authorization: Bearer <token>".
 */
@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
@Getter
@Builder
@AllArgsConstructor
public class AuthenticationResponse implements Serializable {
    /**
     * Private and final through FieldDefaults, so a response cannot change after it is built.
     */
    String token;
}
