/*
 * Spinner that reports every setSelection(int) call to an extra listener, even when the position
 * does not change.
 */
package utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;

public class SpinnerPlus extends AppCompatSpinner {
    public AdapterView.OnItemSelectedListener listener;

    public SpinnerPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemSelectedEvenIfUnchangedListener(AdapterView.OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);

        // Runs after the superclass update and in addition to any listener set through
        // setOnItemSelectedListener; the id argument is always 0 rather than the adapter's item
        // id.
        if (listener != null) {
            listener.onItemSelected(this, getSelectedView(), position, 0);
        }
    }
}
