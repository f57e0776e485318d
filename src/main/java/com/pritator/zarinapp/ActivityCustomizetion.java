/*
 * Settings screen that loads saved preferences into its widgets, then writes them back to the
 * "editor" SharedPreferences file when a slider is released, a spinner item or printer size is
 * picked, and again on destroy. Two font sliders drive live preview text, a third sets
 * Constant.debtRange in days, and the spinners map positions to stored values. Widget lookups must
 * precede restoreSettings, and listeners are attached only after restored values reach the
 * widgets, so those writes mark no change. Changing UI font size or language sets changeState,
 * making exit offer an app restart.
 */
package com.pritator.zarinapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import utility.Constant;
import utility.DBHelper;
import utility.LocaleHelper;
import utility.tools;

public class ActivityCustomizetion extends AppCompatActivity {
    Activity activity;
    /**
     * Persisted next to fontSize and kept in step with it: slider progress p gives (p+8)/10, so
     * the restored defaults 0.9 and level 2 both match progress 1.
     */
    float fontScale = 0;
    /**
     * fontSize and fontSizePrint are 1-based slider levels that get persisted; fontSize2 and
     * fontSizePrint2 are only the sp sizes derived for the preview texts and are never saved.
     */
    int fontSize = 2, fontSize2 = 2, fontSizePrint = 3, fontSizePrint2 = 3;
    /**
     * language holds a code from languageCode, or "" when none has been saved; printerSize is
     * "big" or "small".
     */
    String lang_code = "", language = "", printerSize = "big";
    EditText edit_dpi, edit_width;
    /**
     * languageCode is filled in the same order as the language spinner's labels, so a spinner
     * position indexes its code directly.
     */
    List<String> languageCode = new ArrayList<>(), kalaIdTypeList = new ArrayList<>();
    RadioGroup radioGroup_size;
    RadioButton radio_big, radio_small;
    Spinner spinner_kala_id, spinner_language;
    DBHelper dbHelper;
    /**
     * Set only by the UI font slider and the language spinner; onBackPressed reads it to decide
     * whether to offer a restart.
     */
    boolean changeState = false;

    @Override
    protected void attachBaseContext(Context base) {
        // Attaching the wrapped context here, before onCreate inflates any views, lets the context
        // from LocaleHelper.setLocale and ViewPump's view interception apply to every view of this
        // screen.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(LocaleHelper.setLocale(base)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customizetion);

        activity = this;
        dbHelper = new DBHelper(activity);

        // The action bar shows a custom title view instead of the default title, plus the up arrow
        // that onOptionsItemSelected routes to onBackPressed.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setCustomView(R.layout.actionbar_custom);
        TextView txt_title = getSupportActionBar().getCustomView().findViewById(R.id.txt_title);
        txt_title.setText(getString(R.string.customizeation));
        txt_title.setTypeface(MainActivity.fontBold);

        edit_dpi = findViewById(R.id.edit_dpi);
        edit_width = findViewById(R.id.edit_width);
        spinner_kala_id = findViewById(R.id.spinner_kala_id);
        spinner_language = findViewById(R.id.spinner_language);
        radioGroup_size = findViewById(R.id.radioGroup_size);
        radio_small = findViewById(R.id.radio_small);
        radio_big = findViewById(R.id.radio_big);
        TextView txt_font_title = findViewById(R.id.txt_font_title);
        TextView txt_example_text = findViewById(R.id.txt_example_text);
        TextView txt_example_text_print = findViewById(R.id.txt_example_text_print);
        TextView txt_range = findViewById(R.id.txt_range);
        SeekBar seekBar = findViewById(R.id.seekBar);
        SeekBar seekBar2 = findViewById(R.id.seekBar2);
        SeekBar seekBar_range = findViewById(R.id.seekBar_range);

        // Must run after the findViewById calls because it writes into edit_dpi, edit_width and
        // the radio buttons; it also runs before the radio group gets its listener, so checking
        // the restored button does not trigger a save.
        restoreSettings();
        // Progress is 0-based while fontSize is 1-based; setting it before the listener is
        // attached keeps changeState false when the screen opens.
        seekBar.setProgress(fontSize-1);
        txt_example_text.setText(getString(R.string.font_size)+": "+fontSize);

        fillLanguageSpinner();
        setCurrentLanguagePos();
        fillKalaIdSpinner();

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Worked example: progress 1 gives a scale of (1+8)/10 = 0.9, fontSize 2 and a
                // preview size of (2+2)*3 = 12sp.
                float fontScale1 = Float.parseFloat(""+(progress+8))/(float)10.0;
                txt_example_text.setText(getString(R.string.font_size)+": "+(progress+1));
                fontScale = fontScale1;
                fontSize = progress+1;
                fontSize2 = (fontSize+2)*3;
                txt_example_text.setTextSize(TypedValue.COMPLEX_UNIT_SP,fontSize2);
                changeState = true;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saving only when the thumb is released avoids a preferences write for every
                // intermediate progress step.
                saveSettings();
            }
        });

        seekBar2.setProgress(fontSizePrint-1);
        txt_example_text_print.setText(getString(R.string.font_size)+": "+fontSizePrint);
        seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                txt_example_text_print.setText(getString(R.string.font_size)+": "+(progress+1));
                fontSizePrint = progress+1;
                // Example: progress 2 gives level 3 and a preview of 3*3+2 = 11sp; this slider
                // never touches changeState, so print size changes do not prompt a restart.
                fontSizePrint2 = (fontSizePrint*3)+2;
                txt_example_text_print.setTextSize(TypedValue.COMPLEX_UNIT_SP,fontSizePrint2);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                saveSettings();
            }
        });

        // The slider's progress is the number of days itself, with 15 as the restored default.
        seekBar_range.setProgress(Constant.debtRange);
        txt_range.setText(Constant.debtRange+" "+getString(R.string.day));
        seekBar_range.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The shared static value changes on every step; it is persisted only when the
                // thumb is released.
                Constant.debtRange = progress;
                txt_range.setText(progress+" "+getString(R.string.day));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                saveSettings();
            }
        });

        spinner_language.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // The spinner reports its restored selection once after layout; that call is skipped.
            boolean initialSelection = true;

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (initialSelection) {
                    initialSelection = false;
                    return;
                }
                // The position indexes languageCode directly; the new code is saved before
                // tools.setApplicationLocale is called, and changeState then makes leaving the
                // screen offer a restart.
                language = languageCode.get(position);
                saveSettings();
                tools.setApplicationLocale(activity);
                changeState = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner_kala_id.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The spinner position itself is stored: 0 for the str10 entry, 1 for manual_code,
                // matching the order fillKalaIdSpinner adds them.
                Constant.kalaIdType = position;
                saveSettings();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        radioGroup_size.setOnCheckedChangeListener((radioGroup, i) -> {
            // Any other checked id leaves printerSize unchanged, but the settings are still saved.
            switch (i){
                case R.id.radio_big:
                    printerSize = "big";
                    break;
                case R.id.radio_small:
                    printerSize = "small";
                    break;
            }
            saveSettings();
        });
    }

    /**
     * Appends to the languageCode field rather than replacing it, so it runs once per activity
     * instance; labels and codes must be added in the same order.
     */
    public void fillLanguageSpinner(){
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.persian));
        list.add(getString(R.string.kurdish));
        list.add(getString(R.string.arabic));
        list.add(getString(R.string.english));
        list.add(getString(R.string.turkish));
        list.add(getString(R.string.afghanistan));

        languageCode.add("fa");
        languageCode.add("ku");
        languageCode.add("ar");
        languageCode.add("en");
        languageCode.add("tr");
        languageCode.add("ps");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(activity, R.layout.item_spinner, list);
        dataAdapter.setDropDownViewResource(R.layout.item_spinner);
        spinner_language.setAdapter(dataAdapter);
    }

    /**
     * Positions mirror the order in fillLanguageSpinner; "" or any other unlisted code selects
     * nothing, leaving the spinner on its first item.
     */
    public void setCurrentLanguagePos(){
        switch (language){
            case "fa":
                spinner_language.setSelection(0,true);
                break;
            case "ku":
                spinner_language.setSelection(1,true);
                break;
            case "ar":
                spinner_language.setSelection(2,true);
                break;
            case "en":
                spinner_language.setSelection(3,true);
                break;
            case "tr":
                spinner_language.setSelection(4,true);
                break;
            case "ps":
                spinner_language.setSelection(5,true);
                break;
        }
    }

    public void fillKalaIdSpinner(){
        kalaIdTypeList.add(getString(R.string.str10));
        kalaIdTypeList.add(getString(R.string.manual_code));

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(activity, R.layout.item_spinner, kalaIdTypeList);
        dataAdapter.setDropDownViewResource(R.layout.item_spinner);
        spinner_kala_id.setAdapter(dataAdapter);
        // Uses the Constant.kalaIdType value loaded by restoreSettings, so restoreSettings must
        // run first.
        spinner_kala_id.setSelection(Constant.kalaIdType,true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == android.R.id.home){
            // Routing the up arrow through onBackPressed gives it the same restart prompt as the
            // system back button.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void saveSettings(){
        // dpi and width accept only 1 to 9 digits, which always fits an int, so parseInt cannot
        // overflow; empty or non-numeric text such as "" or "12a" stores the defaults 200 and 69
        // instead. apply writes to disk asynchronously.
        getSharedPreferences("editor",MODE_PRIVATE)
                .edit()
                .putFloat("fontScale",fontScale)
                .putInt("fontSize",fontSize)
                .putInt("fontSizePrint",fontSizePrint)
                .putString("selectedLanguage",language)
                .putString("printerSize",printerSize)
                .putInt("kalaIdType",Constant.kalaIdType)
                .putInt("debtRange",Constant.debtRange)
                .putInt("dpi",edit_dpi.getText().toString().matches("\\d{1,9}") ? Integer.parseInt(edit_dpi.getText().toString()) : 200)
                .putInt("width",edit_width.getText().toString().matches("\\d{1,9}") ? Integer.parseInt(edit_width.getText().toString()) : 69)
                .apply();
    }

    public void restoreSettings(){
        SharedPreferences pref = getSharedPreferences("editor",MODE_PRIVATE);
        fontSize = pref.getInt("fontSize",2);
        fontSizePrint = pref.getInt("fontSizePrint",3);
        fontScale = pref.getFloat("fontScale", (float) 0.9);
        language = pref.getString("selectedLanguage","");
        printerSize = pref.getString("printerSize","big");
        // The stored ints are shown as text in the edit fields; saveSettings parses them back.
        edit_dpi.setText(""+pref.getInt("dpi",200));
        edit_width.setText(""+pref.getInt("width",69));
        Constant.kalaIdType = pref.getInt("kalaIdType",0);
        Constant.debtRange = pref.getInt("debtRange",15);

        // A stored value other than "small" or "big" leaves both radio buttons unchecked.
        if(printerSize.equals("small"))
            radio_small.setChecked(true);
        else if(printerSize.equals("big"))
            radio_big.setChecked(true);
    }

    @Override
    public void onBackPressed() {
        if(changeState) {
            // The dialog is cancelable, so dismissing it keeps the user on this screen; Yes
            // restarts the app, and No just closes the screen.
            new MaterialDialog.Builder(activity)
                    .title(activity.getString(R.string.warning))
                    .content(R.string.to_apply_change_restart_app_str)
                    .positiveText(R.string.yes)
                    .negativeText(R.string.no)
                    .icon(Objects.requireNonNull(AppCompatResources.getDrawable(activity, R.drawable.ic_info_24dp)))
                    .cancelable(true)
                    .buttonsGravity(GravityEnum.END)
                    .contentGravity(GravityEnum.START)
                    .titleGravity(GravityEnum.START)
                    .typeface(MainActivity.fontBold, MainActivity.fontBold)
                    .onPositive((dialog, which) -> {
                        // restart the app from its launcher activity in a fresh task
                        Intent i = activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(activity.getBaseContext().getPackageName() );
                        // NEW_TASK together with CLEAR_TASK drops the current task, this activity
                        // included, before the launcher activity starts, so the app's screens are
                        // created anew. requireNonNull throws if the package has no launch intent.
                        Objects.requireNonNull(i).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                    })
                    .onNegative((dialog, which) -> {
                        finish();
                    })
                    .show();
        }
        else{
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Catches edits to edit_dpi and edit_width, which have no listener of their own, and runs
        // before super.onDestroy.
        saveSettings();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
