/*
 * Launches the host app's card-payment activity by explicit component, passing the amount, reserve
 * number and SDK package name as extras. The callback is registered in CallbackReceiver first. If
 * the launch throws, the callback is told at once that initialization failed.
 */
package com.lanmedor.sdk.sep.rahyab.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

public class SDKManager {

    private static String sdkPackageName = "com.lanmedor.sdk.sep.rahyab";

    public static void purchase(@NonNull Context context, String reserveNumber, String invoiceAmount, @NonNull PaymentCallback paymentCallback) {

        // Set before startActivity so the result broadcast finds it; a second purchase overwrites
        // a first that has had no answer.
        CallbackReceiver.paymentCallback = paymentCallback;
        CallbackReceiver.packageName = sdkPackageName;
        Intent intent = new Intent();
        // The host payment app's package is the SDK package without the ".sdk" and ".rahyab" parts
        String packageName = sdkPackageName.replace(".sdk", "").replace(".rahyab", "");
        String classFullName = packageName + ".activities.CardPaymentActivity";
        ComponentName cn = new ComponentName(packageName, classFullName);
        intent.setComponent(cn);
        intent.putExtra("externalPurchaseAmount", invoiceAmount);
        intent.putExtra("externalInvoiceReserveNumber", reserveNumber);
        // This is the same value CallbackReceiver uses as its action prefix.
        intent.putExtra("externalAppPackageName", sdkPackageName);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // The callback stays registered in CallbackReceiver after this failure.
            paymentCallback.onPaymentInitializationFailed(reserveNumber, "", "Host App Not Found");
        }
    }
}
