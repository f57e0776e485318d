/*
 * Handles the login screen's buttons by action code. 0 runs a background request when a service IP
 * is saved, 1 opens a device-identity dialog that leads to login, 2 opens a web page, and any
 * other code starts the QR scanner or asks for camera permission. The identity dialog gets
 * separate LoginPermissionCallback instances for its input, OK and Cancel, and those carry the
 * flow on.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import app.color.ColorUtils;
import app.db.AppUtils;
import app.dialog.Alignment;
import app.dialog.AppDialog;
import app.dialog.DialogBuilder;
import app.compat.DrawableUtils;
import app.support.LanguageUtils;
import app.ui.BackgroundTask2;
import app.ui2.DismissListener;
import com.pritator.zarinapp.ActivityLogin;
import com.pritator.zarinapp.R;

public final class LoginClickListener implements View.OnClickListener {
    public final int action;
    public final ActivityLogin loginActivity;

    public LoginClickListener(ActivityLogin loginActivity, int type) {
        this.action = type;
        this.loginActivity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
        BackgroundTask2 task;
        Intent intent2;
        switch (action) {
            case 0:
                // An empty savedIp shows invalidServiceIP instead of starting BackgroundTask2 with
                // type 6.
                if (!loginActivity.savedIp.isEmpty()) {
                    task = new BackgroundTask2(6, loginActivity);
                    task.execute("");
                } else {
                    AppUtils.showMessage(loginActivity.getString(R.string.invalidServiceIP), 1, true, loginActivity.activity);
                }
                break;
            case 1:
                // Both the saved password and the database name are required. If either is empty,
                // the screen shows invalidDataDB and opens no dialog.
                if (!loginActivity.savedPassword.isEmpty() && !loginActivity.savedDbName.isEmpty()) {
                    loginActivity.lastLanguage = AppUtils.getDeviceId(loginActivity.activity);
                    // The identity value kept in lastLanguage is the one stored under "IMEI" in
                    // the LOGIN preferences. It is an empty string when those preferences are
                    // unavailable.
                    SharedPreferences prefs = loginActivity.activity.getSharedPreferences("LOGIN", 0);
                    String android_id;
                    if (prefs != null) {
                        android_id = prefs.getString("IMEI", "");
                    } else {
                        android_id = "";
                    }
                    loginActivity.lastLanguage = android_id;
                    DialogBuilder builder = new DialogBuilder(loginActivity.activity);
                    builder.title = loginActivity.getString(R.string.lastIMEI);
                    builder.content = loginActivity.getString(R.string.caution) + "\n" + loginActivity.getString(R.string.newIME);
                    builder.buttonGravity = Alignment.END;
                    builder.contentGravity = Alignment.START;
                    builder.titleGravity = Alignment.START;
                    builder.positiveText = loginActivity.getString(R.string.retry);
                    builder.negativeText = loginActivity.getString(2131886486);
                    builder.positiveColor = LanguageUtils.colorList(loginActivity.getResources().getColor(R.color.colorroozi), loginActivity.activity);
                    builder.rightToLeft = true;
                    builder.titleTypeface = loginActivity.fontTypeface;
                    builder.contentTypeface = loginActivity.fontTypeface;
                    builder.inputType = 1;
                    // Minimum and maximum length are both 15, so the dialog asks for exactly 15
                    // characters.
                    builder.inputMaxLength = 15;
                    builder.inputMinLength = 15;
                    builder.inputLimitColor = ColorUtils.getColor(loginActivity.activity, R.color.colorWhite);
                    if (builder.inputMinLength > 0) {
                        builder.allowEmptyInput = false;
                    }

                    String imei = loginActivity.lastLanguage;
                    LoginPermissionCallback callback;
                    // Callback type 1 receives typed text through onInput and stores it in
                    // lastLanguage. Type 2, on OK, starts RequestTask 5. Type 3, on Cancel, falls
                    // to the default branch and opens the dialer with *#06#.
                    callback = new LoginPermissionCallback(loginActivity, 1);
                    builder.inputCallback = callback;
                    builder.inputHint = "";
                    // The field is prefilled with the stored identity, so OK can be pressed
                    // without typing.
                    builder.inputPrefill = imei;
                    builder.allowEmptyInput = true;
                    callback = new LoginPermissionCallback(loginActivity, 2);
                    builder.onPositive = callback;
                    callback = new LoginPermissionCallback(loginActivity, 3);
                    builder.onNegative = callback;
                    AppDialog dialog = new AppDialog(builder);
                    dialog.show();
                } else {
                    AppUtils.showMessage(loginActivity.getString(R.string.invalidDataDB), 1, true, loginActivity.activity);
                }
                break;
            case 2:
                intent2 = new Intent("android.intent.action.VIEW", Uri.parse("https://" + loginActivity.getString(R.string.zurl)));
                loginActivity.startActivity(intent2);
                break;
            default:
                // A check result of 0 counts as granted. Only then does the scanner start its
                // preview and open the scan dialog.
                if (DrawableUtils.checkPermission(loginActivity.activity, "android.permission.CAMERA") == 0) {
                    loginActivity.codeScanner.startPreview();
                    Dialog dialog = loginActivity.scanDialog;
                    dialog.show();
                    LoginPermissionCallback scanCallback = new LoginPermissionCallback(loginActivity, 4);
                    // Decoded codes go to callback type 4, which posts them to the UI thread.
                    // Dismissing the dialog runs DismissListener type 2.
                    loginActivity.codeScanner.setDecodeCallback(scanCallback);
                    DismissListener dismissListener = new DismissListener(2, loginActivity);
                    dialog.setOnDismissListener(dismissListener);
                } else {
                    String[] arr = new String[]{"android.permission.CAMERA", "android.permission.CAMERA"};
                    // Without permission, the camera is requested with request code 6 and the
                    // scanner stays off. The screen's permission result handling must continue
                    // from there.
                    loginActivity.activity.requestPermissions(arr, 6);
                }
        }

    }
}
