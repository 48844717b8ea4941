/*
 * Immutable, serializable wrapper holding only an id, which is set through its single-argument
 * constructor.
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
public class SaveResponse implements Serializable {

    long id;


}
