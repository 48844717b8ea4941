/*
 * Immutable, serializable view of a user with id, name, email, phone number and creation date,
 * assembled through its Lombok builder or its constructor.
 */
package ir.velmerex.water.dto.response;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.experimental.FieldDefaults;

import java.io.Serializable;
import java.time.LocalDateTime;

@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
@Getter
@Builder
@AllArgsConstructor
public class UserResponse implements Serializable {
    long id;
    String name;
    String email;
    String phoneNumber;
    LocalDateTime creationDate;

}
