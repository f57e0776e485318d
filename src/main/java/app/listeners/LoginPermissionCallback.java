/*
 * One callback class covers three hookups on the login screen. It restarts the app when a
 * permission result is granted, stores the identity dialog's input and handles its buttons, and
 * forwards QR scan results. The type given at construction matters only for onButtonClick.
 * onActivityResult, onInput and onDecoded ignore it.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;

import app.db.AppUtils;
import app.dialog.ButtonCallback;
import app.ui.RequestTask;
import app.ui2.DispatchRunnable;
import app.util.TextUtils2;
import com.budiyev.android.codescanner.DecodeCallback;
import com.google.zxing.Result;
import com.pritator.zarinapp.ActivityLogin;

public final class LoginPermissionCallback implements ActivityResultCallback, ButtonCallback, DecodeCallback {
    public final int action;
    public final ActivityLogin loginActivity;

    public LoginPermissionCallback(ActivityLogin loginActivity, int type) {
        this.action = type;
        this.loginActivity = loginActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        // The result must be a non-null Boolean, because the if statement unboxes it.
        Boolean allGranted = (Boolean) obj;
        if (allGranted) {
            // A grant restarts the app. A refusal only shows a short toast.
            AppUtils.restartApp(loginActivity.activity);
        } else {
            Toast.makeText(loginActivity, "Notifications permission not granted", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public final void onButtonClick() {
        Intent intent1;
        switch (action) {
            // Type 2, the identity dialog's OK, starts RequestTask 5 with one empty argument.
            // Every other type, including Cancel's type 3, opens the dialer.
            case 2:
                RequestTask requestTask = new RequestTask(loginActivity, 5);
                requestTask.execute(new String[]{""});
                break;
            default:
                intent1 = new Intent("android.intent.action.DIAL");
                // Uri.encode turns each '#' into %23, so the dialer receives the whole code
                // instead of a URI cut at the fragment sign.
                intent1.setData(Uri.parse("tel:" + Uri.encode("*#06#")));
                loginActivity.startActivity(intent1);
                break;
        }

    }

    /** The IMEI typed in the identity dialog is the one the login sends and keeps (RequestTask 5). */
    @Override
    public final void onInput(CharSequence input) {
        loginActivity.lastLanguage = input.toString();
    }

    @Override
    public final void onDecoded(Result result) {
        Runnable dispatchRunnable;
        try {
            // The scan result is posted to the UI thread through DispatchRunnable 17. If creating
            // or posting it fails, the error is logged under errorScanner and the result is
            // dropped.
            dispatchRunnable = new DispatchRunnable(loginActivity, 17, result);
            loginActivity.activity.runOnUiThread(dispatchRunnable);
        } catch (Exception error) {
            TextUtils2.logError(error, "errorScanner");
        }


    }
}
