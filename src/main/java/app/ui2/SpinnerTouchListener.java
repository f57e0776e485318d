/*
 * Marks a form row's PropertyItem as selected when its spinner is touched while a choice past the
 * first entry is chosen.
 */
package app.ui2;

import android.view.MotionEvent;
import android.view.View;

import app.model.PropertyItem;

public final class SpinnerTouchListener implements View.OnTouchListener {
    public final FactorItemAdapter adapter;
    public final FormViewHolder panel;
    public final int position;

    public SpinnerTouchListener(FactorItemAdapter adapter, FormViewHolder panel, int position) {
        this.adapter = adapter;
        this.panel = panel;
        this.position = position;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Touching never clears the flag; index 0 simply leaves it as it was.
        if (panel.spinner.getSelectedItemPosition() > 0) {
            ((PropertyItem) adapter.items.get(position)).selected = true;
        }
        // Returning false lets the spinner handle the touch normally.
        return false;
    }
}
