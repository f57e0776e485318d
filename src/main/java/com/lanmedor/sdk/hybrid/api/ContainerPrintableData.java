/*
 * Wraps a given view in a white vertical LinearLayout. The layout is fixed at PAPER_WIDTH pixels
 * wide and grows as tall as its content. The width sits in the container's layout params, so a
 * measure pass that reads them lays the content out at paper width.
 */
package com.lanmedor.sdk.hybrid.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Puts printable content on a white strip as wide as the printer's paper.
 */
public class ContainerPrintableData implements PrintableData {
    /**
     * Dots across a 58 mm receipt.
     */
    public static final int PAPER_WIDTH = 384;

    private final View content;

    public ContainerPrintableData(View content) {
        this.content = content;
    }

    @Override
    public View toView(Context context) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        container.setLayoutParams(new ViewGroup.LayoutParams(PAPER_WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A view can have only one parent, and addView would throw IllegalStateException if
        // content were still attached elsewhere. It is therefore detached first, which also
        // removes it from any screen it was on.
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        // The content fills the container's width and wraps its own height.
        container.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return container;
    }
}
