package app.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.pritator.zarinapp.R;

import java.util.List;

/**
 * The multiple-choice name lists of the filter dialogs: one row of R.layout.item_listview per name,
 * checked through the ListView's choice mode. mode tells the lists apart: 1 the map's customer
 * groups, 2 the not-sell reasons, 3 the customer picker's groups, 5 and 6 the update screen's main
 * and sub groups, 7 the tour's customer groups.
 */
public final class GroupListAdapter extends ArrayAdapter<String> {
    public final int mode;

    public GroupListAdapter(Context context, List<String> names, int mode) {
        super(context, R.layout.item_listview, names);
        this.mode = mode;
    }
}
