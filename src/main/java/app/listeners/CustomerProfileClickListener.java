/*
 * Routes taps on a customer profile screen by an action code fixed at construction. Codes 1 to 3
 * open report screens for the current customer, 4 shows the payment items, and 5 builds the visit
 * dialog, whose buttons get listeners with codes 0, 6 and 7. Code 0 turns the dialog's note,
 * rating and photo into a Marker and hands it to CustomerLoadTask. Code 6 and any other code start
 * image pickers through the activity's launchers. All state lives in the activity, so code 5 must
 * run before code 0 can read noteEdit and ratingBar.
 */
package app.listeners;

import app.util.TextUtils2;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.config.AppConfig;
import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.model.Marker;
import app.model.RouteSettings;
import com.pritator.zarinapp.ActivityCustomerProfile;
import com.pritator.zarinapp.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import reports.ActivityReportMoeinMaliKalaei;
import reports.ActivityReportNotSell;
import reports.ActivityReportPeygiri;

public final class CustomerProfileClickListener implements View.OnClickListener {

    public final ActivityCustomerProfile activity;
    /**
     * Selects the branch of onClick; one instance serves one button, so each button gets its own
     * listener with its own code.
     */
    public final int action;

    public CustomerProfileClickListener(ActivityCustomerProfile activity, int action) {

        this.action = action;
        this.activity = activity;

    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // Before the visit dialog is open there is no note or rating to send: the tap opens the dialog.
                if (activity.noteEdit == null) { new CustomerProfileClickListener(activity, 5).onClick(view); return; }
                DatabaseHelper db22 = ActivityCustomerProfile.database;
                Marker marker = new Marker();
                marker.customerId = activity.customerId;
                // Date and time are taken at the moment of the tap, with the calendar chosen by
                // the isMiladi setting.
                marker.date = AppUtils.currentDate(
                        ActivityCustomerProfile.database.settings.isMiladi);
                marker.time = AppUtils.currentTime();
                RouteSettings prefs = ActivityCustomerProfile.database.settings;
                marker.userId = prefs.userId;
                marker.branchId = prefs.branchId;
                marker.salesmanId = prefs.salesmanId;
                int majorCode = prefs.visitorId;
                // A zero visitorId means none is set, so the default visitor is used: visitorId 0
                // with defaultVisitorId 12 gives 12, while visitorId 7 stays 7.
                marker.visitorId = (majorCode == 0) ? prefs.defaultVisitorId : majorCode;
                marker.note = activity.noteEdit.getText().toString();
                // The cast drops the fraction, so a rating of 3.5 is stored as 3.
                marker.rating = (int) activity.ratingBar.getRating();
                marker.description = marker.note; // the comment request reads these two names
                marker.score = marker.rating;
                // photoBitmap is cleared when the dialog opens under code 5, so it is null unless
                // a picture was set after that.
                marker.image = activity.photoBitmap;

                // The marker is attached before execute, so it is in place when the task starts.
                CustomerLoadTask customerLoadTask = new CustomerLoadTask(activity);
                customerLoadTask.marker = marker;
                customerLoadTask.execute("");
                return;
            case 1:
                // Only a moeinReportAccess value of exactly 1 opens the report; any other value
                // shows the access-denied message.
                if (ActivityCustomerProfile.database.settings.moeinReportAccess == 1) {
                    Intent moein = new Intent(activity.context, ActivityReportMoeinMaliKalaei.class);
                    // Each report screen gets the parent tag "profile" and the customer id as
                    // extras, the same pair used for codes 2 and 3.
                    moein.putExtra("parent", "profile");
                    moein.putExtra("customerId", activity.customerId);
                    activity.startActivity(moein);
                } else
                    AppUtils.showMessage(activity.getString(R.string.msg_access_denied), 1, true, activity.context);
                return;
            case 2:
                Intent peygiri2 = new Intent(activity.context, ActivityReportNotSell.class);
                peygiri2.putExtra("parent", "profile");
                peygiri2.putExtra("customerId", activity.customerId);
                activity.startActivity(peygiri2);
                return;
            case 3:
                Intent peygiri = new Intent(activity.context, ActivityReportPeygiri.class);
                peygiri.putExtra("parent", "profile");
                peygiri.putExtra("customerId", activity.customerId);
                activity.startActivity(peygiri);
                return;
            case 4:
                // An empty payment list opens nothing and shows no message.
                if (!activity.paymentItems.isEmpty())
                    activity.showItemsDialog(activity.paymentItems);
                return;
            case 5:
                // Clearing the old photo first keeps a picture from a previous visit from being
                // sent with this one.
                activity.photoBitmap = null;
                activity.optionsDialog = new Dialog(activity.context, R.style.NewDialog);
                // Feature 1 is Window.FEATURE_NO_TITLE, and the -1, -1 layout below is
                // MATCH_PARENT in both directions, so the dialog fills the screen over a
                // transparent background.
                activity.optionsDialog.requestWindowFeature(1);
                Objects.requireNonNull(activity.optionsDialog.getWindow());
                activity.optionsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                activity.optionsDialog.setContentView(R.layout.layout_input_location);
                // Not cancelable, so the back key and taps outside the dialog do not close it.
                activity.optionsDialog.setCancelable(false);
                activity.optionsDialog.getWindow().setLayout(-1, -1);
                activity.avatarView = activity.optionsDialog.findViewById(R.id.imageChoosePic);
                activity.ratingBar = activity.optionsDialog.findViewById(R.id.ratingBar);
                activity.noteEdit = activity.optionsDialog.findViewById(R.id.edtNote);
                ImageButton mapBtn = activity.optionsDialog.findViewById(R.id.btnPickAddress);
                ImageButton cameraBtn = activity.optionsDialog.findViewById(R.id.btnChoosePic);
                Button groupBtn = activity.optionsDialog.findViewById(R.id.btnGroup);
                Button applyBtn = activity.optionsDialog.findViewById(R.id.btnApply);
                // 8 is View.GONE: the location button is hidden even though it is given the code 7
                // listener below.
                mapBtn.setVisibility(8);
                cameraBtn.setOnClickListener(new CustomerProfileClickListener(activity, 6));
                mapBtn.setOnClickListener(new CustomerProfileClickListener(activity, 7));
                // The group button reuses code 0, which by then finds noteEdit set and submits
                // instead of reopening the dialog.
                groupBtn.setOnClickListener(new CustomerProfileClickListener(activity, 0));
                // Apply goes to a different listener class, ProfileClickListener, with code 8.
                applyBtn.setOnClickListener(new ProfileClickListener(activity, 8));
                activity.optionsDialog.show();
                return;
            case 6:
                db22 = ActivityCustomerProfile.database;
                Intent pickIntent = new Intent();
                pickIntent.setType("image/*");
                pickIntent.setAction("android.intent.action.GET_CONTENT");
                activity.pickerLauncher.launch(pickIntent);
                return;
            default:
                db22 = ActivityCustomerProfile.database;
                // Reached by code 7 and any unknown code. The prefix has the form
                // JPEG_yyyyMMdd_HHmmss_, and createTempFile adds a unique number and .jpg, so
                // repeated taps within one second still get distinct files.
                String timeStamp = "";
                timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                timeStamp = TextUtils2.concat("JPEG_", timeStamp, "_");
                // temporary file the captured photo is written into
                File imageFile = null;
                File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                try {
                    // On IOException imageFile stays null, and the user gets a toast below instead
                    // of a launch.
                    imageFile = File.createTempFile(timeStamp, ".jpg", storageDir);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                Context mContext = activity.context;
                if (imageFile != null) {
                    // The authority is the package name plus .fileprovider and must match the
                    // provider declared in the manifest, or getUriForFile throws. The URI is kept
                    // in the static AppConfig.photoUri as well as passed to the launcher.
                    Uri imageUri = AppConfig.photoUri = FileProvider.getUriForFile(mContext,
                            activity.getPackageName() + ".fileprovider", imageFile);
                    activity.galleryLauncher.launch(imageUri);
                } else {
                    Toast.makeText(mContext, "خطا در ایجاد فایل برای تصویر", Toast.LENGTH_SHORT).show();
                }
        }
    }
}
