/*
 * Spinner that opens a multiple-choice dialog over a list of Record objects and shows the ticked
 * names, comma-separated, as its single adapter entry. setItems must come first: it stores the
 * list and sizes the selected array to match, and every other method indexes both by the same
 * position. Dialog ticks reach selected through onClick, and the selection can be read back as
 * records or as a string of ids.
 */
package utility;

import app.listeners.InputDialogClickListener;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import androidx.appcompat.widget.AppCompatSpinner;

import app.db.SelectionCallback;
import app.db.MultiSelectClickListener;
import app.db.Record;

public class MultiSelectSpinner extends AppCompatSpinner implements DialogInterface.OnMultiChoiceClickListener {

    /**
     * Set by setOnPositiveButtonClickListener; nothing in this class calls it.
     */
    public SelectionCallback listener;

    public ArrayList items = null;

    /**
     * Holds the summary text; after setItems it contains exactly one string, since every update
     * clears it before adding.
     */
    public final ArrayAdapter adapter;

    public boolean[] selected = null;

    public MultiSelectSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);

        adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item);
        // Calls the superclass version because this class's setAdapter override always throws.
        super.setAdapter(adapter);
    }

    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // which is the tapped row's position in the dialog list; a position past the array, or a
        // call before setItems, throws.
        if (selected != null && which < selected.length) {
            selected[which] = isChecked;

            adapter.clear();
            adapter.add(buildSelectionText());
        } else {
            throw new IllegalArgumentException("Argument 'which' is out of bounds.");
        }
    }

    /**
     * Rebuilt from items on every click, so the dialog always shows the current list.
     */
    public boolean performClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        // Copies each record's name into an array because the dialog takes plain strings.
        String[] items_arr = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            Record record = (Record) items.get(i);

            String name = record.name;
            items_arr[i] = name;
        }

        // selected supplies the dialog's initial ticks, and this spinner receives each toggle
        // through onClick.
        builder.setMultiChoiceItems(items_arr, selected, this);

        String str_1 = getContext().getString(2131886827);
        builder.setPositiveButton(str_1, new MultiSelectClickListener(this));

        String str_2 = "unselect";
        builder.setNegativeButton(str_2, new InputDialogClickListener(4, this, builder));
        builder.show();

        // Returning true marks the click as handled.
        return true;
    }

    public void setItems(ArrayList<Record> items) {
        this.items = items;

        // A fresh all-false array the same length as the list keeps indices aligned; the adapter
        // is reset to a blank summary.
        selected = new boolean[items.size()];

        adapter.clear();
        adapter.add("");

        Arrays.fill(selected, false);
    }

    public void setSelection(ArrayList<Record> selection) {

        // Clears all ticks first, so records absent from selection end up unselected.
        for(int i = 0; i < selected.length; i++) {
            selected[i] = false;
        }

        // Matches on the active field rather than object identity, so one token can tick several
        // items and a token with no match is ignored. Example: items with active A, B, A and one
        // token with active A tick positions 0 and 2.
        for (Record token : selection) {

            for (int j = 0; j < items.size(); j++) {
                Record record =  (Record) items.get(j);

                if(record.active.equals(token.active)) {
                    selected[j] = true;
                }
            }
        }

        adapter.clear();
        adapter.add(buildSelectionText());
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        throw new RuntimeException(
                "setAdapter is not supported by MultiSelectSpinner.");
    }

    /**
     * The flag turns true after the first ticked item, so ", " goes only between names: ticks on
     * Apple and Cherry give "Apple, Cherry", and no ticks give an empty string.
     */
    public final String buildSelectionText() {
        StringBuilder spinnerBuffer = new StringBuilder();

        boolean someUnselected = false;
        for (int i = 0; i < items.size(); i++) {
            if (selected[i] == true) {
                if (someUnselected) {
                    spinnerBuffer.append(", ");
                }
                someUnselected = true;
                Record item = (Record) items.get(i);
                spinnerBuffer.append(item.name);
            }
        }

        return spinnerBuffer.toString();
    }

    public String getSelectedItemsString() {
        String str = "";

        // Each selected id is prefixed with a comma, so ids 3 and 7 give ",3,7" and no selection
        // gives an empty string.
        for (int i = 0; i < items.size(); i++) {
            if (selected[i] == true) {
                Record item = (Record) items.get(i);

                str = str + "," + item.id;
            }
        }

        return str;
    }

    /**
     * Records come back in list order, not in the order they were ticked.
     */
    public ArrayList<Record> getSelectedItems() {
        ArrayList<Record> selectedItems = new ArrayList<>();

        for (int i = 0; i < items.size(); i++) {
            if(selected[i] == true) {
                Record item = (Record) items.get(i);

                selectedItems.add(item);
            }
        }

        return selectedItems;
    }

    public void setOnPositiveButtonClickListener(SelectionCallback listener) {
        this.listener = listener;
    }
}
