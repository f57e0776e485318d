/*
 * Hands a card payment to a separate host app and passes its outcome back to the caller. purchase
 * keeps the caller's PaymentCallback in a static field that CallbackReceiver also reads, then
 * starts the host's payment activity with the amount, reserve number and this package name as
 * string extras. When the host broadcasts a result, the receiver collects every known extra, calls
 * the callback method chosen by the action, and clears the callback, making each purchase a
 * one-shot request. Calling purchase again before a result arrives overwrites the pending
 * callback.
 */
package com.lanmedor.sdk.parsian.rahyab.api;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.util.Objects;

public class SDKManager {

    /**
     * Serves three roles: the prefix of the result actions, the externalAppPackageName extra sent
     * to the host, and the input from which the host package name is derived.
     */
    private static String sdkPackageName = "com.lanmedor.sdk.parsian.rahyab";

    public static void purchase(@NonNull Context context, final String reserveNumber, String invoiceAmount, @NonNull final PaymentCallback paymentCallback) {
        // Set before launching so a later broadcast finds it; it is also used directly below when
        // launching fails.
        CallbackReceiver.paymentCallback = paymentCallback;
        // Intent to call host app from this SDK
        // send amount and reserve number to host app
        Intent intent = new Intent();
        // Strips the .sdk and .rahyab segments, turning a name shaped p.q.sdk.x.rahyab into the
        // host package p.q.x.
        String packageName = sdkPackageName.replace(".sdk", "").replace(".rahyab", "");
        String classFullName = packageName + ".activities.CardPaymentActivity";
        intent.setComponent(new ComponentName(packageName, classFullName));
        intent.putExtra("externalPurchaseAmount", invoiceAmount);
        intent.putExtra("externalInvoiceReserveNumber", reserveNumber);
        intent.putExtra("externalAppPackageName", sdkPackageName);
        // If startActivity throws, for instance because the host activity is not installed, the
        // caller receives an initialization failure instead of an exception.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            paymentCallback.onPaymentInitializationFailed(reserveNumber, "", "Host App Not Found");
        }
    }

    public static class CallbackReceiver extends BroadcastReceiver {
        protected static PaymentCallback paymentCallback;

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onReceive(Context context, Intent intent) {
            // Defaults of empty strings and an errorCode of 0 mean missing extras are passed on as
            // empty values, never null.
            String terminalNo = "";
            String merchantId = "";
            String posSerial = "";
            String ref = "";
            String maskedPan = "";
            String txnDate = "";
            String txnTime = "";
            String reserveNumber = "";
            String traceNumber = "";
            String rrn = "";
            String amount = "";
            int errorCode = 0;
            String errorDescription = "";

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
                ref = intent.getExtras().getString("ref", "");
            }
            if (intent.hasExtra("maskedPan")) {
                maskedPan = intent.getExtras().getString("maskedPan", "");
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
                rrn = intent.getExtras().getString("rrn", "");
            }
            if (intent.hasExtra("amount")) {
                amount = intent.getExtras().getString("amount", "");
            }
            if (intent.hasExtra("errorCode")) {
                errorCode = intent.getExtras().getInt("errorCode", 0);
            }
            if (intent.hasExtra("errorDescription")) {
                errorDescription = intent.getExtras().getString("errorDescription", "");
            }

            // Extras are parsed before this check, but with no pending callback nothing is
            // delivered.
            if (paymentCallback != null) {
                // Matches the action against this package name plus a suffix, e.g. sdkPackageName
                // + ".onPaymentSucceed"; Objects.equals treats a null action as no match.
                if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentSucceed")) {
                    paymentCallback.onPaymentSucceed(terminalNo, merchantId, posSerial, reserveNumber,
                            traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan);
                } else if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentInitializationFailed")) {
                    paymentCallback.onPaymentInitializationFailed(reserveNumber, maskedPan, errorDescription);
                } else if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentFailed")) {
                    paymentCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber,
                            traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan);
                } else if (Objects.equals(intent.getAction(), sdkPackageName + ".onPaymentCancelled")) {
                    paymentCallback.onPaymentCancelled(reserveNumber, maskedPan);
                }
                // Cleared whether or not an action matched, so any later broadcast is ignored
                // until purchase is called again.
                paymentCallback = null;
            }
        }
    }

}
