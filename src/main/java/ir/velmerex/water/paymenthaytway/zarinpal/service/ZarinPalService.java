/*
 * Implements PaymentService for one gateway. createTransaction builds a gateway request from a
 * TransactionCreateCore, sends it through ZarinPalClient and maps the reply to a link and track
 * id. checkConfirm later sends that track id back as the authority, with the same scaled amount.
 * convertStatus translates the gateway's numeric codes into StatusType. The merchant id, callback
 * URL and link prefix come from application properties and are shared by these calls.
 */
package ir.velmerex.water.paymenthaytway.zarinpal.service;

import com.gd.core.ErrorMessage;
import com.gd.core.RuleException;

import ir.velmerex.water.paymenthaytway.core.StatusType;
import ir.velmerex.water.paymenthaytway.core.request.ConfirmRequest;
import ir.velmerex.water.paymenthaytway.core.request.TransactionCreateCore;
import ir.velmerex.water.paymenthaytway.core.response.ConfirmResponse;
import ir.velmerex.water.paymenthaytway.core.response.TransactionCreateResponse;
import ir.velmerex.water.paymenthaytway.core.service.PaymentService;
import ir.velmerex.water.paymenthaytway.zarinpal.client.ZarinPalClient;
import ir.velmerex.water.paymenthaytway.zarinpal.request.CreateTransactionIdPayRequest;
import ir.velmerex.water.paymenthaytway.zarinpal.response.CreateTransactionIdPayResponse;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class ZarinPalService implements PaymentService {

    private final ZarinPalClient zarinPalClient;

    /**
     * Field-injected, so merchantId and paymentBuy are set only after the constructor runs;
     * callbackUrl is the only one available inside the constructor.
     */
    @Value("${app.zarin.merchant}")
    private String merchantId;
    private final String callbackUrl;
    @Value("${app.payment.buy}")
    private String paymentBuy;

    public ZarinPalService(ZarinPalClient zarinPalClient, @Value("${app.zarin.callback.uri}") String callbackUrl) {
        this.zarinPalClient = zarinPalClient;
        this.callbackUrl = callbackUrl;
    }

    @Override
    public TransactionCreateResponse createTransaction(TransactionCreateCore transactionCreateCore) {
        // The steps run in order: build the request, call the client, then convert the reply, and
        // the conversion throws when the reply has no data.
        CreateTransactionIdPayRequest createTransactionIdPayRequest = this.createTransactionRequest(transactionCreateCore);
        CreateTransactionIdPayResponse payment = zarinPalClient.createPayment(createTransactionIdPayRequest);
        return this.createTransactionResponse(payment);
    }

    @Override
    public StatusType convertStatus(int status) {
        // Several codes collapse to one status: -10, -51, -52 and any unlisted code all give
        // PAYMENT_FAILED. For example, 100 gives PAYMENT_IS_APPROVED, while 42 gives
        // PAYMENT_FAILED, so callers cannot tell an unknown code from a real failure.
        switch (status) {
            case -17:
                return StatusType.CANCEL_PAYMENT;
            case -31:
                return StatusType.AWAITING_PAYMENT_CONFIRMATION;
            case -51:
            case -52:
                return StatusType.PAYMENT_FAILED;
            case -11:
                return StatusType.AN_ERROR_HAS_OCCURRED;
            case -12:
                return StatusType.BLOCKED;
            case -9:
                return StatusType.PAYMENT_NOT_MADE;
            case -10:
                return StatusType.PAYMENT_FAILED;
            case 101:
                return StatusType.PAYMENT_HAS_ALREADY_BEEN_APPROVED;
            case -15:
                return StatusType.RETURN_TO_PAYER;
            case 100:
                return StatusType.PAYMENT_IS_APPROVED;
            case -16:
                return StatusType.REVERSED_SYSTEM;
            case 200:
                return StatusType.DEPOSITED_TO_THE_RECIPIENT;
            case -30:
                return StatusType.MOVED_TO_PAYMENT_GATEWAY;
            default:
                return StatusType.PAYMENT_FAILED;
        }
    }

    @Override
    public ConfirmResponse checkConfirm(String trackId, long amount) {
        // trackId is the authority returned when the transaction was created. amount is scaled by
        // ten, as it was when the transaction was created.
        return zarinPalClient.confirm(ConfirmRequest.builder()
                .amount(amount * 10L)
                .merchantId(merchantId)
                .authority(trackId)
                .build());
    }

    /**
     * A reply carrying only errors fails with pay.not.create. The authority serves as both the
     * track id and the link suffix, giving paymentBuy + authority.
     */
    private TransactionCreateResponse createTransactionResponse(CreateTransactionIdPayResponse payment) {
        if (payment.getData() == null)
            throw new RuleException(ErrorMessage.error("pay.not.create"));
        return TransactionCreateResponse.builder()
                .link(paymentBuy + payment.getData().getAuthority())
                .trackId(payment.getData().getAuthority())
                .build();
    }

    private CreateTransactionIdPayRequest createTransactionRequest(TransactionCreateCore transactionCreate) {
        return CreateTransactionIdPayRequest
                .builder()
                .amount(transactionCreate.getAmount() * 10L)
                .callbackUrl(callbackUrl)
                .merchantId(merchantId)
                .description(transactionCreate.getOrderId())
                .orderId(transactionCreate.getOrderId())
                .build();
    }
}
