package com.lanmedor.sdk.navaco.rahyab.api;

/**
 * Results of a purchase, passed back from the payment app by CallbackReceiver.
 */
public interface PaymentCallback {
    void onPaymentSucceed(String reserveNumber, String rrn, String traceNumber, String amount, String maskedPan, String panHash);

    void onPaymentInitializationFailed(String reserveNumber, String maskedPan, String panHash);

    void onPaymentFailed(String reserveNumber, String traceNumber, int errorCode, String errorDescription, String amount, String maskedPan, String panHash);

    void onPaymentCancelled(String reserveNumber, String maskedPan, String panHash);
}
