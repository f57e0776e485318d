/*
 * Edits app-wide settings on one screen. onCreate reads them from the "editor" preferences into
 * instance fields, two AppConfig static fields and the widgets, then attaches listeners that each
 * receive this activity. saveSettings writes the same keys back when the activity is destroyed.
 * The kalaIdType and debtRange values live in AppConfig rather than in this class, so other code
 * reading AppConfig sees what this screen loaded. The back key and the action-bar home button both
 * go through confirmExit, which asks for confirmation only while hasUnsavedChanges is true and
 * otherwise finishes at once.
 */
package com.pritator.zarinapp;

import androidx.appcompat.app.ActionBar;
import app.touch.ItemTouchListener;

import app.listeners.CustomizationSpinnerListener;
import app.listeners.DialogActionListener;
import app.listeners.FontSizeSeekBarListener2;
import app.listeners.RadioCheckListener2;

import app.util.TextUtils2;

import app.ui.CheckChangeDispatcher;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import app.ui2.SqlUtil;

import androidx.appcompat.app.AppCompatActivity;

import app.config.AppConfig;

import java.util.ArrayList;
import java.util.Objects;

import app.db.AppUtils;
import app.db.DatabaseHelper;

public class ActivityCustomization extends AppCompatActivity {

    /**
     * Set to this in onCreate and used as the Context for dialogs and adapters.
     */
    public ActivityCustomization activity;
    /**
     * Starts at 0, but onCreate replaces it with the stored value before saveSettings can run; the
     * stored value defaults to 0.9.
     */
    public float fontScale = 0.0f;
    /**
     * Font sizes are one more than their seek bar progress, so a size of 2 shows as progress 1.
     */
    public int fontSize = 2, fontSizePrint = 3;
    public String selectedLanguage = "", printerSize = "big";
    /**
     * Parallel to the language names built in onCreate: spinner position i stands for
     * languageCodes.get(i), so both lists must keep the same order.
     */
    public final ArrayList<String> languageCodes = new ArrayList();
    public Spinner languageSpinner, kalaIdTypeSpinner;
    public final ArrayList kalaIdTypeLabels = new ArrayList();
    /**
     * hasUnsavedChanges decides in confirmExit whether the exit dialog appears.
     */
    public boolean hasUnsavedChanges = false, isLoading = false;
    public RadioGroup printerSizeGroup;
    public RadioButton smallPrinterRadio, bigPrinterRadio;
    public EditText dpiEdit, widthEdit;
    public CheckBox hideFactorCheck;
    /**
     * Stored as the int 1 or 0 under hideFactorKala and read back as true for any value above
     * zero.
     */
    public boolean hideFactorKala = false;

    public DatabaseHelper dbHelper;

    public static final int DEFAULT_VALUE = 0;


    // ---- Unsaved changes dialog ----
    public final void confirmExit() {
        // Only a positive button is set and the dialog is cancelable, so dismissing it leaves the
        // activity open; with no pending changes the activity finishes with no prompt.
        if (hasUnsavedChanges) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getString(R.string.msgTitle))
                    .setMessage(getString(R.string.exitWithoutSaving))
                    .setCancelable(true)
                    .setPositiveButton(activity.getString(R.string.yes), new DialogActionListener(1, this))
                    .create()
                    .show();
        } else {
            finish();
        }
    }

    /**
     * Returns fallback whenever Integer.parseInt rejects the text; for example "250" gives 250 and
     * "25a" gives fallback.
     */
    private static int parseIntOr(EditText edit, int fallback) {
        try {
            return Integer.parseInt(edit.getText().toString());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // ---- Save all settings to SharedPreferences ----
    public final void saveSettings() {
        // Keys and fallbacks here must match the reads in onCreate. An empty DPI box stores 200
        // and an empty width box stores 69, the same numbers onCreate shows when nothing is
        // stored. Non-numeric or out-of-range text keeps the value already stored.
        SharedPreferences prefs = getSharedPreferences("editor", Context.MODE_PRIVATE);
        // The prefs.getInt calls inside this chain read the values stored before this edit,
        // because apply has not run yet; apply updates the in-memory preferences at once and saves
        // to disk in the background.
        prefs.edit()
                .putFloat("fontScale", this.fontScale)
                .putInt("fontSize", this.fontSize)
                .putInt("fontSizePrint", this.fontSizePrint)
                .putString("selectedLanguage", this.selectedLanguage)
                .putString("printerSize", this.printerSize)
                .putInt("kalaIdType", AppConfig.kalaIdType)
                .putInt("debtRange", AppConfig.debtRange)
                .putInt("hideFactorKala", hideFactorKala ? 1 : 0)
                .putInt("dpi", !SqlUtil.isEmpty(dpiEdit) ? parseIntOr(dpiEdit, prefs.getInt("dpi", 200)) : 200)
                .putInt("width", !SqlUtil.isEmpty(widthEdit) ? parseIntOr(widthEdit, prefs.getInt("width", 69)) : 69)
                .apply();
    }



    /**
     * Order matters here: the layout must be set before any findViewById, and each widget gets its
     * stored value before its listener is attached.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActivityCustomization activityCustomization = this;
        this.activity = activityCustomization;
        AppUtils.setupActivity(activityCustomization);
        setContentView(R.layout.activity_customization);
        this.dbHelper = new DatabaseHelper(this.activity);
        
        // A non-null bundle means the activity is being recreated. The helper is then reopened
        // with the database name from the Main preferences, which is empty when none is stored,
        // and any table creation error is logged rather than thrown.
        if (bundle != null) {
            Context applicationContext = getApplicationContext();
            String dbName = "";
            SharedPreferences mainPrefs = applicationContext.getSharedPreferences("Main", 0);
            
            if (mainPrefs != null) {
                dbName = mainPrefs.getString("dbName", "");
            }

            this.dbHelper = new DatabaseHelper(getApplicationContext(), dbName);
            try {
                this.dbHelper.createTables();
            } catch (Exception e) {
                TextUtils2.logError(e, "DBHelperError");
            }
        }
        
        // requireNonNull throws if the theme supplies no action bar; the calls that follow rely on
        // this check.
        Objects.requireNonNull(getSupportActionBar()).setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setCustomView(R.layout.actionbar_custom);
        TextView textView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.toolbar_title);
        textView.setText(getString(R.string.label_General));
        textView.setTypeface(MainActivity.primaryFont);

        this.dpiEdit = findViewById(R.id.edtDpi);
        this.widthEdit = findViewById(R.id.edtWidth);
        this.kalaIdTypeSpinner = findViewById(R.id.spnItemIdType);
        this.languageSpinner = findViewById(R.id.spnLanguage);
        this.printerSizeGroup = findViewById(R.id.rdgPrinterSize);
        this.smallPrinterRadio = findViewById(R.id.rbtnSmallPrinter);
        this.bigPrinterRadio = findViewById(R.id.rbtnBigPrinter);
        this.hideFactorCheck = findViewById(R.id.chbHideFactorKala);

        TextView scaleLabel = findViewById(R.id.tv_scale_value);
        TextView printLabel = findViewById(R.id.tv_print_scale_value);
        TextView debtLabel = findViewById(R.id.tv_debt_range_value);
        SeekBar scaleSeek = findViewById(R.id.seekbar_scale);
        SeekBar printSeek = findViewById(R.id.seekbar_print_scale);
        SeekBar debtSeek = findViewById(R.id.seekbar_debt_range);

        // Each read supplies the value used when the key has never been saved, such as font size
        // 2, print size 3, debt range 15 and kalaIdType 0.
        SharedPreferences prefs = getSharedPreferences("editor", 0);
        this.fontSize = prefs.getInt("fontSize", 2);
        this.fontSizePrint = prefs.getInt("fontSizePrint", 3);
        this.fontScale = prefs.getFloat("fontScale", 0.9f);
        this.selectedLanguage = prefs.getString("selectedLanguage", "");
        this.printerSize = prefs.getString("printerSize", "big");
        this.dpiEdit.setText("" + prefs.getInt("dpi", 200));
        this.widthEdit.setText("" + prefs.getInt("width", 69));
        AppConfig.kalaIdType = prefs.getInt("kalaIdType", 0);
        AppConfig.debtRange = prefs.getInt("debtRange", 15);
        this.hideFactorKala = prefs.getInt("hideFactorKala", 0) > 0;

        // Only "small" or "big" checks a radio button; any other stored string leaves both
        // unchecked.
        if (this.printerSize.equals("small")) {
            this.smallPrinterRadio.setChecked(true);
        } else if (this.printerSize.equals("big")) {
            this.bigPrinterRadio.setChecked(true);
        }

        // Seek bar progress is zero-based while sizes start at 1, so size 2 shows as progress 1
        // and the label shows 2.
        scaleSeek.setProgress(this.fontSize - 1);
        scaleLabel.setText(getString(R.string.label_fontSize) + ": " + this.fontSize);

        ArrayList langNames = new ArrayList();
        langNames.add(getString(R.string.language_dari));
        langNames.add(getString(R.string.language_kurdish));
        langNames.add(getString(R.string.language_persian));
        langNames.add(getString(R.string.language_english));
        langNames.add(getString(R.string.language_turkish));
        langNames.add(getString(R.string.language_pashto));
        // The codes are matched to the names above by position, not by value.
        languageCodes.add("fa");
        languageCodes.add("ku");
        languageCodes.add("ar");
        languageCodes.add("en");
        languageCodes.add("tr");
        languageCodes.add("ps");

        ArrayAdapter langAdapter = new ArrayAdapter(this.activity, R.layout.spinner_item, langNames);
        langAdapter.setDropDownViewResource(R.layout.spinner_item);
        this.languageSpinner.setAdapter(langAdapter);

        // Maps the stored code back to its position in languageCodes; an empty or unknown code
        // matches no case, and the spinner keeps its initial selection.
        switch (this.selectedLanguage) {
            case "en":
                this.languageSpinner.setSelection(3, true);
                break;
            case "ar":
                this.languageSpinner.setSelection(2, true);
                break;
            case "ku":
                this.languageSpinner.setSelection(1, true);
                break;
            case "tr":
                this.languageSpinner.setSelection(4, true);
                break;
            case "fa":
                this.languageSpinner.setSelection(0, true);
                break;
            case "ps":
                this.languageSpinner.setSelection(5, true);
                break;
        }

        this.kalaIdTypeLabels.add(getString(R.string.label_kalaIdType0));
        this.kalaIdTypeLabels.add(getString(R.string.label_kalaIdType1));
        ArrayAdapter idTypeAdapter = new ArrayAdapter(this.activity, R.layout.spinner_item, this.kalaIdTypeLabels);
        idTypeAdapter.setDropDownViewResource(R.layout.spinner_item);
        this.kalaIdTypeSpinner.setAdapter(idTypeAdapter);
        // The stored kalaIdType is used directly as a spinner position, so it must be 0 or 1 to
        // match the two labels added above.
        this.kalaIdTypeSpinner.setSelection(AppConfig.kalaIdType, true);
        this.hideFactorCheck.setChecked(this.hideFactorKala);

        // One listener class serves all three seek bars, told apart by the last argument 0, 1 or
        // 2. Listeners are set only after each widget holds its stored value, so the seek bars,
        // check box and radio group do not report those initial values as changes.
        scaleSeek.setOnSeekBarChangeListener(new FontSizeSeekBarListener2(this, scaleLabel, 0));
        printSeek.setProgress(this.fontSizePrint - 1);
        printLabel.setText(getString(R.string.label_fontSize) + ": " + this.fontSizePrint);
        printSeek.setOnSeekBarChangeListener(new FontSizeSeekBarListener2(this, printLabel, 1));

        // Unlike the font bars, the debt range is used as the progress with no offset, so 15 days
        // shows as progress 15.
        debtSeek.setProgress(AppConfig.debtRange);
        debtLabel.setText(AppConfig.debtRange + " " + getString(R.string.label_day));
        debtSeek.setOnSeekBarChangeListener(new FontSizeSeekBarListener2(this, debtLabel, 2));

        this.languageSpinner.setOnTouchListener(new ItemTouchListener(3, this));
        this.languageSpinner.setOnItemSelectedListener(new CustomizationSpinnerListener(this, 0));
        this.hideFactorCheck.setOnCheckedChangeListener(new CheckChangeDispatcher(4, this));
        this.kalaIdTypeSpinner.setOnItemSelectedListener(new CustomizationSpinnerListener(this, 1));
        this.printerSizeGroup.setOnCheckedChangeListener(new RadioCheckListener2(1, this));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        // Settings are saved every time the activity is destroyed, however it was left, and before
        // the database helper is closed.
        saveSettings();
        this.dbHelper.close();
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int i, KeyEvent event) {
        // Only key code 4 is intercepted: it runs confirmExit and returns false, and every other
        // key gets the default handling.
        if (i != 4) {
            return super.onKeyDown(i, event);
        }
        confirmExit();
        return false;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home button goes through the same exit check as the back key and is
        // reported as handled.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        confirmExit();
        return true;
    }

    @Override
    public final void onResume() {
        // Nothing is reloaded here; stored settings are read only in onCreate.
        super.onResume();
    }
}
