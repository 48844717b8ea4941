/*
 * One line of a cart: how many units of one Product sit in one ShoppingCard. Both links are
 * foreign keys, so many lines can point at the same product or the same cart.
 */
package ir.velmerex.water.model;

import jakarta.persistence.Entity;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@NoArgsConstructor
@Getter
@Setter
@Entity
@Table(schema = Schema.SCHEMA_NAME)
public class Shopping extends BaseEntity {
    private int count;
    @ManyToOne
    private Product product;
    @ManyToOne
    private ShoppingCard shoppingCard;
}
