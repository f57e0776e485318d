/*
 * Builds a status dashboard when the view is created. It shows last login and update stamps from a
 * per-user preferences file, an app update notice, whether any records are unsent, Google Play
 * services availability and four runtime permissions. Each status pairs a text resource with a
 * status bar color, and one granted or normal pair and one attention pair repeat across the
 * checks. Permission cards get PermissionTouchListener, whose request codes 1 to 4 come back to
 * onRequestPermissionsResult to switch a card to its granted pair.
 */
package app.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.common.GoogleApiAvailability;

import java.text.ParseException;

import app.db.AppUtils;
import app.db.DatabaseHelper;

public class DashboardFragment extends Fragment {
    public static final int baseRequestCode = 0;
    public CardView storageCard;
    public TextView loginTimeText;
    public TextView updateTimeText;
    public TextView licenseText;
    public TextView versionText;
    public TextView versionBadge;
    public TextView syncText;
    public TextView dataCountText;
    public TextView lastUpdateText;
    public TextView storageText;
    public TextView phoneText;
    public TextView locationText;
    public TextView cameraText;
    /**
     * Created in onCreateView. Its settings supply the user code for the preferences file name and
     * the calendar flag used for date handling.
     */
    public DatabaseHelper dataHelper;
    public View updateStatusBar;
    public View dataStatusBar;
    public LinearLayout updateLayout;
    public LinearLayout exitLayout;
    public View rootView;
    public CardView locationCard;
    public CardView phoneCard;
    public CardView cameraCard;
    public FragmentActivity activity;
    public View storageStatusBar;
    public View locationStatusBar;
    public View phoneStatusBar;
    public View cameraStatusBar;

    public DashboardFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every lookup below depends on this layout, and these fields stay null until onCreateView
        // runs.
        this.rootView = inflater.inflate(2131558730, container, false);
        this.activity = this.getActivity();
        this.dataHelper = new DatabaseHelper((this.activity));
        this.loginTimeText = this.rootView.findViewById(2131363411);
        this.updateTimeText = this.rootView.findViewById( 2131363405);
        this.licenseText = this.rootView.findViewById(2131363597);
        this.versionBadge =  this.rootView.findViewById(2131362559);
        this.versionText =  this.rootView.findViewById(2131363438);
        this.lastUpdateText =  this.rootView.findViewById(2131362511);
        this.dataCountText =  this.rootView.findViewById(2131363523);
        this.syncText =  this.rootView.findViewById(2131363370);
        this.locationText =  this.rootView.findViewById(2131363537);
        this.storageText =  this.rootView.findViewById(2131363539);
        this.phoneText =  this.rootView.findViewById(2131363538);
        this.cameraText =  this.rootView.findViewById(2131363536);
        this.updateLayout =  this.rootView.findViewById(2131362713);
        this.exitLayout =  this.rootView.findViewById(2131362716);
        this.locationCard =  this.rootView.findViewById(2131362126);
        this.storageCard =  this.rootView.findViewById(2131362140);
        this.phoneCard =  this.rootView.findViewById( 2131362139);
        this.cameraCard =  this.rootView.findViewById( 2131362119);
        this.dataStatusBar =  this.rootView.findViewById( 2131363669);
        this.updateStatusBar =  this.rootView.findViewById(2131363664);
        this.locationStatusBar =  this.rootView.findViewById(2131363666);
        this.storageStatusBar =  this.rootView.findViewById( 2131363671);
        this.phoneStatusBar =  this.rootView.findViewById(2131363670);
        this.cameraStatusBar =  this.rootView.findViewById(2131363663);
        // The file name includes the user code, so each user keeps separate stamps. Mode 0 is
        // Context.MODE_PRIVATE.
        SharedPreferences isUpdateAvailable = this.activity.getSharedPreferences("update-" + this.dataHelper.settings.userCode, 0);
        // Each stamp defaults to an empty string, so a user with nothing stored sees only " - " as
        // the login text.
        String lastUpdateDate = "";
        String lastUpdateTime = "";
        String lastLoginDate = "";
        String lastLoginTime = "";
        if (isUpdateAvailable != null) {
            lastLoginDate = isUpdateAvailable.getString("loginDate", "");
        }

        if (isUpdateAvailable != null) {
            lastLoginTime = isUpdateAvailable.getString("loginTime", "");
        }

        if (isUpdateAvailable != null) {
            lastUpdateDate = isUpdateAvailable.getString("upDate", "");
        }

        if (isUpdateAvailable != null) {
            lastUpdateTime = isUpdateAvailable.getString("upTime", "");
        }

        this.loginTimeText.setText(lastLoginDate + " - " + lastLoginTime);

        // If either call throws ParseException, the trace is printed, the steps after the block
        // still run, and the update time keeps whatever text it already had.
        try {
            this.updateTimeText.setText(AppUtils.formatDateTime(this.activity, lastUpdateDate + " " + lastUpdateTime, this.dataHelper.settings.useLocalCalendar));
            // An outdated update turns the last-update label to the attention color that denied
            // permissions also use.
            if (AppUtils.isOutdated(lastUpdateDate, this.dataHelper.settings.useLocalCalendar, lastUpdateTime)) {
                this.lastUpdateText.setBackgroundColor(this.getResources().getColor(2131100490));
                this.updateTimeText.setText(this.updateTimeText.getText());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Update availability is read from the shared "editor" file, not the per-user file, so it
        // is the same for every user. With no stored flag, the notice keeps its layout state.
        SharedPreferences editorPrefs = this.activity.getSharedPreferences("editor", 0);
        boolean updateAvailable = editorPrefs.getBoolean("isUpdateAvailable", false);
        String latestVersion = editorPrefs.getString("latestVersion", "");
        if (updateAvailable) {
            TextView versionView = this.versionText;
            // The text is this label, a space, latestVersion, a newline, then a second label.
            String newVersionLabel = this.getString(2131886116);
            versionView.setText(newVersionLabel + " " + latestVersion + "\n" + this.getString(2131886550));
            // 0 is View.VISIBLE, so the notice appears only when an update is flagged.
            this.versionText.setVisibility(0);
            this.versionBadge.setBackgroundColor(this.getResources().getColor(2131100490));
        }

        // Mode 0 finishes the host activity with result 32, and mode 1 opens the update screen.
        this.exitLayout.setOnClickListener(new UpdateClickListener(this, 0));
        this.updateLayout.setOnClickListener(new UpdateClickListener(this, 1));
        this.licenseText.setText((CharSequence) AppUtils.getDeviceId(this.activity));
        // Any positive unsent count shows the attention text and color. Zero or less shows the
        // normal pair.
        if (this.dataHelper.countUnsentRecords(true) > 0) {
            this.dataCountText.setText(2131887232);
            this.dataStatusBar.setBackgroundColor(this.getResources().getColor(2131100490));
        } else {
            this.dataCountText.setText(2131887230);
            this.dataStatusBar.setBackgroundColor(this.getResources().getColor(2131099781));
        }

        // isUserResolvableError is false both for SUCCESS and for errors the user cannot fix, so
        // both of those cases take the else branch and show the normal pair.
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        if (googleApiAvailability.isUserResolvableError(googleApiAvailability.isGooglePlayServicesAvailable(this.activity, GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE))) {
            this.syncText.setText(2131887235);
            this.updateStatusBar.setBackgroundColor((int)this.getResources().getColor(2131100490));
        } else {
            this.syncText.setText(2131887234);
            this.updateStatusBar.setBackgroundColor((int)this.getResources().getColor(2131099781));
        }

        // checkSelfPermission returns 0 (PERMISSION_GRANTED) when the permission is held. Each of
        // the four checks sets either the same granted text and color that
        // onRequestPermissionsResult uses, or the denied pair.
        if (ContextCompat.checkSelfPermission(this.activity, "android.permission.ACCESS_FINE_LOCATION") == 0) {
            this.locationText.setText(2131886144);
            this.locationStatusBar.setBackgroundColor(this.getResources().getColor(2131099781));
        } else {
            this.locationText.setText(2131886528);
            this.locationStatusBar.setBackgroundColor(this.getResources().getColor(2131100490));
        }

        if (ContextCompat.checkSelfPermission(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            this.storageText.setText(2131886144);
            this.storageStatusBar.setBackgroundColor(this.getResources().getColor(2131099781));
        } else {
            this.storageText.setText(2131886528);
            this.storageStatusBar.setBackgroundColor(this.getResources().getColor(2131100490));
        }

        if (ContextCompat.checkSelfPermission(this.activity, "android.permission.READ_PHONE_STATE") == 0) {
            this.phoneText.setText(2131886144);
            this.phoneStatusBar.setBackgroundColor(this.getResources().getColor(2131099781));
        } else {
            this.phoneText.setText(2131886528);
            this.phoneStatusBar.setBackgroundColor(this.getResources().getColor(2131100490));
        }

        if (ContextCompat.checkSelfPermission(this.activity, "android.permission.CAMERA") == 0) {
            this.cameraText.setText(2131886144);
            this.cameraStatusBar.setBackgroundColor(this.getResources().getColor(2131099781));
        } else {
            this.cameraText.setText(2131886528);
            this.cameraStatusBar.setBackgroundColor(this.getResources().getColor(2131100490));
        }

        // Touching a card requests its permission. Modes 0 to 3 become request codes 1 to 4.
        this.locationCard.setOnTouchListener(new PermissionTouchListener(this, 0));
        this.storageCard.setOnTouchListener(new PermissionTouchListener(this, 1));
        this.phoneCard.setOnTouchListener(new PermissionTouchListener(this, 2));
        this.cameraCard.setOnTouchListener(new PermissionTouchListener(this, 3));
        return this.rootView;
    }

    /**
     * Each request code maps back to one card, and only a granted value in grantResults[0] changes
     * that card. A denial leaves the card as it was, and so does an empty result array, which
     * Android delivers when a request is interrupted; the length check guards that case.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    this.locationText.setText(2131886144);
                    this.locationStatusBar.setBackgroundColor(this.getResources().getColor(2131099781));
                }
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    this.storageText.setText(2131886144);
                    this.storageStatusBar.setBackgroundColor(this.getResources().getColor(2131099781));
                }
                break;
            case 3:
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    this.phoneText.setText(2131886144);
                    this.phoneStatusBar.setBackgroundColor(this.getResources().getColor(2131099781));
                }
                break;
            case 4:
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    this.cameraText.setText(2131886144);
                    this.cameraStatusBar.setBackgroundColor(this.getResources().getColor(2131099781));
                }
        }

    }
}
