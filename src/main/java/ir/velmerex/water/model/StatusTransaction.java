/*
 * A lookup row for one gateway StatusType, which Transaction rows reference and StatusServiceImpl
 * finds by code.
 */
package ir.velmerex.water.model;

import ir.velmerex.water.paymenthaytway.core.StatusType;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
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
public class StatusTransaction extends BaseEntity {
    /**
     * One row for each StatusType, shipped in data.sql.
     */
    @Enumerated(EnumType.STRING)
    @Column(unique = true)
    private StatusType code;
}
