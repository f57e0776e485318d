package app.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;

/**
 * What an AppDialog shows: its title and content, an optional text input with its limits, and the
 * positive and negative buttons with their callbacks. Callers set the fields, then pass the builder
 * to new AppDialog(builder).
 */
public final class DialogBuilder {
    public final Context context;
    public String title;
    public String content;
    public Alignment titleGravity = Alignment.START;
    public Alignment contentGravity = Alignment.START;
    public Alignment buttonGravity = Alignment.START;
    public String positiveText;
    public String negativeText;
    public ColorStateList positiveColor;
    public boolean rightToLeft;
    public Typeface titleTypeface;
    public Typeface contentTypeface;
    /** An input field is shown when inputCallback is set. */
    public ButtonCallback inputCallback;
    public int inputType = 1;
    public int inputMinLength;
    public int inputMaxLength = -1;
    /** Colour of the input's underline while its length is outside the limits. */
    public int inputLimitColor;
    public boolean allowEmptyInput = true;
    public String inputHint;
    public String inputPrefill;
    public ButtonCallback onPositive;
    public ButtonCallback onNegative;

    public DialogBuilder(Context context) {
        this.context = context;
    }
}
