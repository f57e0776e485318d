package com.lanmedor.sdk.fanava.rahyab.api;

/**
 * Results of a merchant information inquiry, passed back from the payment app by CallbackReceiver.
 */
public interface MerchantInfoInquiryCallback {
    void onMerchantInfoInquirySucceed(String merchantNameFa, String terminalNo, String merchantId, String posSerial, String appVersion);

    void onMerchantInfoInquiryInitializationFailed(int errorCode, String errorDescription);

    void onMerchantInfoInquiryFailed(int errorCode, String errorDescription);
}
