package app.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.pritator.zarinapp.ActivityFinancePos;
import com.pritator.zarinapp.ActivityUpdate;
import app.model.Reminder;
import androidx.appcompat.app.AppCompatActivity;

/**
 * OnItemSelectedListener with two modes.
 *
 * <p><b>Mode 0:</b> copies the phone and name of the selected item of
 * {@code ActivityFinancePos} into the two given text views.</p>
 *
 * <p><b>Other modes:</b> unchecks the given check box, stores the selected
 * language id in {@code ActivityUpdate} (0 for the first entry) and refreshes
 * the given list.</p>
 */
public final class SpinnerSelectionListener2 implements AdapterView.OnItemSelectedListener
{

    public final int mode;

    public final AppCompatActivity host;

    public final TextView label;

    public final View target;


    public SpinnerSelectionListener2(AppCompatActivity host, TextView label, View target, int mode)
    {
        this.mode = mode;
        this.host = host;
        this.label = label;
        this.target = target;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        switch (mode)
        {
            // host must be an ActivityFinancePos, and the spinner position indexes itemList
            // directly.
            case 0:

                ((TextView) label).setText(((ActivityFinancePos) host).itemList.get(position).number);
                ((TextView) target).setText(((ActivityFinancePos) host).itemList.get(position).name);
                break;
            default:

                ((CheckBox) label).setChecked(false);
                // Position 0 has no languageItems entry; position n maps to languageItems[n - 1],
                // e.g. position 3 reads index 2.
                if (position == 0)
                    ((ActivityUpdate) host).ostanId = 0;
                else ((ActivityUpdate) host).ostanId = ((Reminder) ((ActivityUpdate) host).ostanList.get(position - 1)).id;
                ((ActivityUpdate) host).showFactors(((ListView) target));
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {

    }
}
