/*
 * Shows one row per Statistic with its name, its rounded value and a progress bar filled to that
 * value's percentage of total. The activity is held weakly, and binding does nothing once it has
 * been collected. colorMode picks one bar tint for all rows.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pritator.zarinapp.R;

import app.db.AppUtils;
import app.model.Statistic;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class CategoryProgressAdapter extends RecyclerView.Adapter {

    public final ArrayList items;
    public final WeakReference contextRef;
    /**
     * The denominator for every row's percentage. If it is 0, the double division gives Infinity
     * for a positive value, which the int cast turns into Integer.MAX_VALUE, and NaN for a zero
     * value, which the cast turns into 0.
     */
    public final int total;
    public final int colorMode;

    public CategoryProgressAdapter(Activity context, ArrayList list, int total, int mode) {
        contextRef = new WeakReference<>(context);
        items = list;
        this.total = total;
        colorMode = mode;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        // Each position gets its own view type, so a row view is never recycled for a different
        // position.
        return position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProgressViewHolder vh = (ProgressViewHolder) holder;
        Context context = (Context) contextRef.get();
        if (context == null) return;

        Statistic item = (Statistic) items.get(position);

        vh.titleView.setText(item.name);
        vh.amountView.setText(AppUtils.formatNumber(AppUtils.round(item.value, 0)));

        // Share of the total, in percent.
        double s100 = item.value * 100.0;
        // For example, a value of 250 with a total of 1000 gives 25000 / 1000 = 25. The cast
        // truncates, so 33.9 becomes 33 before rounding.
        int percent = (int) (s100 / total);
        int spValue = (int) AppUtils.round(percent, 0);

        ProgressBar bar = vh.progressBar;
        bar.setProgress(spValue);

        // colorMode 0 gives the neutral tint and any other value gives teal.
        int colorRes = colorMode == 0 ? R.color.system_neutral2_500 : R.color.teal_200;

        bar.setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(context, colorRes)));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = SqlUtil.inflate(parent, R.layout.artist_row, parent, false);
        ProgressViewHolder vh = new ProgressViewHolder(view);
        vh.titleView = view.findViewById(R.id.textView);
        vh.amountView = view.findViewById(R.id.sumTextView);
        vh.progressBar = view.findViewById(R.id.progressBar);

        return vh;
    }
}
