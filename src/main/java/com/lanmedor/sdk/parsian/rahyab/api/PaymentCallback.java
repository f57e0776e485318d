/*
 * Declares the four outcomes of a purchase as separate methods. These are success, failure to
 * start with a description, failure with an error code, and cancellation. The success and failure
 * methods share terminal, trace, amount and date details, all passed as Strings.
 */
package com.lanmedor.sdk.parsian.rahyab.api;

/**
 * Results of a purchase, passed back from the payment app by CallbackReceiver.
 */
public interface PaymentCallback {
    void onPaymentSucceed(String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan);

    void onPaymentInitializationFailed(String reserveNumber, String maskedPan, String errorDescription);

    void onPaymentFailed(int errorCode, String errorDescription, String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan);

    void onPaymentCancelled(String reserveNumber, String maskedPan);
}
