// Stand-in for the Tooltip library (com.tooltip.Tooltip, ViHtarb, not served here): a text bubble in a popup
// window beside its anchor view.
package com.tooltip;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public final class Tooltip {
    private final PopupWindow popup;

    /**
     * Builds a plain rounded text bubble with no arrow, unlike the real library, which draws an
     * arrow pointing at the anchor.
     */
    private Tooltip(Builder builder) {
        TextView text = new TextView(builder.anchor.getContext());
        text.setText(builder.text);
        text.setTextSize(builder.textSize);
        text.setTextColor(builder.textColor);
        text.setTypeface(builder.typeface);
        text.setLineSpacing(builder.lineSpacingExtra, builder.lineSpacingMultiplier);
        text.setPadding(builder.padding, builder.padding, builder.padding, builder.padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(builder.backgroundColor);
        background.setCornerRadius(builder.cornerRadius);
        text.setBackground(background);
        popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(builder.cancelable);
        popup.setFocusable(builder.cancelable);
        if (builder.dismissOnClick) {
            text.setOnClickListener(v -> dismiss());
        }
    }

    /**
     * Only Gravity.TOP puts the bubble above the anchor. Any other gravity, including START, END,
     * LEFT and RIGHT, which the real library places beside the anchor, puts it below, centred
     * horizontally.
     */
    private void show(View anchor, int gravity) {
        View content = popup.getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int x = (anchor.getWidth() - content.getMeasuredWidth()) / 2;
        if (gravity == Gravity.TOP) {
            popup.showAsDropDown(anchor, x, -anchor.getHeight() - content.getMeasuredHeight());
        } else {
            popup.showAsDropDown(anchor, x, 0);
        }
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void dismiss() {
        popup.dismiss();
    }

    public static final class Builder {
        private final View anchor;
        private boolean cancelable;
        private boolean dismissOnClick;
        private float textSize = 13f;
        private ColorStateList textColor = ColorStateList.valueOf(Color.WHITE);
        private int backgroundColor = Color.GRAY;
        private int padding = 16;
        private float cornerRadius = 8f;
        private Typeface typeface;
        private float lineSpacingExtra;
        private float lineSpacingMultiplier = 1f;
        private int gravity = Gravity.BOTTOM;
        private CharSequence text;

        public Builder(View anchor) {
            this.anchor = anchor;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setDismissOnClick(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
            return this;
        }

        public Builder setTextSize(float size) {
            textSize = size;
            return this;
        }

        public Builder setTextColor(ColorStateList color) {
            textColor = color;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder setPadding(int padding) {
            this.padding = padding;
            return this;
        }

        public Builder setPadding(float padding) {
            return setPadding((int) padding);
        }

        public Builder setTypeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public Builder setLineSpacing(float extra, float multiplier) {
            lineSpacingExtra = extra;
            lineSpacingMultiplier = multiplier;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Tooltip show() {
            Tooltip tooltip = new Tooltip(this);
            tooltip.show(anchor, gravity);
            return tooltip;
        }
    }
}
