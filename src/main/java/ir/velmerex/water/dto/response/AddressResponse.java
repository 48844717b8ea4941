/*
 * Immutable snapshot of a stored address with its id and its creation and modification times,
 * built only through its constructor.
 */
package ir.velmerex.water.dto.response;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Getter;

@Getter
public class AddressResponse implements Serializable {
    private final long id;

    private final String city;

    private final String address;

    private final String postalCode;

    private final LocalDateTime creationDate;

    private final LocalDateTime modifiedDate;


    /**
     * Arguments run city, address, postalCode, unlike AddressSaveRequest's city, postalCode,
     * address, so values mapped between the two must be matched by name.
     */
    public AddressResponse(long id, String city, String address, String postalCode, LocalDateTime creationDate, LocalDateTime modifiedDate) {
        this.id = id;
        this.city = city;
        this.address = address;
        this.postalCode = postalCode;
        this.creationDate = creationDate;
        this.modifiedDate = modifiedDate;
    }
}
