/*
 * Declares one method per balance inquiry outcome: success, failure before the inquiry starts,
 * failure of the inquiry, and cancellation. Every outcome carries the reserve number, the masked
 * card number and panHash.
 */
package com.lanmedor.sdk.sepehr.rahyab.api;

/**
 * Results of a balance inquiry, passed back from the payment app by CallbackReceiver.
 */
public interface BalanceInquiryCallback {
    /**
     * No amount is passed, and success and failure share the same transaction fields.
     */
    void onBalanceInquirySucceed(String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String txnDate, String txnTime, String maskedPan, String panHash);

    void onBalanceInquiryInitializationFailed(int errorCode, String errorDescription, String reserveNumber, String maskedPan, String panHash);

    void onBalanceInquiryFailed(int errorCode, String errorDescription, String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String txnDate, String txnTime, String maskedPan, String panHash);

    void onBalanceInquiryCancelled(String reserveNumber, String maskedPan, String panHash);
}
