/*
 * Numeric text field for amounts that attaches a ThousandsSeparatorWatcher only while it has
 * focus. Input is limited to decimal numbers of at most 100 characters.
 */
package utility;

import android.content.Context;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import app.db.ThousandsSeparatorWatcher;

public class CurrencyEditText extends AppCompatEditText {

    public final ThousandsSeparatorWatcher watcher;

    public CurrencyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        watcher = new ThousandsSeparatorWatcher(this);

        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setHint("");
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        // Each add on focus gain is paired with a remove on focus loss, so the single watcher
        // instance is not left attached while the field is idle.
        if (focused) {
            addTextChangedListener(watcher);
        } else {
            removeTextChangedListener(watcher);
        }

        boolean isEmpty;

        if (focused) {
            isEmpty = getText().toString().isEmpty();
        } else {
            isEmpty = getText().toString().equals("");
        }

        // On focus gain the watcher is already attached when setText runs, so it sees this change;
        // on focus loss it has been removed first and does not.
        if (isEmpty) {
            setText("");
        }
    }
}
