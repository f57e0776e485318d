package app.compat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Drawables, colour lists and permission checks read through ContextCompat, so they work on
 * every API level the app runs on.
 */
public final class DrawableUtils {

    public static Drawable getDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }

    /** PackageManager.PERMISSION_GRANTED (0) when the app holds permission. */
    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static ColorStateList getColorStateList(int id, Context context) {
        return ContextCompat.getColorStateList(context, id);
    }

    private DrawableUtils() {
    }
}
