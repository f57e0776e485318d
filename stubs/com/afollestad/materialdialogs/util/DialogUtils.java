// Stand-in for material-dialogs (com.afollestad.material-dialogs:core 0.9.6.0): colour helpers for the dialog's buttons.
package com.afollestad.materialdialogs.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;

public class DialogUtils {
    /** The given colour for an enabled button, the same colour faded for a disabled one. */
    public static ColorStateList getActionTextStateList(Context context, int color) {
        int disabled = Color.argb(Color.alpha(color) * 2 / 5, Color.red(color), Color.green(color), Color.blue(color));
        return new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {}}, new int[]{disabled, color});
    }
}
