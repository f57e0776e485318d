package com.lanmedor.sdk.sepehr.rahyab.api;

/**
 * Results of a merchant information inquiry, passed back from the payment app by CallbackReceiver.
 */
public interface MerchantInfoInquiryCallback {
    void onMerchantInfoInquirySucceed(String merchantNameFa, String merchantNameEn, String terminalNo, String merchantId, String terminalNo2, String merchantId2, String posSerial, String teleNo, String accountStatus, String paymentStatusId);

    void onMerchantInfoInquiryInitializationFailed(int errorCode, String errorDescription);

    void onMerchantInfoInquiryFailed(int errorCode, String errorDescription);
}
