/*
 * Binds a list of Fare warehouses to rows of custom_layout. onCreateViewHolder inflates a row and
 * keeps its three views in a TextLayoutHolder, and onBindViewHolder fills them by position from
 * items. The highlight depends only on selectedId, which callers set directly. RecyclerView
 * redraws only rows it is told to rebind, so rows already on screen keep their old background
 * until the adapter is notified of the change.
 */
package app.ui2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.pritator.zarinapp.R;

import java.util.ArrayList;

import app.model.Fare;

/**
 * The distribution screen's warehouse row for the lading: each warehouse's id and name, the one
 * whose id equals selectedId on the darker background (-1: none selected).
 */
public final class AnbarAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final ArrayList<Fare> items;
    /**
     * The highlight is matched by warehouse id, not by position, so it still follows the right
     * warehouse if items is reordered.
     */
    public int selectedId = -1;

    public AnbarAdapter(Context context, ArrayList<Fare> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View row = SqlUtil.inflate(viewGroup, R.layout.custom_layout, viewGroup, false);
        TextLayoutHolder holder = new TextLayoutHolder(row);
        // The name is shown in the view whose id is dateView, and the warehouse id in codeView.
        holder.nameView = (TextView) row.findViewById(R.id.dateView);
        holder.valueView = (TextView) row.findViewById(R.id.codeView);
        holder.rowLayout = (LinearLayout) row.findViewById(R.id.rowLayout);
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        TextLayoutHolder holder = (TextLayoutHolder) viewHolder;
        holder.nameView.setText(items.get(i).name);
        holder.valueView.setText(String.valueOf(items.get(i).id));
        // Example: with selectedId 5, the row of warehouse 5 gets the blue gradient and every
        // other row gets the light blue one. With the default -1, every row is light blue unless
        // some warehouse has id -1.
        holder.rowLayout.setBackground(context.getResources().getDrawable(items.get(i).id == selectedId
                ? R.drawable.blue_gradient_custom_list : R.drawable.light_blue_gradient_custom_list));
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
