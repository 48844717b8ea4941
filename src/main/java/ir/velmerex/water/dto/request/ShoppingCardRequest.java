/*
 * Cart line request: a product and its count.
 */
package ir.velmerex.water.dto.request;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ShoppingCardRequest implements Serializable {
    /**
     * A body without productId leaves it null; a missing count stays 0.
     */
    private Long productId;
    /**
     * Replaces the count of a line the cart already has.
     */
    private int count;
}
