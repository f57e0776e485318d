/*
 * Launches a fixed host payment activity for a purchase and relays the host's result broadcast to
 * the caller's PaymentCallback. purchase saves the callback in a static field shared with
 * CallbackReceiver, checks that the amount and reserve number look numeric before adding them as
 * extras, and reports an initialization failure instead of launching when a required check fails.
 * The receiver reads extras only while a callback is pending, dispatches on the broadcast action,
 * then clears the callback so a purchase gets one result.
 */
package com.lanmedor.sdk.navaco.rahyab.api;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

public class SDKManager {

    private static String sdkPackageName = "com.lanmedor.sdk.navaco.rahyab";

    public static void purchase(@NonNull Context context, final String reserveNumber, String invoiceAmount, @NonNull final PaymentCallback paymentCallback) {
        // Saved first, so it is set even when the validation below returns early.
        CallbackReceiver.paymentCallback = paymentCallback;
        // Intent to call host app from this SDK
        // send amount and reserve number to host app
        Intent intent = new Intent();
        String packageName = "com.lanmedor.rahpos.navaco";
        String classFullName = packageName + ".activities.CardActivity";
        intent.setComponent(new ComponentName(packageName, classFullName));
        // without a numeric amount the host can't be called, so initialization fails
        if (!TextUtils.isEmpty(invoiceAmount) && invoiceAmount.matches("-?\\d+(\\.\\d+)?")) {
            intent.putExtra("externalPurchaseAmount", invoiceAmount);
        } else {
            paymentCallback.onPaymentInitializationFailed(reserveNumber, "", "");
            return;
        }
        // The reserve number is optional: an empty or non-numeric value just leaves the extra out
        // and the launch goes ahead. A value the pattern accepts but Long.parseLong rejects, such
        // as "12.5" or a twenty-digit number, fails the purchase.
        if (!TextUtils.isEmpty(reserveNumber) && reserveNumber.matches("-?\\d+(\\.\\d+)?")) {
            try {
                // Sent as a long, while the amount stays a string; the receiver reads it back with
                // getLong.
                intent.putExtra("externalInvoiceReserveNumber", Long.parseLong(reserveNumber));
            } catch (NumberFormatException e) {
                paymentCallback.onPaymentInitializationFailed(reserveNumber, "", "");
                return;
            }
        }
        intent.putExtra("externalAppPackageName", sdkPackageName);
        // Launch failures are reported as initialization failures with empty detail strings.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            paymentCallback.onPaymentInitializationFailed(reserveNumber, "", "");
        }
    }

    public static class CallbackReceiver extends BroadcastReceiver {
        /**
         * Shared with purchase; null means no purchase is waiting for a result.
         */
        protected static PaymentCallback paymentCallback;

        @Override
        public void onReceive(Context context, Intent intent) {
            String reserveNumber = "";
            String traceNumber = "";
            String rrn = "";
            String amount = "";
            String maskedPan = "";
            String panHash = "";
            String errorDescription = "";
            int errorCode = 0;

            if (paymentCallback != null) {
                if (intent.hasExtra("reserveNumber")) {
                    // Turned into a string for the callback: a missing extra leaves "", while a
                    // present value of another type yields "0" from the getLong default.
                    reserveNumber = String.valueOf(intent.getExtras().getLong("reserveNumber", 0L));
                }
                if (intent.hasExtra("traceNumber")) {
                    traceNumber = intent.getExtras().getString("traceNumber", "");
                }
                if (intent.hasExtra("rrn")) {
                    rrn = intent.getExtras().getString("rrn", "");
                }
                if (intent.hasExtra("amount")) {
                    amount = intent.getExtras().getString("amount", "");
                }
                if (intent.hasExtra("errorCode")) {
                    // -1 only when the key exists with a non-int value; an absent key keeps 0.
                    errorCode = intent.getExtras().getInt("errorCode", -1);
                }
                if (intent.hasExtra("errorDescription")) {
                    errorDescription = intent.getExtras().getString("errorDescription", "");
                }
                if (intent.hasExtra("maskedPan")) {
                    maskedPan = intent.getExtras().getString("maskedPan", "");
                }
                if (intent.hasExtra("panHash")) {
                    panHash = intent.getExtras().getString("panHash", "");
                }

                if (intent.getAction().equals(sdkPackageName + ".onPaymentSucceed")) {
                    paymentCallback.onPaymentSucceed(reserveNumber, rrn, traceNumber, amount, maskedPan, panHash);
                } else if (intent.getAction().equals(sdkPackageName + ".onPaymentInitializationFailed")) {
                    // The third argument here receives panHash, not errorDescription.
                    paymentCallback.onPaymentInitializationFailed(reserveNumber, maskedPan, panHash);
                } else if (intent.getAction().equals(sdkPackageName + ".onPaymentFailed")) {
                    paymentCallback.onPaymentFailed(reserveNumber, traceNumber, errorCode, errorDescription, amount, maskedPan, panHash);
                } else if (intent.getAction().equals(sdkPackageName + ".onPaymentCancelled")) {
                    paymentCallback.onPaymentCancelled(reserveNumber, maskedPan, panHash);
                }
                // Cleared after any action, matched or not, so later broadcasts are ignored until
                // the next purchase.
                paymentCallback = null;
            }
        }
    }

}
