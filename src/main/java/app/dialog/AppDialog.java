/*
 * Builds every view once in the constructor from the builder's fields, but leaves the positive
 * button's colour and the input check to onStart, once the dialog's buttons exist. The body is a
 * vertical layout holding the content text and, only when inputCallback is set, an EditText. The
 * button listeners read the builder when they are clicked, so a callback changed on the builder
 * after construction is still used. The input's text watcher runs once as soon as it is attached,
 * so a prefilled or empty field shows the right tint and button state before any typing.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's message dialog built from a DialogBuilder: a title, a content text, an optional text
 * input and positive and negative buttons. With an input, the positive button is enabled only
 * while the text's length is within the builder's limits (empty text only when allowed), and
 * pressing it hands the text to the input callback and calls it before the positive one.
 */
public final class AppDialog extends AlertDialog {
    public final DialogBuilder builder;
    public EditText input;

    public AppDialog(DialogBuilder builder) {
        super(builder.context);
        this.builder = builder;
        // Twenty density-independent pixels converted to real pixels for this screen; at density
        // 2.0 this is 40 px, and the body's top padding is half of it, 20 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, builder.context.getResources().getDisplayMetrics());
        if (builder.title != null) {
            TextView title = new TextView(builder.context);
            title.setPadding(padding, padding, padding, 0);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            title.setText(builder.title);
            title.setGravity(builder.titleGravity.gravity);
            if (builder.titleTypeface != null) title.setTypeface(builder.titleTypeface);
            if (builder.rightToLeft) title.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            setCustomTitle(title);
        }
        LinearLayout body = new LinearLayout(builder.context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(padding, padding / 2, padding, 0);
        if (builder.rightToLeft) body.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        if (builder.content != null) {
            TextView content = new TextView(builder.context);
            content.setText(builder.content);
            content.setGravity(builder.contentGravity.gravity);
            if (builder.contentTypeface != null) content.setTypeface(builder.contentTypeface);
            body.addView(content);
        }
        if (builder.inputCallback != null) {
            input = new EditText(builder.context);
            input.setInputType(builder.inputType);
            // The limit is only set when it is positive, and the default of -1 leaves the length
            // open; with a limit the filter cuts typed or pasted text, so the length never goes
            // past it.
            if (builder.inputMaxLength > 0) input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(builder.inputMaxLength)});
            if (builder.inputHint != null) input.setHint(builder.inputHint);
            if (builder.inputPrefill != null) input.setText(builder.inputPrefill);
            if (builder.contentTypeface != null) input.setTypeface(builder.contentTypeface);
            body.addView(input);
        }
        setView(body);
        if (builder.positiveText != null) {
            setButton(BUTTON_POSITIVE, builder.positiveText, (dialog, which) -> {
                // input is never null here, because it is created under the same inputCallback
                // check; the text is handed over first, then the callback's own click, then
                // onPositive.
                if (builder.inputCallback != null) builder.inputCallback.onInput(input.getText());
                if (builder.inputCallback != null) builder.inputCallback.onButtonClick();
                if (builder.onPositive != null) builder.onPositive.onButtonClick();
            });
        }
        if (builder.negativeText != null) {
            setButton(BUTTON_NEGATIVE, builder.negativeText, (dialog, which) -> {
                if (builder.onNegative != null) builder.onNegative.onButtonClick();
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Guarded for null, so a dialog without a positive button still gets its input watcher.
        Button positive = getButton(BUTTON_POSITIVE);
        if (positive != null && builder.positiveColor != null) positive.setTextColor(builder.positiveColor);
        if (input != null) {
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    int length = s.length();
                    // Example with min 3 and max 10: "ab" has length 2 and is out of range, "abcd"
                    // is in range; with max at 0 or below only the minimum counts.
                    boolean inRange = length >= builder.inputMinLength && (builder.inputMaxLength <= 0 || length <= builder.inputMaxLength);
                    // A null tint restores the default underline, so empty text is never coloured,
                    // even below the minimum.
                    input.setBackgroundTintList(inRange || length == 0 ? null : ColorStateList.valueOf(builder.inputLimitColor));
                    // Empty text follows allowEmptyInput alone; for instance "ab" with min 3
                    // disables the button.
                    if (positive != null) positive.setEnabled(length == 0 ? builder.allowEmptyInput : inRange);
                }
            };
            input.addTextChangedListener(watcher);
            // Runs the check on the current text right away; with min 1, allowEmptyInput false and
            // no prefill, the button starts disabled.
            watcher.afterTextChanged(input.getText());
        }
    }
}
