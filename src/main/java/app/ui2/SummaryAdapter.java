/*
 * Lists Stop records, one row each, showing a date, the time, and the latitude and longitude. A
 * row is inflated once and reused through the RowViewHolder kept in its tag. items, settings and
 * activity are public fields that must be set before the list is drawn, because getCount, getView
 * and getViewTypeCount read them.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import androidx.core.content.ContextCompat;

import com.pritator.zarinapp.R;

import app.model.RouteSettings;
import app.model.Stop;

import java.util.List;

public final class SummaryAdapter extends ArrayAdapter {
    public List items;
    public RouteSettings settings;
    public Activity activity;

    /**
     * getCount and getView read items, not the list passed to the superclass here.
     */
    public SummaryAdapter(Context context, int i, List list) {
        super(context, i, list);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        RowViewHolder viewHolder;
        if (convertView == null) {
            convertView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                    inflate(R.layout.news_paper, null);
            viewHolder = new RowViewHolder();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RowViewHolder) convertView.getTag();
        }
        List stops = items;
        // Positions past the end of items return the row unfilled; position + 1 <= size is the
        // same test as position < size.
        if (stops != null && position + 1 <= stops.size()) {
            // The views are looked up again on every bind, including for a reused row.
            viewHolder.titleView = convertView.findViewById(R.id.tvKalaName);
            viewHolder.subtitleView = convertView.findViewById(R.id.textViewSubtitle);
            viewHolder.quantityView = convertView.findViewById(R.id.tvCountValue);
            viewHolder.amountView = convertView.findViewById(R.id.tvSumValue);
            viewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(getContext(), R.drawable.baseline_heat_pump_24), null);
            viewHolder.subtitleView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(getContext(), R.drawable.ic_person_dark), null);
            viewHolder.subtitleView.setText(((Stop) items.get(position)).time);
            // The isMiladi setting picks miladiDate or shamsiDate for the title.
            if (settings.isMiladi) {
                viewHolder.titleView.setText(((Stop) items.get(position)).miladiDate);
            } else {
                viewHolder.titleView.setText(((Stop) items.get(position)).shamsiDate);
            }
            // String concatenation prints each coordinate in Java's default double form, for
            // example 35.7 as "35.7".
            viewHolder.quantityView.setText("" + ((Stop) items.get(position)).latitude);
            viewHolder.amountView.setText("" + ((Stop) items.get(position)).longitude);
        }
        return convertView;
    }

    @Override
    public final int getViewTypeCount() {
        // One view type per item, with a minimum of 1: 0 items give 1 and 5 items give 5.
        return items.size() <= 0 ? 1 : items.size();
    }
}
