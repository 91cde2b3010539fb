package company.tap.gosellapi.open.controllers;

import android.app.Activity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.UUID;

import company.tap.gosellapi.internal.api.callbacks.GoSellError;
import company.tap.gosellapi.internal.api.models.Token;
import company.tap.gosellapi.open.delegate.SessionDelegate;
import company.tap.gosellapi.open.enums.OperationMode;
import company.tap.gosellapi.open.enums.TransactionMode;
import company.tap.gosellapi.open.models.Customer;
import company.tap.gosellapi.open.models.TapCurrency;

/**
 * Stand-in for the Tap payments SDK (goSell), which no public registry serves.
 * A payment session. The stand-in has no gateway behind it, so every session declines: start
 * reports that the session is starting and then an SDK error to the delegate. Only a test may
 * {@link #setApprove} card entry: start then hands the delegate a card token, which the app's
 * backend charges.
 */
public class SDKSession {

    private static volatile boolean approve;

    /** Only tests call this: the card the customer enters is tokenized instead of declined. */
    public static void setApprove(boolean approve) {
        SDKSession.approve = approve;
    }

    private SessionDelegate delegate;
    private TapCurrency currency;
    private Customer customer;
    private BigDecimal amount;
    private String paymentType;
    private boolean userAllowedToSaveCard;
    private boolean requires3DSecure;
    private ArrayList<String> supportedPaymentMethods;
    private OperationMode operationMode;
    private TransactionMode transactionMode;

    public void addSessionDelegate(SessionDelegate delegate) {
        this.delegate = delegate;
    }

    public void instantiatePaymentDataSource() {
    }

    public void setTransactionCurrency(TapCurrency currency) {
        this.currency = currency;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void isUserAllowedToSaveCard(boolean userAllowedToSaveCard) {
        this.userAllowedToSaveCard = userAllowedToSaveCard;
    }

    public void isRequires3DSecure(boolean requires3DSecure) {
        this.requires3DSecure = requires3DSecure;
    }

    public void setSupportedPaymentMethods(ArrayList<String> supportedPaymentMethods) {
        this.supportedPaymentMethods = supportedPaymentMethods;
    }

    public void setOperationMode(OperationMode operationMode) {
        this.operationMode = operationMode;
    }

    public void setTransactionMode(TransactionMode transactionMode) {
        this.transactionMode = transactionMode;
    }

    /**
     * Declines: the delegate hears sessionIsStarting, then sdkError; approved, a card token.
     */
    public void start(Activity activity) {
        if (delegate == null)
            return;
        delegate.sessionIsStarting();
        if (approve)
            delegate.cardTokenizedSuccessfully(new Token("tok_" + UUID.randomUUID().toString().replace("-", "")));
        else
            delegate.sdkError(new GoSellError("Card payments are not available"));
    }
}
