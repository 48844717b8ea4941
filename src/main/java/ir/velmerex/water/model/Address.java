/*
 * A user's postal address, stored in the shared schema with the columns BaseEntity adds.
 */
package ir.velmerex.water.model;

import jakarta.persistence.Entity;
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
public class Address extends BaseEntity {
    private String city;
    /**
     * Kept as text so leading zeros survive.
     */
    private String postalCode;
    private String address;
}
