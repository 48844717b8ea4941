/*
 * Immutable pair of an image id and its alt text, set through the constructor in id, alt order.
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
public class ImagesResponse implements Serializable {

    long id;


    String alt;
}
