/*
 * Starts purchase, balance and merchant-information requests in a separate host app by launching
 * its card payment activity with explicit extras, then hands the host's broadcast results to the
 * caller's callback. Each request method stores its callback in a static field of CallbackReceiver
 * and clears the other two, so one request is awaited at a time and a new request replaces any
 * earlier callback. CallbackReceiver.onReceive reads the result extras, picks the non-null
 * callback and maps the broadcast action to one of its methods. If the host activity cannot be
 * started, the failure is reported synchronously through the callback's initialization-failed
 * method.
 */
package com.lanmedor.sdk.sepehr.rahyab.api;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.util.Objects;

/**
 * This is the main class of the SDK and it provides following public methods to the developers.<br/>
 * 1) Purchase (or Payment)<br/>
 * 2) Balance Inquiry<br/>
 * 3) Merchant Information Inquiry<br/>
 */
public class SDKManager {

    /**
     * Values sent in the txnType extra so the host activity can tell which kind of request it is
     * handling.
     */
    private static final int TXN_TYPE_PURCHASE = 1;
    private static final int TXN_TYPE_BALANCE = 2;
    private static final int TXN_TYPE_BILL = 3;
    private static final int TXN_TYPE_CHARGE = 4;
    private static final int TXN_TYPE_MERCHANT_INFO = 5;

    /**
     * Sent to the host as externalAppPackageName and also used as the prefix of every broadcast
     * action that onReceive matches, for example this value plus ".onPaymentSucceed".
     */
    private static String sdkPackageName = "com.lanmedor.sdk.sepehr.rahyab";

    /**
     * Registers paymentCallback as the only active callback, then launches the host activity with
     * the amount, reserve number and purchaseType exactly as given, with no checks on the strings.
     * The outcome arrives later as a broadcast handled by CallbackReceiver.
     */
    public static void purchase(@NonNull Context context,
                                String invoiceReserveNumber,
                                String purchaseAmount,
                                int purchaseType,
                                @NonNull PaymentCallback paymentCallback) {
        // Set before launching so a result broadcast can find it; nulling the other two makes
        // onReceive route the result to the payment branch.
        SDKManager.CallbackReceiver.paymentCallback = paymentCallback;
        SDKManager.CallbackReceiver.balanceInquiryCallback = null;
        SDKManager.CallbackReceiver.merchantInfoInquiryCallback = null;

        String className = "com.lanmedor.rahyab.sepehr.activities.CardPaymentActivity";
        Intent intent = new Intent();
        // An explicit component in another app; if that app or class is absent, startActivity
        // throws and the catch below reports it.
        intent.setComponent(new ComponentName("com.lanmedor.rahyab.sepehr", className));
        intent.putExtra("externalPurchaseAmount", purchaseAmount);
        intent.putExtra("externalInvoiceReserveNumber", invoiceReserveNumber);
        intent.putExtra("externalAppPackageName", sdkPackageName);
        intent.putExtra("txnType", TXN_TYPE_PURCHASE);
        intent.putExtra("purchaseType", purchaseType);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Reported synchronously with an empty masked PAN and PAN hash because no card was
            // read; the callback remains registered in CallbackReceiver.
            paymentCallback.onPaymentInitializationFailed(invoiceReserveNumber, "", "Host App Not Found", "");
        }
    }

    /**
     * Same flow as purchase, but the amount extra carries the marker "cpsdk_balance" instead of a
     * number and no purchaseType is sent; results come back under the payment action names.
     */
    public static void balanceInquiry(@NonNull Context context,
                                      String reserveNumber,
                                      @NonNull BalanceInquiryCallback balanceInquiryCallback) {
        SDKManager.CallbackReceiver.balanceInquiryCallback = balanceInquiryCallback;
        SDKManager.CallbackReceiver.paymentCallback = null;
        SDKManager.CallbackReceiver.merchantInfoInquiryCallback = null;

        String className = "com.lanmedor.rahyab.sepehr.activities.CardPaymentActivity";
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.lanmedor.rahyab.sepehr", className));
        intent.putExtra("externalPurchaseAmount", "cpsdk_balance");
        intent.putExtra("externalInvoiceReserveNumber", reserveNumber);
        intent.putExtra("externalAppPackageName", sdkPackageName);
        intent.putExtra("txnType", TXN_TYPE_BALANCE);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Fixed code 5000 and a fixed Persian message, with an empty masked PAN and hash.
            balanceInquiryCallback.onBalanceInquiryInitializationFailed(5000, "فرآیند استعلام موجودی با مشکلی مواجه شد", reserveNumber, "", "");
        }
    }

    /**
     * Takes no reserve number: only the marker amount, the package name and txnType are sent, and
     * results use their own merchant-info action names.
     */
    public static void merchantInfoInquiry(@NonNull Context context,
                                           @NonNull MerchantInfoInquiryCallback merchantInfoInquiryCallback) {
        SDKManager.CallbackReceiver.merchantInfoInquiryCallback = merchantInfoInquiryCallback;
        SDKManager.CallbackReceiver.paymentCallback = null;
        SDKManager.CallbackReceiver.balanceInquiryCallback = null;

        String className = "com.lanmedor.rahyab.sepehr.activities.CardPaymentActivity";
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.lanmedor.rahyab.sepehr", className));
        intent.putExtra("externalPurchaseAmount", "cpsdk_merchant_info");
        intent.putExtra("externalAppPackageName", sdkPackageName);
        intent.putExtra("txnType", TXN_TYPE_MERCHANT_INFO);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Fixed code 404 with a fixed Persian message; this callback has no reserve number to
            // echo back.
            merchantInfoInquiryCallback.onMerchantInfoInquiryInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.");
        }
    }

    /**
     * Receives the host's result broadcasts; the static fields are the hand-off from the
     * SDKManager request methods, so they are shared by every receiver instance.
     */
    public static class CallbackReceiver extends BroadcastReceiver {

        protected static PaymentCallback paymentCallback;
        protected static BalanceInquiryCallback balanceInquiryCallback;
        protected static MerchantInfoInquiryCallback merchantInfoInquiryCallback;

        /**
         * java.util.Objects, used for the action comparisons below, is available only from API
         * level 19.
         */
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every value defaults to an empty string (errorCode to 0), so callbacks never get
            // null for an extra the broadcast left out.
            String terminalNo = "";
            String merchantId = "";
            String terminalNo2 = "";
            String merchantId2 = "";
            String merchantNameFa = "";
            String merchantNameEn = "";
            String posSerial = "";
            String ref = "";
            String maskedPan = "";
            String txnDate = "";
            String txnTime = "";
            String reserveNumber = "";
            String traceNumber = "";
            String rrn = "";
            String amount = "";
            String teleNo = "";
            String accountStatus = "";
            String paymentStatusId = "";
            String panHash = "";
            int errorCode = 0;
            String errorDescription = "";

            // hasExtra returning true means getExtras() is non-null; getString still falls back to
            // "" when the value is null or not a String.
            if (intent.hasExtra("terminalNo"))
                terminalNo = intent.getExtras().getString("terminalNo", "");
            if (intent.hasExtra("merchantId"))
                merchantId = intent.getExtras().getString("merchantId", "");
            if (intent.hasExtra("terminalNo2"))
                terminalNo2 = intent.getExtras().getString("terminalNo2", "");
            if (intent.hasExtra("merchantId2"))
                merchantId2 = intent.getExtras().getString("merchantId2", "");
            if (intent.hasExtra("posSerial"))
                posSerial = intent.getExtras().getString("posSerial", "");
            if (intent.hasExtra("ref"))
                ref = intent.getExtras().getString("ref", "");
            if (intent.hasExtra("maskedPan"))
                maskedPan = intent.getExtras().getString("maskedPan", "");
            if (intent.hasExtra("txnDate"))
                txnDate = intent.getExtras().getString("txnDate", "");
            if (intent.hasExtra("txnTime"))
                txnTime = intent.getExtras().getString("txnTime", "");
            if (intent.hasExtra("reserveNumber"))
                reserveNumber = intent.getExtras().getString("reserveNumber", "");
            if (intent.hasExtra("traceNumber"))
                traceNumber = intent.getExtras().getString("traceNumber", "");
            if (intent.hasExtra("rrn"))
                rrn = intent.getExtras().getString("rrn", "");
            if (intent.hasExtra("amount"))
                amount = intent.getExtras().getString("amount", "");
            if (intent.hasExtra("panHash"))
                panHash = intent.getExtras().getString("panHash", "");
            if (intent.hasExtra("merchantNameFa"))
                merchantNameFa = intent.getExtras().getString("merchantNameFa", "");
            if (intent.hasExtra("merchantNameEn"))
                merchantNameEn = intent.getExtras().getString("merchantNameEn", "");
            if (intent.hasExtra("teleNo"))
                teleNo = intent.getExtras().getString("teleNo", "");
            if (intent.hasExtra("accountStatus"))
                accountStatus = intent.getExtras().getString("accountStatus", "");
            if (intent.hasExtra("paymentStatusId"))
                paymentStatusId = intent.getExtras().getString("paymentStatusId", "");
            // Read as an int; a value sent under this key as another type falls back to 0.
            if (intent.hasExtra("errorCode"))
                errorCode = intent.getExtras().getInt("errorCode", 0);
            if (intent.hasExtra("errorDescription"))
                errorDescription = intent.getExtras().getString("errorDescription", "");

            // Precedence is payment, then balance, then merchant info; the request methods leave
            // at most one field non-null, so normally only one branch can apply.
            if (paymentCallback != null) {
                // Objects.equals lets a broadcast with a null action match nothing instead of
                // throwing.
                if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentSucceed"))
                    paymentCallback.onPaymentSucceed(terminalNo, merchantId,
                            posSerial, reserveNumber, traceNumber, rrn, ref, amount,
                            txnDate, txnTime, maskedPan, panHash);
                else if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentInitializationFailed"))
                    paymentCallback.onPaymentInitializationFailed(reserveNumber,
                            maskedPan, errorDescription, panHash);
                else if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentFailed"))
                    paymentCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId,
                            posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                else if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentCancelled"))
                    paymentCallback.onPaymentCancelled(reserveNumber, maskedPan, panHash);
                // Cleared after any broadcast that reaches this branch, even one whose action
                // matched none of the four, so a later broadcast is not delivered to the same
                // callback.
                paymentCallback = null;
            } else if (balanceInquiryCallback != null) {
                // Balance results reuse the payment action names; only the registered callback
                // decides how they are read. Unlike the payment branch, this callback is not
                // cleared, so repeated broadcasts reach it again until another request replaces
                // it.
                if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentSucceed"))
                    balanceInquiryCallback.onBalanceInquirySucceed(terminalNo, merchantId, posSerial, reserveNumber,
                            traceNumber, rrn, ref, txnDate, txnTime, maskedPan, panHash);
                else if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentInitializationFailed"))
                    balanceInquiryCallback.onBalanceInquiryInitializationFailed(errorCode, errorDescription,
                            reserveNumber, maskedPan, panHash);
                else if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentFailed"))
                    balanceInquiryCallback.onBalanceInquiryFailed(errorCode, errorDescription,
                            terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn,
                            ref, txnDate, txnTime, maskedPan, panHash);
                else if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentCancelled"))
                    balanceInquiryCallback.onBalanceInquiryCancelled(reserveNumber, maskedPan, panHash);
            } else if (merchantInfoInquiryCallback != null) {
                // Merchant-info actions have no cancelled case; an unmatched action is ignored and
                // the callback stays registered.
                if (Objects.equals(intent.getAction(), sdkPackageName + ".onMerchantInfoInquirySucceed"))
                    merchantInfoInquiryCallback.onMerchantInfoInquirySucceed(merchantNameFa, merchantNameEn,
                            terminalNo, merchantId, terminalNo2, merchantId2, posSerial, teleNo, accountStatus, paymentStatusId);
                else if (Objects.equals(intent.getAction(), sdkPackageName + ".onMerchantInfoInquiryInitializationFailed"))
                    merchantInfoInquiryCallback.onMerchantInfoInquiryInitializationFailed(errorCode, errorDescription);
                else if (Objects.equals(intent.getAction(), sdkPackageName + ".onMerchantInfoInquiryFailed"))
                    merchantInfoInquiryCallback.onMerchantInfoInquiryFailed(errorCode, errorDescription);
            }
        }
    }

}
