/*
 * Builds a titleless dialog entirely in code: a vertical column with the message, an OK button
 * and, only when a cancel listener is passed, a Cancel button. Each button dismisses the dialog
 * before it calls its listener.
 */
package com.lanmedor.sdk.hybrid.api;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message with a confirm button, and a cancel button when a cancel action is given. Either
 * button closes the dialog after its action.
 */
public class AnnounceDialog extends Dialog {

    public AnnounceDialog(Context context, String message, final View.OnClickListener confirmListener, int iconRes, final View.OnClickListener cancelListener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels. For example, at density 2.0 the padding is 32 px on every
        // side.
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        TextView messageView = new TextView(context);
        messageView.setText(message);
        // An iconRes of 0 means no icon; any other resource is drawn above the message text.
        if (iconRes != 0) {
            messageView.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        }
        layout.addView(messageView);

        Button confirmButton = new Button(context);
        confirmButton.setText(android.R.string.ok);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first means the dialog is already closing when the listener runs,
                // even if that listener throws or opens another dialog.
                dismiss();
                // The confirm listener may be null, and then OK only closes the dialog.
                if (confirmListener != null) {
                    confirmListener.onClick(view);
                }
            }
        });
        layout.addView(confirmButton);

        // With no cancel listener there is no Cancel button at all. Back press can still close the
        // dialog, since a Dialog is cancelable by default.
        if (cancelListener != null) {
            Button cancelButton = new Button(context);
            cancelButton.setText(android.R.string.cancel);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    cancelListener.onClick(view);
                }
            });
            layout.addView(cancelButton);
        }
        setContentView(layout);
    }
}
