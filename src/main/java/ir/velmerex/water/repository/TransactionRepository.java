/*
 * Spring Data repository finding a Transaction by track id alone, or only when both order id and
 * track id match.
 */
package ir.velmerex.water.repository;

import ir.velmerex.water.model.Transaction;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface TransactionRepository extends JpaRepository<Transaction, Long> {
    Optional<Transaction> findByOrderIdAndTrackId(String orderId, String trackId);

    Optional<Transaction> findByTrackId(String trackId);
}
