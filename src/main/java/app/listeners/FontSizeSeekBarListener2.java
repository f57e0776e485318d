/*
 * Maps seek bar progress onto customization settings. Mode 0 sets the screen font scale and size,
 * mode 1 the print font size, and any other mode the global debtRange. Each mode updates the label
 * as a live preview. saveSettings runs when the user releases the bar, not on each change.
 */
package app.listeners;

import android.widget.SeekBar;
import android.widget.TextView;

import app.config.AppConfig;
import com.pritator.zarinapp.ActivityCustomization;
import com.pritator.zarinapp.R;

public final class FontSizeSeekBarListener2 implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    public final ActivityCustomization customization;
    public final TextView label;

    public FontSizeSeekBarListener2(
            ActivityCustomization customization,
            TextView textView,
            int type
    ) {
        this.mode = type;
        this.customization = customization;
        this.label = textView;
    }

    public final void onProgressChanged(SeekBar seekBar, int loading, boolean fromuser) {


        switch (mode) {
            case 0:
                // Progress p gives scale (p+8)/10, label p+1 and a preview size of (p+3)*3 sp. For
                // example, p=2 gives scale 1.0, label 3 and 15 sp.
                float scale = Float.parseFloat(loading + 8 + "") / 10.0F;
                String base = customization.getString(R.string.fontSize);
                int place = loading + 1;
                label.setText(base + ": " + place);
                customization.fontScale = scale;
                customization.fontSize = place;
                label.setTextSize(2, (float) ((loading + 3) * 3));
                customization.hasUnsavedChanges = true;
                break;
            case 1:
                String base2 = customization.getString(R.string.fontSize);
                int place2 = loading + 1;
                label.setText(base2 + ": " + place2);
                customization.fontSizePrint = place2;
                // The print size is progress+1, previewed at 3*size+2 sp, so progress 0 gives size
                // 1 shown at 5 sp. Only this mode leaves hasUnsavedChanges alone.
                label.setTextSize(2, (float) (place2 * 3 + 2));
                break;
            default:
                // debtRange changes immediately on every move, while it is saved only on release.
                AppConfig.debtRange = loading;
                label.setText(loading + " " + customization.getString(R.string.vv));
                break;
        }

    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Both branches call saveSettings, so every mode is persisted when the touch ends.
        switch (mode) {
            case 0:
                customization.saveSettings();

                break;
            default:
                customization.saveSettings();
                break;
        }

    }
}
