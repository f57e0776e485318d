package app.support;

import android.content.Context;
import android.content.res.ColorStateList;

import com.afollestad.materialdialogs.util.DialogUtils;

public final class LanguageUtils {

    /** The colours of a dialog button drawn in color: as given when enabled, faded when not. */
    public static ColorStateList colorList(int color, Context context) {
        return DialogUtils.getActionTextStateList(context, color);
    }
}
