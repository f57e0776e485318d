/*
 * Runs a multi-step data update screen. onCreate opens the database, binds each step's image
 * button, button, label and progress bar, and sets up the downloader. startUpdate resets every
 * progress bar and then drives the steps through ActivityHolder.setPage. Dialogs let the user
 * choose provinces and cities, confirm a run when records are still unsent, and confirm leaving
 * while a step button is disabled. The step flags record which steps finished, and
 * saveUpdateTimestamps reads them to store the update date and time in a per-database preferences
 * file.
 */
package com.pritator.zarinapp;

import app.adapter.GroupListAdapter;
import app.listeners.ActivityUpdateButtonListener;
import app.listeners.CheckAllListener;
import app.listeners.DialogDismissHandler;
import app.listeners.LongClickHandler;
import app.listeners.SpinnerSelectionListener2;
import app.listeners.UpdateCancelListener;
import app.listeners.UpdateDialogListener2;


import app.util.TextUtils2;


import app.model.Milestone;
import app.model.Photo;
import app.model.Reminder;
import app.model.RouteSettings;
import app.model.Segment;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.util.DialogUtils;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;


import app.dialog.ProgressDialogBuilder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.ui2.DialogClickListener2;
import app.ui2.DismissDialogListener;


import java.util.ArrayList;
import java.util.Objects;

import app.location.LocationManagerHelper;
import app.tasks.ActivityHolder;

import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.db.FactorDataSource;

public class ActivityUpdate extends AppCompatActivity {
    public static int instanceCount = 0;
    /**
     * Always the activity itself, assigned in onCreate, so code that only holds this object can
     * reach it as a Context.
     */
    public ActivityUpdate activity;
    public CheckBox checkWifi;
    public CheckBox checkAll2;
    public CheckBox checkSend;
    public CheckBox checkReceive;
    public CheckBox checkAll3;
    public ImageButton firstImageButton;
    public ImageButton secondImageButton;
    public ImageButton thirdImageButton;
    public ImageButton fourthImageButton;
    public ImageButton fifthImageButton;
    public ImageButton sixthImageButton;
    public ImageButton seventhImageButton;
    public ImageButton eighthImageButton;
    public Button buttonReceive;
    public Button buttonMobile;
    public Button buttonZoneGps;
    public Button buttonUpdate;
    public TextView txtSend;
    public TextView txtReceive;
    public TextView txtMobile;
    public TextView txtZoneGps;
    public TextView txtDataBase;
    public TextView txtAdvertising;
    public TextView txtSupport;
    public TextView txtUpdate;
    public ProgressBar progSend;
    public ProgressBar secondProgressBar;
    public ProgressBar progMobile;
    public ProgressBar progZoneGps;
    public ProgressBar progDataBase;
    public ProgressBar progAdvertising;
    public ProgressBar progSupport;
    public ProgressBar progUpdate;
    public DatabaseHelper database;
    public FactorDataSource pageHelper;
    public ProgressDialogBuilder downloadHelper;
    public Handler handler;
    /**
     * Raw list whose elements bindFirstList casts to Segment; a different element type fails with
     * ClassCastException while binding.
     */
    public ArrayList msgList = new ArrayList<>();
    /**
     * Elements are cast to Milestone in bindSecondList.
     */
    public ArrayList ticketList = new ArrayList<>();
    /**
     * Replaced by showFactors on each call, so list positions match the cities currently shown.
     */
    public ArrayList langList = new ArrayList<>();
    /**
     * Provinces as Reminder objects; spinner position p above 0 maps to index p - 1 here.
     */
    public ArrayList ostanList = new ArrayList<>();
    /**
     * Zero stands for the "all" spinner entry, and showFactors passes it on to getCities.
     */
    public int ostanId = 0;
    public int unsentCount = 0;
    public int unsentCountAll = 0;
    public String selectedId = "-1";
    public String firstValue = "0";
    public String secondValue = "0";
    public boolean logFlag = false;
    public boolean receiveAllowed = false;
    /**
     * The four numbered flags and singleStepDone are read only by saveUpdateTimestamps, which
     * needs all four in full mode or singleStepDone alone in tour mode.
     */
    public boolean stepOneDone = false;
    public boolean stepTwoDone = false;
    public boolean stepThreeDone = false;
    public boolean singleStepDone = false;
    public boolean stepFourDone = false;
    public String pendingText = "";
    public boolean syncMode;
    public Typeface fontTypeface;
    /**
     * Default used when no stored value exists; attachBaseContext reads the stored one only on
     * Android 12 and above.
     */
    public float fontScale = 0.9f;
    /**
     * Created in the constructor with this activity, so it exists before onCreate; onCreate later
     * sets its cancelListener.
     */
    public final ActivityHolder updateListener;

    public long lastClickTime = 0L;

    public ActivityUpdate() {
        updateListener = new ActivityHolder(this);
    }

    /**
     * Full mode needs steps one to four done, but tour mode needs only singleStepDone. So a
     * finished tour run with stepOneDone still false still records a timestamp.
     */
    public static void saveUpdateTimestamps(ActivityUpdate update) {
        boolean partial = MainActivity.isTourMode;
        // The update date and time are stored only once every required step has finished
        if ((!partial && update.stepOneDone && update.stepTwoDone && update.stepThreeDone && update.stepFourDone)
                || (partial && update.singleStepDone)) {
            Log.i("ismiladi", "" + update.database.settings.isMiladi);
            // The preferences file is named per database, for example a dbCode of 7 gives
            // "update-7", so each database keeps its own last update time. Mode 0 is
            // Context.MODE_PRIVATE.
            SharedPreferences preferences = update.activity.getSharedPreferences("update-" + update.database.settings.dbCode, 0);
            String date = AppUtils.currentDate(update.database.settings.isMiladi);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("upDate", date);
            // commit writes synchronously on the calling thread, and the date and the time are
            // committed as two separate edits.
            editor.commit();
            String time = AppUtils.currentTime();
            SharedPreferences.Editor editor2 = preferences.edit();
            editor2.putString("upTime", time);
            editor2.commit();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        activity = this;
        AppUtils.setupActivity(this);
        setContentView(R.layout.activity_update);
        // Opened with the default constructor on every creation. A restored instance (non-null
        // bundle) reopens it below.
        database = new DatabaseHelper(this.getApplicationContext());
        if (bundle != null) {
            SharedPreferences preferences = getApplicationContext().getSharedPreferences("Main", MODE_PRIVATE);
            // On restore, the database named by "dbName" in the "Main" preferences replaces the
            // one opened above; a missing key yields the default passed here.
            DatabaseHelper database = this.database = new DatabaseHelper(getApplicationContext(),
                    preferences != null ? preferences.getString("dbName", "") : "");
            try {
                // Table creation errors are logged and swallowed, so the screen still opens with
                // whatever schema exists.
                database.createTables();
            } catch (Exception e) {
                TextUtils2.logError(e, "ActivityUpdate");
            }
        }

        pageHelper = new FactorDataSource(activity);
        downloadHelper = new ProgressDialogBuilder(activity);
        ActionBar actionBar = super.getSupportActionBar();
        // Throws NullPointerException when the theme supplies no support action bar, before any
        // custom view is set.
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayShowCustomEnabled(true);
        super.getSupportActionBar().setDisplayShowTitleEnabled(false);
        super.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        super.getSupportActionBar().setCustomView(R.layout.actionbar_custom);
        TextView titleView = super.getSupportActionBar().getCustomView().findViewById(R.id.lblTitle);
        titleView.setText(this.getString(R.string.update));
        // The two counts differ only in the flag passed. unsentCount decides whether the save menu
        // asks first, and unsentCountAll changes that dialog's message.
        this.unsentCount = this.database.countUnsentRecords(false);
        this.unsentCountAll = this.database.countUnsentRecords(true);
        if (this.unsentCount > 0) {
            this.receiveAllowed = false;
        }

        handler = new Handler();
        // Started on every creation of the screen; nothing in this class stops it.
        new LocationManagerHelper(this).start();
        LinearLayout layout1 = this.findViewById(R.id.LinearLayout1);
        LinearLayout layout2 = this.findViewById(R.id.LinearLayout2);
        RouteSettings settings = this.database.settings;
        // The same tracking condition gates step 5 in startUpdate, so this row is visible exactly
        // when that step runs.
        if (settings.trackingLevel > 0 && settings.trackingEnabled && (settings.trackingDistance > 0 || settings.trackingInterval > 0)) {
            layout1.setVisibility(View.VISIBLE);
        } else {
            layout1.setVisibility(View.GONE);
        }
        if (!this.database.settings.showExtraOptions) {
            layout2.setVisibility(View.GONE);
        }

        checkWifi = this.findViewById(R.id.wifiRadio);
        CheckBox checkAll = this.findViewById(R.id.allRadio);
        checkAll2 = this.findViewById(R.id.allRadio2);
        checkSend = this.findViewById(R.id.sendRadio);
        checkReceive = this.findViewById(R.id.reciveRadio);
        checkAll3 = this.findViewById(R.id.allRadio3);
        Button sendButton = this.findViewById(R.id.Ibtn_send);
        buttonReceive = this.findViewById(R.id.Ibtn_recive);
        buttonMobile = this.findViewById(R.id.Ibtn_mobile);
        buttonZoneGps = this.findViewById(R.id.Ibtn_zoneGps);
        buttonUpdate = this.findViewById(R.id.Ibtn_Update);
        txtSend = this.findViewById(R.id.txt_send);
        txtReceive = this.findViewById(R.id.txt_recive);
        txtMobile = this.findViewById(R.id.txt_Mobile);
        txtZoneGps = this.findViewById(R.id.txt_zoneGps);
        txtDataBase = this.findViewById(R.id.txt_dataBase);
        txtSupport = this.findViewById(R.id.txt_support);
        txtAdvertising = this.findViewById(R.id.txt_advertising);
        txtUpdate = this.findViewById(R.id.txt_update);
        progSend = this.findViewById(R.id.progSend);
        secondProgressBar = this.findViewById(R.id.progReceive);
        progMobile = this.findViewById(R.id.progMobile);
        progZoneGps = this.findViewById(R.id.progZoneGps);
        progDataBase = this.findViewById(R.id.progDataBase);
        progSupport = this.findViewById(R.id.progSupport);
        progAdvertising = this.findViewById(R.id.progAdvertising);
        progUpdate = this.findViewById(R.id.progUpdate);
        Typeface typeface = Typeface.createFromAsset(this.getAssets(), "fonts/" + this.getString(R.string.font_name));
        this.fontTypeface = typeface;
        // Field order doesn't follow screen order: eighthImageButton is the advertising button,
        // sixthImageButton support, and seventhImageButton update.
        firstImageButton = this.findViewById(R.id.send1imgBtn);
        secondImageButton = this.findViewById(R.id.empty_recive1imgBtn);
        thirdImageButton = this.findViewById(R.id.empty_mobile1imgBtn);
        fourthImageButton = this.findViewById(R.id.empty_zoneGps1imgBtn);
        fifthImageButton = this.findViewById(R.id.empty_dataBase1imgBtn);
        eighthImageButton = this.findViewById(R.id.empty_advertising1imgBtn);
        sixthImageButton = this.findViewById(R.id.empty_support1imgBtn);
        seventhImageButton = this.findViewById(R.id.empty_update1imgBtn);
        // ActivityUpdateButtonListener tells controls apart by the integer code. The image buttons
        // use 0 and 4 to 10, and the text buttons use 11 and 1 to 3.
        firstImageButton.setOnClickListener(new ActivityUpdateButtonListener(this, 0));
        secondImageButton.setOnClickListener(new ActivityUpdateButtonListener(this, 4));
        // The receive image button alone also reacts to a long press, with code 3.
        secondImageButton.setOnLongClickListener(new LongClickHandler(3, this));
        thirdImageButton.setOnClickListener(new ActivityUpdateButtonListener(this, 5));
        fourthImageButton.setOnClickListener(new ActivityUpdateButtonListener(this, 6));
        fifthImageButton.setOnClickListener(new ActivityUpdateButtonListener(this, 7));
        eighthImageButton.setOnClickListener(new ActivityUpdateButtonListener(this, 8));
        sixthImageButton.setOnClickListener(new ActivityUpdateButtonListener(this, 9));
        seventhImageButton.setOnClickListener(new ActivityUpdateButtonListener(this, 10));
        buttonReceive.setOnClickListener(new ActivityUpdateButtonListener(this, 11));
        buttonMobile.setOnClickListener(new ActivityUpdateButtonListener(this, 1));
        buttonZoneGps.setOnClickListener(new ActivityUpdateButtonListener(this, 2));
        buttonUpdate.setOnClickListener(new ActivityUpdateButtonListener(this, 3));

        // Downloader setup: timeouts
        // 30000 is in milliseconds, 30 seconds.
        PRDownloaderConfig config = PRDownloaderConfig.newBuilder().setReadTimeout(30000).setConnectTimeout(30000).build();
        // Runs on every onCreate with the application context, so any earlier downloader setup is
        // replaced by these timeouts.
        PRDownloader.initialize(getApplicationContext(), config);
        // Set last, after every view and helper above exists, so the holder's cancel path can use
        // them.
        this.updateListener.cancelListener = new UpdateCancelListener(this);
    }

    public final void confirmExit() {
        // All eight step image buttons are checked. If even one is disabled, a confirmation dialog
        // is shown instead of closing.
        if (!firstImageButton.isEnabled() || !secondImageButton.isEnabled() || !thirdImageButton.isEnabled() || !fourthImageButton.isEnabled()
                || !fifthImageButton.isEnabled() || !eighthImageButton.isEnabled() || !sixthImageButton.isEnabled() || !seventhImageButton.isEnabled()) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
            builder.title(this.getString(R.string.warning));
            builder.content(activity.getText(R.string.msgExit));
            builder.buttonsGravity(GravityEnum.END);
            builder.contentGravity(GravityEnum.START);
            builder.titleGravity(GravityEnum.START);
            builder.positiveText(this.getString(R.string.yes));
            builder.negativeText(this.getString(R.string.no));
            builder.typeface(fontTypeface, fontTypeface);
            builder.positiveColor(DialogUtils.getActionTextStateList(activity, ContextCompat.getColor(activity, R.color.colorRed)));
            builder.negativeColor(DialogUtils.getActionTextStateList(activity, ContextCompat.getColor(activity, R.color.colorGreen)));
            builder.neutralColor(DialogUtils.getActionTextStateList(activity, ContextCompat.getColor(activity, R.color.colorBlack)));
            // Only the positive answer has a handler. The negative answer just closes the dialog
            // and the screen stays open.
            builder.onPositive(new UpdateCancelListener(this));
            MaterialDialog dialog = builder.build();
            dialog.show();
        } else {
            activity.finish();
        }

    }

    /**
     * Builds display names in msgList order, so a checked row index is also an index into msgList.
     * Choice mode 2 is ListView.CHOICE_MODE_MULTIPLE.
     */
    public final void bindFirstList(ListView list) {
        ArrayList names = new ArrayList();
        int i = 0;
        while (i < this.msgList.size()) {
            names.add(((Segment) this.msgList.get(i)).name);
            ++i;
        }

        GroupListAdapter adapter = new GroupListAdapter(this.activity, names, 5);
        list.setChoiceMode(2);
        list.setAdapter(adapter);
    }

    public final void bindSecondList(ListView list) {
        ArrayList names = new ArrayList();
        int i = 0;
        while (i < this.ticketList.size()) {
            names.add(((Milestone) this.ticketList.get(i)).name);
            ++i;
        }

        // Same binding as bindFirstList but over ticketList, with adapter mode 6 instead of 5.
        GroupListAdapter adapter = new GroupListAdapter(this.activity, names, 6);
        list.setChoiceMode(2);
        list.setAdapter(adapter);
    }

    public final void showFactors(ListView list) {
        // The cities of the chosen ostan (all cities for ostanId 0); a checked position is the
        // index into langList.
        langList = database.getCities(ostanId, false);
        ArrayList names = new ArrayList();
        for (int i = 0; i < langList.size(); i++) {
            names.add(((Photo) langList.get(i)).name);
        }

        // Uses the platform's multiple-choice row layout, so each city shows its own check mark.
        ArrayAdapter adapter = new ArrayAdapter(activity, android.R.layout.simple_list_item_multiple_choice, names);
        list.setChoiceMode(2);
        list.setAdapter(adapter);
    }

    /**
     * The rotation always starts with infinite repeat (-1). State 0 clears it at once, and any
     * other state leaves the button spinning until something clears it.
     */
    public final void animateButton(ImageButton button, int state) {
        Animation animation = AnimationUtils.loadAnimation(this.activity, R.anim.rotate);
        animation.setRepeatCount(-1);
        button.startAnimation(animation);
        if (state == 0) {
            button.clearAnimation();
        }

    }

    public final void showSelectionDialog(String name) {
        Dialog dialog = new Dialog(activity);
        // Feature 1 is Window.FEATURE_NO_TITLE. Gravity 17 below is Gravity.CENTER, and the layout
        // -1, -2 is MATCH_PARENT width by WRAP_CONTENT height.
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.dialog_location);
        Window window = dialog.getWindow();
        Objects.requireNonNull(window);
        window.setGravity(17);
        dialog.getWindow().setLayout(-1, -2);
        Button btnSave = dialog.findViewById(R.id.btnOk);
        ImageButton btnClose = dialog.findViewById(R.id.img_btnClose);
        ListView listView = dialog.findViewById(R.id.lstLocation);
        Spinner spinner = dialog.findViewById(R.id.spinner);
        CheckBox srcWithGps = dialog.findViewById(R.id.chkGPS);
        // Reset on each opening so a value from an earlier dialog doesn't carry over.
        selectedId = "";
        ArrayList names = new ArrayList();
        int i;
        ostanList = database.getOstanList(false);
        // With no provinces the spinner gets no adapter and ostanId keeps its previous value.
        if (!ostanList.isEmpty()) {
            names.add(this.getString(R.string.all));
            for (i = 0; i < ostanList.size(); i++) {
                names.add(((Reminder) ostanList.get(i)).name);
            }

            ArrayAdapter adapter = new ArrayAdapter(activity, R.layout.row_spinner, names);
            adapter.setDropDownViewResource(R.layout.row_spinner);
            spinner.setAdapter(adapter);
            int position = spinner.getSelectedItemPosition();
            // Entry 0 is "all", which gives ostanId 0. Position 3 would take ostanList index 2's
            // id.
            ostanId = position > 0 ? ((Reminder) ostanList.get(position - 1)).id : 0;
        }

        // The spinner, the GPS checkbox and the save button all share the same list view. The save
        // listener also receives the dialog and the name passed in, so it can close the dialog and
        // tag the result.
        spinner.setOnItemSelectedListener(new SpinnerSelectionListener2(this, srcWithGps, listView, 1));
        btnClose.setOnClickListener(new DismissDialogListener(dialog, 10));
        srcWithGps.setOnCheckedChangeListener(new CheckAllListener(this, listView, 1));
        btnSave.setOnClickListener(new DialogClickListener2(this, listView, name, dialog, 2));
        dialog.setOnDismissListener(new DialogDismissHandler(5));
        dialog.show();
    }

    public final void showUpdateDialog(boolean flag, boolean checkPending) {
        String positiveText;
        String negativeText;
        String message = this.getString(R.string.updateMessage);
        // The "send" variant is used only when checkPending is true and unsentCountAll is above
        // zero; otherwise the dialog shows OK and Cancel with the default update message.
        if (unsentCountAll > 0 && checkPending) {
            message = activity.getString(R.string.sendedData);
            ContextCompat.getDrawable(activity, R.drawable.ic_info);
            ContextCompat.getColor(activity, R.color.colorRed);
            positiveText = this.getString(R.string.send);
            negativeText = "";
        } else {
            activity.getString(R.string.msgSure);
            ContextCompat.getDrawable(activity, R.drawable.ic_question);
            ContextCompat.getColor(activity, R.color.colorGreen);
            positiveText = this.getString(R.string.ok);
            negativeText = this.getString(R.string.cancel);
        }

        new AlertDialog.Builder(this.activity)
                .setTitle(activity.getString(2131887215))
                .setMessage(message)
                .setCancelable(true).setPositiveButton(positiveText,
                        new UpdateDialogListener2(this, flag, 0))
                .setNegativeButton(negativeText,
                        new UpdateDialogListener2(this, flag, 1)).create()
                .show();
    }

    public final void startUpdate() {
        // Value 0 is View.VISIBLE; all eight bars are shown and reset to zero before any step
        // starts.
        progSend.setVisibility(0);
        secondProgressBar.setVisibility(0);
        progMobile.setVisibility(0);
        progZoneGps.setVisibility(0);
        progDataBase.setVisibility(0);
        progUpdate.setVisibility(0);
        progAdvertising.setVisibility(0);
        progSupport.setVisibility(0);
        animateButton(firstImageButton, 1);
        animateButton(secondImageButton, 1);
        animateButton(thirdImageButton, 1);
        animateButton(fourthImageButton, 1);
        animateButton(fifthImageButton, 1);
        animateButton(eighthImageButton, 1);
        animateButton(sixthImageButton, 1);
        animateButton(seventhImageButton, 1);
        this.progSend.setProgress(0);
        secondProgressBar.setProgress(0);
        progMobile.setProgress(0);
        progZoneGps.setProgress(0);
        progDataBase.setProgress(0);
        progUpdate.setProgress(0);
        progSupport.setProgress(0);
        progAdvertising.setProgress(0);

        try {
            int cnt = 0;
            // Steps 0 to 7 are requested in order. An exception from any setPage ends the loop, so
            // later steps aren't requested, and the error is logged.
            while (cnt < 8) {
                // Step 5 only runs when its settings are enabled
                if (cnt == 5) {
                    RouteSettings settings = this.database.settings;
                    if (settings.trackingLevel > 0 && settings.trackingEnabled && (settings.trackingDistance > 0 || settings.trackingInterval > 0)) {
                        this.updateListener.setPage(cnt);
                    }
                } else {
                    this.updateListener.setPage(cnt);
                }
                cnt++;
            }
        } catch (Exception e) {
            TextUtils2.logError(e, "updateError");
        }
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // Applies only from Android 12 (API 31). Older versions keep the system font scale, though
        // the field still holds 0.9.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            this.fontScale = newBase.getSharedPreferences("editor", Context.MODE_PRIVATE)
                    .getFloat("fontScale", 0.9f);
            Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
            configuration.fontScale = this.fontScale;
            // Done before super.attachBaseContext, while no resources exist yet, because
            // ContextThemeWrapper rejects an override configuration once its resources have been
            // created.
            applyOverrideConfiguration(configuration);
        }
        super.attachBaseContext(newBase);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_update, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        // Closes the helper held in the field, which after a restore is the reopened database from
        // onCreate.
        database.close();
        AppUtils.releaseResources();
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            // super isn't called for Back, so the default action never finishes the activity;
            // confirmExit decides whether to close or ask first.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            confirmExit();
            return true;
        }
        if (item.getItemId() == R.id.savep) {
            // With unsent records the user confirms first, with checkPending true. Otherwise all
            // steps start at once.
            if (unsentCount > 0) {
                showUpdateDialog(true, true);
            } else {
                startUpdate();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
