/*
 * One payment attempt with a gateway: its order and track ids, amount, status row and redirect.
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
public class Transaction extends BaseEntity {
    /**
     * The gateway's authority for this payment.
     */
    private String trackId;
    private String orderId;
    private long amount;
    @ManyToOne
    private StatusTransaction statusTransaction;
    private String redirect;
    private String uniqId;
    /**
     * These are plain ids rather than relations, so no foreign key ties a payment to its user or
     * its cart.
     */
    private long userId;
    private long shoppingCardId;
}
