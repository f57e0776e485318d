/*
 * Shows a swipeable list of Alarm entries, one row each with the entry's name and description.
 * onCreateViewHolder inflates the row and attaches a swipe listener. onBindViewHolder fills the
 * texts, sets a double-click listener and registers the row with the swipe library's item manager.
 * items is held untyped, and each element is cast to Alarm when bound.
 */
package app.ui2;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Alarm;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.pritator.zarinapp.R;

import java.util.ArrayList;

public final class SwipeItemAdapter3 extends RecyclerSwipeAdapter {
    public final ArrayList items;

    public SwipeItemAdapter3(AppCompatActivity activity, ArrayList arrayList) {
        this.items = arrayList;
        Typeface.createFromAsset(activity.getAssets(), "fonts/" + activity.getString(R.string.typeface));
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final long getItemId(int i9) {
        // Ids are positions, so they change when rows are inserted or removed.
        return i9;
    }

    @Override
    public final int getItemViewType(int i9) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the same
        // position.
        return i9;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i9) {
        PropertyItemHolder propertyItemHolder = (PropertyItemHolder) viewHolder;
        SwipeLayout swipeLayout = propertyItemHolder.swipeLayout;
        // A new DoubleClickListener of kind 7 is set on every bind.
        swipeLayout.setOnDoubleClickListener(new DoubleClickListener(7, swipeLayout.getContext()));
        StringBuilder sb = new StringBuilder();
        ArrayList arrayList = this.items;
        sb.append(((Alarm) arrayList.get(i9)).name);
        // Appending "" turns the name into a String; a null name shows as null.
        sb.append("");
        propertyItemHolder.primaryText.setText(sb.toString());
        propertyItemHolder.secondaryText.setText(((Alarm) arrayList.get(i9)).description);
        // bindView on the swipe adapter's mItemManger ties this row's swipe state to position i9.
        this.mItemManger.bindView(propertyItemHolder.itemView, i9);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i9) {
        // Builds a PropertyItemHolder and fills its swipe layout and its two text views by id.
        View inflate = SqlUtil.inflate(viewGroup, R.layout.pattern_price, viewGroup, false);
        PropertyItemHolder propertyItemHolder = new PropertyItemHolder(inflate);
        propertyItemHolder.swipeLayout = (SwipeLayout) inflate.findViewById(R.id.list_2_swipe_layout_Id);
        // The listener from SqlUtil.createSwipeListener is set up with the LayDown show mode.
        NoOpSwipeListener noOpSwipeListener = SqlUtil.createSwipeListener(propertyItemHolder.swipeLayout, SwipeLayout.ShowMode.LayDown);
        propertyItemHolder.swipeLayout.addSwipeListener(noOpSwipeListener);
        propertyItemHolder.primaryText = (TextView) inflate.findViewById(R.id.tvPrimaryAlarmId);
        propertyItemHolder.secondaryText = (TextView) inflate.findViewById(R.id.tvSecondaryId);
        return propertyItemHolder;
    }
}
