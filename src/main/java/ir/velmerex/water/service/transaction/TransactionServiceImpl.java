/*
 * Thin service over TransactionRepository: finds a payment by order and track id or by the
 * gateway's authority, and saves payments.
 */
package ir.velmerex.water.service.transaction;

import ir.velmerex.water.model.Transaction;
import ir.velmerex.water.repository.TransactionRepository;

import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class TransactionServiceImpl implements TransactionService {
    private final TransactionRepository transactionRepository;

    @Override
    public Optional<Transaction> findByOrderIdAndTrackId(String orderId, String trackId) {
        // Both ids must match the same row; an empty Optional means there is no such payment.
        return transactionRepository.findByOrderIdAndTrackId(orderId, trackId);
    }

    /**
     * The gateway's authority is stored as the transaction's trackId.
     */
    @Override
    public Optional<Transaction> findByAuthority(String authority) {
        return transactionRepository.findByTrackId(authority);
    }

    @Override
    public void save(Transaction transaction) {
        // Save both inserts new rows and writes changes to existing ones, such as a new status.
        transactionRepository.save(transaction);
    }
}
