/*
 * Finds the StatusTransaction row for a gateway StatusType by delegating to
 * StatusRepository.getByCode; the rows are shipped in data.sql, one per StatusType.
 */
package ir.velmerex.water.service.status;

import ir.velmerex.water.model.StatusTransaction;
import ir.velmerex.water.paymenthaytway.core.StatusType;
import ir.velmerex.water.repository.StatusRepository;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class StatusServiceImpl implements StatusService {
    private final StatusRepository statusRepository;

    @Override
    public StatusTransaction findByCode(StatusType statusType) {
        return statusRepository.getByCode(statusType);
    }
}
