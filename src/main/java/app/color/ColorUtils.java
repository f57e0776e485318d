package app.color;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Colour resources read through ContextCompat, with the theme on every API level. */
public final class ColorUtils {

    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    private ColorUtils() {
    }
}
