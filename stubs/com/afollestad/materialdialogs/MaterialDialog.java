// Stand-in for material-dialogs (com.afollestad.material-dialogs:core 0.9.6.0, which needs the old support library): a plain AlertDialog with a title, content and positive/negative buttons.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.TextView;

public class MaterialDialog extends AlertDialog {
    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    private final Builder builder;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        if (builder.title != null) {
            TextView title = new TextView(builder.context);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, builder.context.getResources().getDisplayMetrics());
            title.setPadding(padding, padding, padding, 0);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            title.setText(builder.title);
            title.setGravity(builder.titleGravity.getGravityInt());
            if (builder.mediumFont != null) title.setTypeface(builder.mediumFont);
            title.setCompoundDrawablesRelativeWithIntrinsicBounds(builder.icon, null, null, null);
            title.setCompoundDrawablePadding(padding / 2);
            setCustomTitle(title);
        }
        setMessage(builder.content);
        setCancelable(builder.cancelable);
        if (builder.positiveText != null) {
            setButton(BUTTON_POSITIVE, builder.positiveText, (dialog, which) -> call(builder.onPositive, DialogAction.POSITIVE));
        }
        if (builder.negativeText != null) {
            setButton(BUTTON_NEGATIVE, builder.negativeText, (dialog, which) -> call(builder.onNegative, DialogAction.NEGATIVE));
        }
    }

    private void call(SingleButtonCallback callback, DialogAction which) {
        if (callback != null) callback.onClick(this, which);
    }

    @Override
    protected void onStart() {
        super.onStart();
        TextView message = findViewById(android.R.id.message);
        if (message != null) {
            message.setGravity(builder.contentGravity.getGravityInt());
            if (builder.regularFont != null) message.setTypeface(builder.regularFont);
        }
        style(getButton(BUTTON_POSITIVE), builder.positiveColor);
        style(getButton(BUTTON_NEGATIVE), builder.negativeColor);
        // Nothing here gives the neutral button text, so the framework keeps that button hidden
        // and neutralColor shows on nothing; the library's Builder has neutralText to give it one.
        style(getButton(BUTTON_NEUTRAL), builder.neutralColor);
    }

    private void style(Button button, ColorStateList color) {
        if (button == null) return;
        if (color != null) button.setTextColor(color);
        if (builder.mediumFont != null) button.setTypeface(builder.mediumFont);
    }

    public static class Builder {
        protected final Context context;
        protected CharSequence title;
        protected CharSequence content;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        protected GravityEnum titleGravity = GravityEnum.START;
        protected GravityEnum contentGravity = GravityEnum.START;
        protected Typeface mediumFont;
        protected Typeface regularFont;
        protected ColorStateList positiveColor;
        protected ColorStateList negativeColor;
        protected ColorStateList neutralColor;
        protected SingleButtonCallback onPositive;
        protected SingleButtonCallback onNegative;
        protected Drawable icon;
        protected boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder positiveText(CharSequence text) {
            positiveText = text;
            return this;
        }

        public Builder positiveText(int textRes) {
            return positiveText(context.getText(textRes));
        }

        public Builder negativeText(CharSequence text) {
            negativeText = text;
            return this;
        }

        public Builder negativeText(int textRes) {
            return negativeText(context.getText(textRes));
        }

        public Builder titleGravity(GravityEnum gravity) {
            titleGravity = gravity;
            return this;
        }

        public Builder contentGravity(GravityEnum gravity) {
            contentGravity = gravity;
            return this;
        }

        /** The framework dialog keeps its buttons at the end; the gravity is taken and not applied. */
        public Builder buttonsGravity(GravityEnum gravity) {
            return this;
        }

        public Builder typeface(Typeface medium, Typeface regular) {
            mediumFont = medium;
            regularFont = regular;
            return this;
        }

        public Builder positiveColor(ColorStateList color) {
            positiveColor = color;
            return this;
        }

        public Builder negativeColor(ColorStateList color) {
            negativeColor = color;
            return this;
        }

        public Builder neutralColor(ColorStateList color) {
            neutralColor = color;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        public Builder icon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
