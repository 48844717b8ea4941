/*
 * Holds the name and email for updating a user; both are final, set by the generated constructor
 * in that order, and must be non-null and non-blank when validated.
 */
package ir.velmerex.water.dto.request;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class UserUpdateRequest implements Serializable {

    @NotNull(message = "{name.is.null}")
    @NotBlank(message = "{name.is.blank}")
    private final String name;

    @NotNull(message = "{email.is.null}")
    @NotBlank(message = "{email.is.blank}")
    private final String email;


}
