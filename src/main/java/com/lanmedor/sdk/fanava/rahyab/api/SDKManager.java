/*
 * Asks an external card-payment activity to run a purchase, a balance inquiry or a merchant-info
 * inquiry, and routes the result broadcasts back to the caller's callbacks. Each request method
 * first stores its callback in a static field of CallbackReceiver. It then starts the activity
 * with extras giving the transaction type and the package prefix under which results must be
 * broadcast. When a broadcast arrives, onReceive reads every known extra and calls the first
 * non-null callback, checked in the order payment, balance, merchant info, picking the method by
 * action name. If the activity cannot be started, the callback's initialization-failed method is
 * called at once instead.
 */
package com.lanmedor.sdk.fanava.rahyab.api;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.util.Objects;

public class SDKManager {
    /**
     * Sent as externalAppPackageName and used as the prefix of every action onReceive matches, so
     * a success result must arrive under this string plus ".onPaymentSucceed".
     */
    private static String sdkPackageName = "com.lanmedor.sdk.rahpos.rahyab";

    /**
     * Values for the txnType extra that tells the external activity which operation to run.
     */
    private static final int TXN_TYPE_PURCHASE = 1;
    private static final int TXN_TYPE_BALANCE = 2;
    private static final int TXN_TYPE_BILL = 3;
    private static final int TXN_TYPE_CHARGE = 4;
    private static final int TXN_TYPE_MULTIPLEXING = 5;
    private static final int TXN_TYPE_MERCHANT_INFO = 6;

    /**
     * The three static fields are shared by every receiver instance, so a receiver created by the
     * system for a broadcast sees callbacks stored earlier by the request methods. Only one
     * callback of each kind is held, and a new request replaces the earlier one.
     */
    public static class CallbackReceiver extends BroadcastReceiver {
        protected static PaymentCallback paymentCallback;
        protected static BalanceInquiryCallback balanceInquiryCallback;
        protected static MerchantInfoInquiryCallback merchantInfoInquiryCallback;

        /**
         * Reads and clears the field in one step, so each purchase result is delivered at most
         * once. A repeated broadcast then finds paymentCallback null and drops through to the
         * later branches.
         */
        private static PaymentCallback takePaymentCallback() {
            PaymentCallback callback = paymentCallback;
            paymentCallback = null;
            return callback;
        }

        /**
         * Objects.equals, used for the action checks below, needs API level 19 (KITKAT).
         */
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(context, "CallbackReceiver onReceive", Toast.LENGTH_SHORT).show();


            // Every value starts empty or zero, so callbacks always receive non-null strings even
            // when the sender omits an extra. getString with a default also returns "" when the
            // key maps to null.
            String terminalNo = "";
            String merchantId = "";
            String posSerial = "";
            String reference = "";
            String maskedPan = "";
            String panHash = "";
            String txnDate = "";
            String txnTime = "";
            String reserveNumber = "";
            String traceNumber = "";
            String retrivalReferenceNumber = "";
            String amount = "";
            int errorCode = 0;
            String errorDescription = "";
            String merchantNameFa = "";
            String appVersion = "";

            if (intent.hasExtra("terminalNo")) {
                terminalNo = intent.getExtras().getString("terminalNo", "");
            }

            if (intent.hasExtra("merchantId")) {
                merchantId = intent.getExtras().getString("merchantId", "");
            }

            if (intent.hasExtra("posSerial")) {
                posSerial = intent.getExtras().getString("posSerial", "");
            }

            if (intent.hasExtra("ref")) {
                reference = intent.getExtras().getString("ref", "");
            }

            if (intent.hasExtra("maskedPan")) {
                maskedPan = intent.getExtras().getString("maskedPan", "");
            }

            if (intent.hasExtra("panHash")) {
                panHash = intent.getExtras().getString("panHash", "");
            }

            if (intent.hasExtra("txnDate")) {
                txnDate = intent.getExtras().getString("txnDate", "");
            }

            if (intent.hasExtra("txnTime")) {
                txnTime = intent.getExtras().getString("txnTime", "");
            }

            if (intent.hasExtra("reserveNumber")) {
                reserveNumber = intent.getExtras().getString("reserveNumber", "");
            }

            if (intent.hasExtra("traceNumber")) {
                traceNumber = intent.getExtras().getString("traceNumber", "");
            }

            if (intent.hasExtra("rrn")) {
                retrivalReferenceNumber = intent.getExtras().getString("rrn", "");
            }

            if (intent.hasExtra("amount")) {
                amount = intent.getExtras().getString("amount", "");
            }

            // errorCode is the only int extra. A missing code arrives at the callbacks as 0, which
            // the failure methods cannot tell apart from a real code of 0.
            if (intent.hasExtra("errorCode")) {
                errorCode = intent.getExtras().getInt("errorCode", 0);
            }

            if (intent.hasExtra("errorDescription")) {
                errorDescription = intent.getExtras().getString("errorDescription", "");
            }

            if (intent.hasExtra("merchantNameFa")) {
                merchantNameFa = intent.getExtras().getString("merchantNameFa", "");
            }

            if (intent.hasExtra("appVersion")) {
                appVersion = intent.getExtras().getString("appVersion", "");
            }

            // Precedence is fixed: while a purchase callback is pending, every payment-named
            // action goes to it, even if a balance callback is also set. Actions matching none of
            // the listed names are ignored.
            if (paymentCallback != null) {
                if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentSucceed")) {
                    takePaymentCallback().onPaymentSucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, retrivalReferenceNumber, reference, amount, txnDate, txnTime, maskedPan, panHash);
                } else if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentInitializationFailed")) {
                    takePaymentCallback().onPaymentInitializationFailed(reserveNumber, maskedPan, errorDescription, panHash);
                } else if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentFailed")) {
                    takePaymentCallback().onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, retrivalReferenceNumber, reference, amount, txnDate, txnTime, maskedPan, panHash);
                } else if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentCancelled")) {
                    takePaymentCallback().onPaymentCancelled(reserveNumber, maskedPan, panHash);
                }
            } else if (balanceInquiryCallback != null) {
                if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentSucceed")) {
                    balanceInquiryCallback.onBalanceInquirySucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, retrivalReferenceNumber, reference , txnDate, txnTime, maskedPan);
                } else if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentInitializationFailed")) {
                    balanceInquiryCallback.onBalanceInquiryInitializationFailed(reserveNumber, maskedPan);
                } else if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentFailed")) {
                    balanceInquiryCallback.onBalanceInquiryFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, retrivalReferenceNumber, reference, txnDate, txnTime, maskedPan);
                } else if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentCancelled")) {
                    balanceInquiryCallback.onBalanceInquiryCancelled(reserveNumber, maskedPan);
                }
            } else if (merchantInfoInquiryCallback != null) {
                if (Objects.equals(intent.getAction(), sdkPackageName + ".onMerchantInfoInquirySucceed")) {
                    merchantInfoInquiryCallback.onMerchantInfoInquirySucceed(merchantNameFa, terminalNo, merchantId, posSerial, appVersion);
                } else if (Objects.equals(intent.getAction(), sdkPackageName + ".onMerchantInfoInquiryInitializationFailed")) {
                    merchantInfoInquiryCallback.onMerchantInfoInquiryInitializationFailed(errorCode, errorDescription);
                } else if (Objects.equals(intent.getAction(), sdkPackageName + ".onMerchantInfoInquiryFailed")) {
                    merchantInfoInquiryCallback.onMerchantInfoInquiryFailed(errorCode, errorDescription);
                }
            }
        }
    }

    /**
     * The callback is stored before the activity starts, so it is in place when the result
     * broadcast arrives. Balance and merchant-info callbacks are left alone, but the payment
     * branch is checked first in onReceive. amount and orderId are passed through unchanged as
     * strings.
     */
    public static void purchase(@NonNull Context context, String orderId, String amount, @NonNull PaymentCallback paymentCallback) {
        CallbackReceiver.paymentCallback = paymentCallback;

        Intent intent = new Intent();
        String mPackageName = "com.lanmedor.payonepos";
        String mClassFullName = mPackageName + ".activities.CardPaymentActivity";
        intent.setComponent(new ComponentName(mPackageName, mClassFullName));
        intent.putExtra("externalPurchaseAmount", amount);
        intent.putExtra("externalInvoiceReserveNumber", orderId);
        intent.putExtra("externalAppPackageName", sdkPackageName);
        intent.putExtra("txnType", TXN_TYPE_PURCHASE);

        // If startActivity throws, for example because no activity matches the component, the
        // failure callback runs synchronously on the caller's thread. It receives orderId as the
        // reserve number and empty maskedPan and panHash. The stored callback stays set.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            paymentCallback.onPaymentInitializationFailed(orderId, "", "Host App Not Found", "");
        }
    }

    /**
     * paymentCallback is cleared because onReceive checks it first. Otherwise a pending purchase
     * callback would take the balance result.
     */
    public static void balanceInquiry(@NonNull Context context, String orderId, @NonNull BalanceInquiryCallback balanceInquiryCallback) {
        CallbackReceiver.balanceInquiryCallback = balanceInquiryCallback;
        CallbackReceiver.paymentCallback = null;

        Intent intent = new Intent();
        String mPackageName = "com.lanmedor.payonepos";
        String mClassFullName = mPackageName + ".activities.CardPaymentActivity";
        intent.setComponent(new ComponentName(mPackageName, mClassFullName));
        // The amount extra carries a marker string rather than a number.
        intent.putExtra("externalPurchaseAmount", "cpsdk_balance");
        intent.putExtra("externalInvoiceReserveNumber", orderId);
        intent.putExtra("externalAppPackageName", sdkPackageName);
        intent.putExtra("txnType", TXN_TYPE_BALANCE);

        // On launch failure the balance callback is told at once, with orderId as the reserve
        // number.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            balanceInquiryCallback.onBalanceInquiryInitializationFailed(orderId, "دسترسی به اپ اصلی پایانه میسر نیست.");
        }
    }

    /**
     * Both other callbacks are cleared because the merchant-info branch is checked last in
     * onReceive. No order id is sent for this request.
     */
    public static void merchantInfoInquiry(@NonNull Context context, @NonNull MerchantInfoInquiryCallback merchantInfoInquiryCallback) {
        CallbackReceiver.merchantInfoInquiryCallback = merchantInfoInquiryCallback;
        CallbackReceiver.paymentCallback = null;
        CallbackReceiver.balanceInquiryCallback = null;

        Intent intent = new Intent();
        String mPackageName = "com.lanmedor.payonepos";
        String mClassFullName = mPackageName + ".activities.CardPaymentActivity";
        intent.setComponent(new ComponentName(mPackageName, mClassFullName));
        intent.putExtra("externalPurchaseAmount", "cpsdk_merchant_info");
        intent.putExtra("externalAppPackageName", sdkPackageName);
        // The literal 6 equals TXN_TYPE_MERCHANT_INFO.
        intent.putExtra("txnType", 6);

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // A launch failure is reported with the fixed code 404 and a message string.
            merchantInfoInquiryCallback.onMerchantInfoInquiryInitializationFailed(404, "دسترسی به اپ اصلی پایانه میسر نیست.");
        }
    }
}
