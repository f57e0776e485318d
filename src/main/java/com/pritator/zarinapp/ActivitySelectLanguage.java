/*
 * Lets the user choose the app language and a font size. It reads fontSize and fontScale from the
 * "editor" preferences, shows a sized preview and the app version, and hands seek-bar and button
 * events to listener classes that receive this activity. saveLanguagePrefs writes
 * selectedLanguage, fontScale and fontSize back under the same keys.
 */
package com.pritator.zarinapp;

import app.listeners.FontSizeSeekBarListener;
import app.listeners.LanguageClickListener;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;


import java.util.Objects;


import app.db.AppUtils;

public class ActivitySelectLanguage extends AppCompatActivity {

    public ActivitySelectLanguage activity;
    /**
     * fontSize defaults to 2; previewTextSize is derived from it in onCreate.
     */
    public int fontSize = 2, previewTextSize=2;
    public float fontScale = 0.9f;
    public String selectedLanguage = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_language);
        activity = this;

        Objects.requireNonNull(getSupportActionBar()).setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setCustomView(R.layout.actionbar_custom);

        TextView titleView = getSupportActionBar().getCustomView().findViewById(R.id.custom_text);
        titleView.setText(R.string.language_settings);

        Button rusBtn=findViewById(R.id.btnRussian);
        Button engBtn=findViewById(R.id.btnEnglish);
        Button arBtn=findViewById(R.id.btnArabic);
        Button deuBtn=findViewById(R.id.btnGermany);
        Button fraBtn=findViewById(R.id.btnSpain);
        Button fullpersianBtn=findViewById(R.id.btnFullPersian);
        TextView instructionTV = findViewById(R.id.textView2);
        TextView previewTV = findViewById(R.id.textView3);
        SeekBar fontScaleSeekBar = findViewById(R.id.fontScaleSeekBar);
        SharedPreferences prefs = getSharedPreferences("editor", MODE_PRIVATE);


        fontSize = prefs.getInt("fontSize",2);
        fontScale = prefs.getFloat("fontScale",0.9f);
        // The seek bar is zero-based while fontSize starts at 1, so fontSize 2 sets progress 1.
        fontScaleSeekBar.setProgress(fontSize-1);


        previewTV.setText(getString(R.string.font_size)+" "+fontSize);
        // The preview size in sp is (fontSize + 2) * 3; for example, fontSize 2 gives 12 sp and
        // fontSize 4 gives 18 sp.
        previewTextSize = (fontSize+2)*3;
        previewTV.setTextSize(TypedValue.COMPLEX_UNIT_SP,previewTextSize);
        instructionTV.setText(getString(R.string.version)+ ": " + AppUtils.getVersionName(activity));


        fontScaleSeekBar.setOnSeekBarChangeListener(new FontSizeSeekBarListener(this,previewTV,instructionTV));

        // Each button passes its own code, 0 to 5, to LanguageClickListener.
        rusBtn.setOnClickListener(new LanguageClickListener(this,0));
        engBtn.setOnClickListener(new LanguageClickListener(this,1));
        arBtn.setOnClickListener(new LanguageClickListener(this,2));
        deuBtn.setOnClickListener(new LanguageClickListener(this,3));
        fraBtn.setOnClickListener(new LanguageClickListener(this,4));
        fullpersianBtn.setOnClickListener(new LanguageClickListener(this,5));
    }

    /**
     * Saves the three current values in one edit; apply writes them in the background, so they may
     * not be on disk yet when this returns.
     */
    public final void saveLanguagePrefs() {
        SharedPreferences.Editor editor = getSharedPreferences("editor", MODE_PRIVATE).edit();
        editor.putString("selectedLanguage",selectedLanguage)
                .putFloat("fontScale",fontScale)
                .putInt("fontSize",fontSize)
                .apply();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();

    }


}
