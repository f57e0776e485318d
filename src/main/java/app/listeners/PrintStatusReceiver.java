/*
 * Logs each broadcast it receives and the PrintStatus string extra, wrapped in a
 * PrintStatusResponse; the response is only logged and never passed on.
 */
package app.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.net.PrintStatusResponse;

public final class PrintStatusReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.e("AAAAAAAA", "******** MyBroadCast ********");
        PrintStatusResponse printStatusResponse = new PrintStatusResponse();
        // A missing extra leaves status null.
        printStatusResponse.status = intent.getStringExtra("PrintStatus");
        String message = printStatusResponse.message;
        Log.e("AAAAAAAA", "******** response : " + printStatusResponse);
    }
}
