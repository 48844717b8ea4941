/*
 * Gateway-neutral contract with three operations: create a transaction, map a numeric gateway
 * status to StatusType, and verify a payment by its authority and amount.
 */
package ir.velmerex.water.paymenthaytway.core.service;

import ir.velmerex.water.paymenthaytway.core.StatusType;
import ir.velmerex.water.paymenthaytway.core.request.TransactionCreateCore;
import ir.velmerex.water.paymenthaytway.core.response.ConfirmResponse;
import ir.velmerex.water.paymenthaytway.core.response.TransactionCreateResponse;

public interface PaymentService {

    TransactionCreateResponse createTransaction(TransactionCreateCore core);

    StatusType convertStatus(int status);

    ConfirmResponse checkConfirm(String authority, long amount);

}
