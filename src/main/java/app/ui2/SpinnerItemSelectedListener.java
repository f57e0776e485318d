/*
 * Reacts to a spinner pick inside a FactorItemAdapter row by posting a SelectionUpdater 200 ms
 * later, carrying this row's position and the picked index.
 */
package app.ui2;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

public final class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final FactorItemAdapter owner;
    public final FormViewHolder spinnerState;
    public final int position;

    public SpinnerItemSelectedListener(FactorItemAdapter owner, FormViewHolder spinnerState, int position) {
        this.owner = owner;
        this.spinnerState = spinnerState;
        this.position = position;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        // While the holder's selected flag is set, one selection event is swallowed and the flag
        // is cleared. Later picks go through.
        if (spinnerState.selected) {
            spinnerState.selected = false;
            return;
        }
        try {
            // The Handler is bound to the looper of the calling thread, which for selection
            // callbacks is the UI thread.
            Handler mainHandler = new Handler();
            SelectionUpdater task = new SelectionUpdater(this, this.position, position);
            mainHandler.postDelayed(task, 200L);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
