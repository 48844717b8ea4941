/*
 * Holds the city, postal code and address text for saving an address, as final fields set by the
 * generated constructor in declaration order (city, postalCode, address).
 */
package ir.velmerex.water.dto.request;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class AddressSaveRequest implements Serializable {

    /**
     * Each field must be non-null and hold a non-whitespace character once validated.
     */
    @NotBlank(message = "{city.is.blank}")
    @NotNull(message = "{city.is.null}")
    private final String city;

    @NotBlank(message = "{postalCode.is.blank}")
    @NotNull(message = "{postalCode.is.null}")
    private final String postalCode;

    @NotBlank(message = "{address.is.blank}")
    @NotNull(message = "{address.is.null}")
    private final String address;
}
