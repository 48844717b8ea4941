/*
 * A cart that Shopping rows point at, with its payment time and status.
 */
package ir.velmerex.water.model;

import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.Table;

import java.time.LocalDateTime;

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
public class ShoppingCard extends BaseEntity {
    /**
     * Null while the cart is open; set when the payment is confirmed.
     */
    private LocalDateTime paymentDate;
    /**
     * Stored by constant name, so renaming a ShoppingCardStatus constant leaves existing rows
     * unreadable.
     */
    @Enumerated(EnumType.STRING)
    private ShoppingCardStatus shoppingCardStatus;
}
