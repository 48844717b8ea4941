/*
 * Immutable, serializable holder for a single link string, created through its Lombok builder or
 * its constructor.
 */
package ir.velmerex.water.dto.response;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.experimental.FieldDefaults;

import java.io.Serializable;

@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
@Getter
@Builder
@AllArgsConstructor
public class TransactionLinkResponse implements Serializable {
    String link;
}
