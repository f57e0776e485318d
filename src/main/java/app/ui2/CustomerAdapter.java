/*
 * Backs a RecyclerView of swipeable Leg rows. The list, context, edit flag, selected index,
 * repository and progress dialog all sit in static fields, which it shares with SyncTask in mode
 * 0; that task sends from the same list and selection and shows its dialog through this class.
 * onCreateViewHolder inflates item_customer1 once per holder and caches its views.
 * onBindViewHolder fills them from the item at the position, colours the row for edit mode or
 * selection, and attaches listeners bound to that position. Because the state is static, every
 * instance and the sending task see one shared list and selection.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.pritator.zarinapp.R;

import java.util.ArrayList;

import app.db.DatabaseHelper;
import app.model.Leg;
import app.compat.DrawableUtils;
import app.util.TextUtils2;
import app.adapter.RecyclerAdapterBase;
import app.dialog.ProgressDialogBuilder;
import app.recycler.ViewHolderBase;

public final class CustomerAdapter extends RecyclerAdapterBase {
    public static Context context;
    public static ArrayList<Leg> items;

    /**
     * When true, every row is highlighted, and SyncTask mode 0 resets selectedIndex to 0 and sends
     * with the edit flag set.
     */
    public static boolean editMode = false;
    /**
     * -1 means no row is chosen. A non-negative value is the position highlighted while editMode
     * is false, and the item SyncTask mode 0 sends.
     */
    public static int selectedIndex = -1;

   public static DatabaseHelper repository;
    /**
     * Each new mode 0 SyncTask replaces this in onPreExecute, and its handleResult dismisses
     * whatever the field then holds.
     */
    public static ProgressDialogBuilder progressDialog;


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolderBase viewHolder, int position) {
        SwipeButtonViewHolder swipeButtonViewHolder = (SwipeButtonViewHolder) viewHolder;
        swipeButtonViewHolder.swipeLayout.setOnDoubleClickListener(new DoubleClickListener(2, context));
       // kind 0 gets the deleted-style background; any other value gets the added-style one.
       if (items.get(position).kind == 0)
           swipeButtonViewHolder.titleView.setBackground(context.getResources().getDrawable(R.drawable.layout_item_cus_deleted));
        else
           swipeButtonViewHolder.titleView.setBackground(context.getResources().getDrawable(R.drawable.layout_item_cus_added));


        TextUtils2.appendAndSetText(new StringBuilder(),
                items.get(position).id, "",
                swipeButtonViewHolder.titleView);

        // name is passed with subtitleView to SqlUtil.setTextNewBuilder, and the builder it
        // returns is joined with price. That string is passed with priceView and joined with
        // count, and only the final string is set directly, on countView.
        String addressValue = TextUtils2.concat(SqlUtil.setTextNewBuilder(swipeButtonViewHolder.subtitleView, items.get(position).name), items.get(position).price, "");
        String priceValue = TextUtils2.concat(SqlUtil.setTextNewBuilder(swipeButtonViewHolder.priceView, addressValue), items.get(position).count, "");

        swipeButtonViewHolder.countView.setText(priceValue);

        swipeButtonViewHolder.actionButton.setOnClickListener(new ClickActionListener(position, 0));
        // Both branches set a colour because a recycled view keeps the background of the row it
        // showed before. In edit mode every row is bluelight.
        if (CustomerAdapter.editMode)
            swipeButtonViewHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.bluelight));
        else
            swipeButtonViewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
        // Outside edit mode this overrides the colour above so only the selected row is bluelight.
        // For example, selectedIndex 2 highlights position 2 and clears every other row.
        if (!CustomerAdapter.editMode) {
            if (selectedIndex == position)
                swipeButtonViewHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.bluelight));
            else
                swipeButtonViewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
        // Listeners are rebuilt on each bind because they capture the position; a recycled view
        // would otherwise act on its old row.
        swipeButtonViewHolder.itemView.findViewById(R.id.footer).setOnClickListener(new MultiClickListener(position, 1, this));

        // Hands the row to the inherited item manager so its swipe open or closed state follows
        // the position rather than the recycled view.
        this.mItemManger.bindView(swipeButtonViewHolder.itemView, position);
    }

    @Override
    public ViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
       View view = SqlUtil.inflate(parent, R.layout.item_customer1, parent, false);


        SwipeButtonViewHolder swipeButtonViewHolder = new SwipeButtonViewHolder(view);
        swipeButtonViewHolder.swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe);
        NoOpSwipeListener swipeImplOnItem = SqlUtil.createSwipeListener(swipeButtonViewHolder.swipeLayout, SwipeLayout.ShowMode.LayDown);
        swipeButtonViewHolder.swipeLayout.addSwipeListener(swipeImplOnItem);
        // footerLayout is static on SwipeButtonViewHolder, so it holds the footer of the most
        // recently created row, not just this holder's.
        SwipeButtonViewHolder.footerLayout = (LinearLayout) view.findViewById(R.id.footer);

        swipeButtonViewHolder.actionButton = (Button) view.findViewById(R.id.btn_down);
        // The edit icon becomes the button's top drawable, with no left, right or bottom drawable.
        swipeButtonViewHolder.actionButton.setCompoundDrawablesWithIntrinsicBounds(null,
                DrawableUtils.getDrawable(context, R.drawable.ic_edit), null, null);
        swipeButtonViewHolder.titleView = (TextView) view.findViewById(R.id.tv_title);
        swipeButtonViewHolder.subtitleView = (TextView) view.findViewById(R.id.tv_subtitle);
        swipeButtonViewHolder.priceView = (TextView) view.findViewById(R.id.tv_price);
        swipeButtonViewHolder.countView = (TextView) view.findViewById(R.id.tv_count);

        return swipeButtonViewHolder;
    }

}
