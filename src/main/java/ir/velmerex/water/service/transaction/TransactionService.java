/*
 * Lookup and save operations for payment transaction records, found either by order id together
 * with track id or by authority.
 */
package ir.velmerex.water.service.transaction;

import ir.velmerex.water.model.Transaction;

import java.util.Optional;

public interface TransactionService {
    Optional<Transaction> findByOrderIdAndTrackId(String orderId, String trackId);

    Optional<Transaction> findByAuthority(String authority);

    void save(Transaction transaction);
}
