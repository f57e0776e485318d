/*
 * Handles clicks on the about screen, with the constructor's mode choosing the action: 0 opens a
 * dialog listing the newsfeed string array, 1 and 3 open an email chooser, 2 opens the dialer, 4
 * and 5 open social links, and every other mode opens the website. Each instance holds only its
 * mode and the activity, so one class serves several buttons, each with its own instance. Cases 1
 * to 5 catch a missing handler app and answer with a toast, a log line or a second, unrestricted
 * intent.
 */
package app.listeners;

import androidx.recyclerview.widget.DefaultItemAnimator;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pritator.zarinapp.ActivityAbout;
import com.pritator.zarinapp.R;

import java.util.Objects;

import app.db.AppUtils;
import app.ui2.DismissDialogListener;
import app.ui2.DismissListener;
import app.ui2.MultiTypeAdapter3;

public final class AboutClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; any value outside 0 to 5 falls to the website branch.
     */
    public final int mode;
    public final ActivityAbout activity;

    public AboutClickListener(ActivityAbout activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // The dialog is built on the activity's activity field, and that same object is
                // handed to the adapter and the dismiss listener.
                ActivityAbout ac2 = activity.activity;
                try {
                    Dialog dialog = new Dialog(ac2);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_newsfeed);
                    // requireNonNull makes a dialog without a window fail here with a
                    // NullPointerException rather than at the later getWindow calls. The
                    // full-width, wrap-height layout and transparent background remove the default
                    // dialog frame, so only the layout's own drawing shows.
                    Objects.requireNonNull(dialog.getWindow()).setGravity(Gravity.CENTER);
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    ImageButton btnClose = dialog.findViewById(R.id.ib_dismiss);
                    RecyclerView recyclerView = dialog.findViewById(R.id.rv_news);
                    // Orientation 1 equals LinearLayoutManager.VERTICAL, and false keeps the first
                    // entry at the top.
                    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), 1, false));
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setHasFixedSize(true);
                    btnClose.setOnClickListener(new DismissDialogListener(dialog, 15));
                    // Every entry of the newsfeed string array is handed to MultiTypeAdapter3 as
                    // its data.
                    String[] data = ac2.getResources().getStringArray(R.array.newsfeed);
                    RecyclerView.Adapter adapter = new MultiTypeAdapter3(ac2, data);
                    recyclerView.setAdapter(adapter);
                    dialog.setOnDismissListener(new DismissListener(9, ac2));
                    dialog.show();
                } catch (Resources.NotFoundException e) {
                    String s = e.getMessage();
                    Objects.requireNonNull(s);
                    Log.e("mainActivity", s);
                }
                break;
            case 1:
                // The message/rfc822 type limits the chooser to apps that handle email. The
                // subject is the about_activity string and the body starts empty.
                Intent mailIntent = new Intent("android.intent.action.SEND");
                mailIntent.setType("message/rfc822");
                mailIntent.putExtra("android.intent.extra.EMAIL", new String[]{ "info@company.example" });
                mailIntent.putExtra("android.intent.extra.SUBJECT", activity.getString(R.string.about_activity));
                mailIntent.putExtra("android.intent.extra.TEXT", "");
                try {
                    // If starting the chooser throws ActivityNotFoundException, the
                    // email_not_found toast is shown instead.
                    activity.startActivity(Intent.createChooser(mailIntent, activity.getString(R.string.send_mail_title)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity.activity, activity.getString(R.string.email_not_found), Toast.LENGTH_LONG).show();
                }
                break;
            case 2:
                ActivityAbout ac3 = activity;
                try {
                    Intent intent = new Intent("android.intent.action.DIAL");
                    // ACTION_DIAL only fills the number into the dialer, so the user still places
                    // the call and no call permission is needed. A missing dialer is only logged.
                    intent.setData(Uri.parse("tel:" + ac3.getResources().getString(R.string.about_tel)));
                    ac3.activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e("Calling a Phone Number", "Call failed", e);
                }
                break;
            case 3:
                ActivityAbout ac = activity;
                String androidVersion = Build.VERSION.RELEASE;
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("message/rfc822");
                intent.putExtra("android.intent.extra.EMAIL", new String[]{ "developer@company.example" });
                intent.putExtra("android.intent.extra.SUBJECT", "Bug Report");
                // The body opens with five blank lines for the user's own text, then gives the
                // versionName field, Build.VERSION.RELEASE and the device model, each on its own
                // line.
                intent.putExtra("android.intent.extra.TEXT", "\n \n \n \n \nNova app version: " + ac.versionName + "\nAndroid version: " + androidVersion + "\nDevice type: " + AppUtils.getDeviceModel());
                try {
                    ac.startActivity(Intent.createChooser(intent, ac.getString(R.string.send_mail_title)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ac.activity, ac.getString(R.string.email_not_found), Toast.LENGTH_LONG).show();
                }
                break;
            case 4:
                ActivityAbout ac4 = activity;
                Uri uri = Uri.parse(ac4.getString(R.string.app_instagram_uri));
                Intent intent1 = new Intent("android.intent.action.VIEW", uri);
                // setPackage limits the VIEW intent to the Instagram app. If that app is not
                // installed, startActivity throws and the catch reopens the same URI without a
                // package, so any handler, such as a browser, can take it.
                intent1.setPackage("com.instagram.android");
                try {
                    ac4.startActivity(intent1);
                } catch (ActivityNotFoundException e) {
                    ac4.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(ac4.getString(R.string.app_instagram_uri))));
                }
                break;
            case 5:
                ActivityAbout ac5 = activity;
                Uri uri1 = Uri.parse(ac5.getString(R.string.app_telegram_uri));
                // Built the same way as case 4 but from app_telegram_uri: the package-restricted
                // attempt comes first, and the catch falls back to an unrestricted VIEW of the
                // same URI.
                Intent intent2 = new Intent("android.intent.action.VIEW", uri1);
                intent2.setPackage("com.instagram.android");
                try {
                    ac5.startActivity(intent2);
                } catch (ActivityNotFoundException e) {
                    ac5.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(ac5.getString(R.string.app_telegram_uri))));
                }
                break;
            default:
                ActivityAbout ac6 = activity;
                // The website string is opened with a plain VIEW intent, leaving the choice of app
                // to the system.
                ac6.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(ac6.getString(R.string.website))));
                break;
        }
    }
}
