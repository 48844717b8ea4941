/*
 * Looks up the stored status-transaction record that matches a given status type.
 */
package ir.velmerex.water.service.status;

import ir.velmerex.water.model.StatusTransaction;
import ir.velmerex.water.paymenthaytway.core.StatusType;

public interface StatusService {
    StatusTransaction findByCode(StatusType statusType);
}
