/*
 * Spring Data repository that fetches the StatusTransaction row for a StatusType.
 */
package ir.velmerex.water.repository;

import ir.velmerex.water.model.StatusTransaction;
import ir.velmerex.water.paymenthaytway.core.StatusType;

import org.springframework.data.jpa.repository.JpaRepository;

public interface StatusRepository extends JpaRepository<StatusTransaction, Long> {
    /**
     * Not an Optional, so a missing code yields null.
     */
    StatusTransaction getByCode(StatusType code);
}
