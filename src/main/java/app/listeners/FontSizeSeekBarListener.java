/*
 * Turns a seek bar position into the language screen's font settings, resizing the label and
 * sample text live and saving only when the drag ends.
 */
package app.listeners;

import android.util.TypedValue;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pritator.zarinapp.ActivitySelectLanguage;
import com.pritator.zarinapp.R;

public final class FontSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final TextView sampleText;
    public final ActivitySelectLanguage activity;
    public final TextView progressLabel;

    public FontSizeSeekBarListener(ActivitySelectLanguage activity, TextView progressLabel, TextView sampleText) {
        this.activity = activity;
        this.progressLabel = progressLabel;
        this.sampleText = sampleText;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // For progress p, the scale is (p+8)/10, the size index p+1 and the preview size (p+3)*3
        // sp. So p=2 gives 1.0, 3 and 15 sp, and p=0 gives 0.8, 1 and 9 sp.
        float font = Float.parseFloat(String.valueOf(progress + 8)) / 10;
        String fontSize = activity.getString(R.string.label_font_size) + " " + (progress + 1);

        progressLabel.setText(fontSize);
        activity.fontScale = font;
        activity.fontSize = progress + 1;
        activity.previewTextSize = (progress + 3) * 3;
        progressLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, activity.previewTextSize);
        sampleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, activity.previewTextSize);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Saving here writes once per drag rather than on every step.
        activity.saveLanguagePrefs();
    }
}
