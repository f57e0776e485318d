/*
 * Receives the broadcast result of a payment started by SDKManager.purchase and hands it to the
 * waiting PaymentCallback. Each known extra is copied out of the intent, with an empty string or 0
 * when it is absent. The callback method is chosen by the intent action suffix. The callback and
 * the action prefix are static fields that purchase sets before launching the host app, so a
 * result can only be delivered after purchase has run.
 */
package com.lanmedor.sdk.sep.rahyab.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CallbackReceiver extends BroadcastReceiver {

    /**
     * Null means no purchase is waiting; broadcasts are then parsed but dropped.
     */
    static PaymentCallback paymentCallback;
    /**
     * Action prefix: with "a.b" here, only the action "a.b.onPaymentSucceed" reaches
     * onPaymentSucceed.
     */
    static String packageName;

    @Override
    public void onReceive(Context context, Intent intent) {


        // Empty-string defaults mean callbacks receive "" rather than null for fields the
        // broadcast omits.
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

        // 0 is passed to onPaymentFailed when the broadcast carries no errorCode.
        int errorCode = 0;
        String errorDescription = "";

        if (intent.hasExtra("terminalNo"))
            terminalNo = intent.getExtras().getString("terminalNo", "");

        if (intent.hasExtra("merchantId"))
            merchantId = intent.getExtras().getString("merchantId", "");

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


        if (intent.hasExtra("errorCode"))
            errorCode = intent.getExtras().getInt("errorCode", 0);

        if (intent.hasExtra("errorDescription"))
            errorDescription = intent.getExtras().getString("errorDescription", "");

        // An action that matches none of the four suffixes calls nothing.
        if (paymentCallback != null) {
            if (intent.getAction().equals(packageName + ".onPaymentSucceed")) {
                paymentCallback.onPaymentSucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan);
            } else if (intent.getAction().equals(packageName + ".onPaymentInitializationFailed")) {
                paymentCallback.onPaymentInitializationFailed(reserveNumber, maskedPan, errorDescription);
            } else if (intent.getAction().equals(packageName + ".onPaymentFailed")) {
                paymentCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan);
            } else if (intent.getAction().equals(packageName + ".onPaymentCancelled")) {
                paymentCallback.onPaymentCancelled(reserveNumber, maskedPan);
            }
            // Cleared after any broadcast, even an unmatched one, so each purchase gets at most
            // one callback.
            paymentCallback = null;
        }
    }
}
