/*
 * Declares the four outcomes of a balance inquiry. They are success with terminal, trace and card
 * details, failure to start, failure with an error code plus the same details, and cancellation.
 * Every value except the error code arrives as a String.
 */
package com.lanmedor.sdk.fanava.rahyab.api;

/**
 * Results of a balance inquiry, passed back from the payment app by CallbackReceiver.
 */
public interface BalanceInquiryCallback {
    void onBalanceInquirySucceed(String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String txnDate, String txnTime, String maskedPan);

    void onBalanceInquiryInitializationFailed(String reserveNumber, String maskedPan);

    void onBalanceInquiryFailed(int errorCode, String errorDescription, String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String txnDate, String txnTime, String maskedPan);

    void onBalanceInquiryCancelled(String reserveNumber, String maskedPan);
}
