/*
 * Shows NoSell records as swipeable rows with id, customer name, description and date, and colors
 * rows by a highlight state. The list, database helper and highlight fields are static, so all
 * instances share one state and each new adapter replaces the list and database. onBindViewHolder
 * looks up the customer name through DatabaseHelper on every bind and picks the background from
 * highlightEnabled and selectedPosition. The context is held weakly, and binding stops once it is
 * gone.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.db.DatabaseHelper;
import app.dialog.ProgressDialogBuilder;
import app.model.NoSell;

public final class SelectableAdapter extends RecyclerSwipeAdapter {

    /**
     * Held weakly so the adapter does not keep the context alive; get() returns null once it has
     * been collected.
     */
    public final WeakReference contextRef;
    public static ArrayList items;
    public static DatabaseHelper database;
    public static ProgressDialogBuilder progressDialog;
    public static KProgressHUD loader;
    public static boolean highlightEnabled;
    /**
     * -1 means no row is selected, since no position is negative.
     */
    public static int selectedPosition = -1;

    public SelectableAdapter(Context context, ArrayList arrayList) {
        this.contextRef = new WeakReference<>(context);
        items = arrayList;
        Context context1 = (Context) this.contextRef.get();
        if (context1 != null) {
            // The database is replaced only while the context is present; otherwise the previous
            // static helper stays in place.
            database = new DatabaseHelper(context1);
            Typeface.createFromAsset(context1.getAssets(), "fonts/" + context1.getString(2131886472));
            Typeface.createFromAsset(context1.getAssets(), "fonts/" + context1.getString(2131886471));
        }
    }
    @Override
    public final int getItemCount() {
        return items.size();
    }
    @Override
    public final int getItemViewType(int i) {
        return i;
    }
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolderBase, final int i) {
        ActionItemHolder actionItemHolder = (ActionItemHolder)viewHolderBase;
        // If the context is gone, the holder keeps whatever an earlier bind left in it.
        Context context = (Context)this.contextRef.get();
        if (context == null)
            return;

        actionItemHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);

        actionItemHolder.idText.setText("" + ((NoSell)items.get(i)).id);
        // This runs one database lookup per bound row, repeated on every scroll back into view.
        actionItemHolder.customerText.setText((CharSequence)database.getCustomerName(((NoSell)items.get(i)).customerId));
        actionItemHolder.descriptionText.setText(((NoSell)items.get(i)).description);
        actionItemHolder.dateText.setText(((NoSell)items.get(i)).date);
        // Button taps pass the position and code 2 to the listener.
        actionItemHolder.actionButton.setOnClickListener(new DialogClickListener(i, 2));
        // With highlightEnabled set, every row gets the highlight color. Otherwise only
        // selectedPosition does and the rest get 0, a transparent background; e.g.
        // selectedPosition 2 colors only the third row.
        if (SelectableAdapter.highlightEnabled) {
            actionItemHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, 2131099772));
        } else {
            actionItemHolder.itemView.setBackgroundColor(0);
        }
        // This second check only runs with highlighting off and decides the final color for that
        // case.
        if (!SelectableAdapter.highlightEnabled) {
            if (SelectableAdapter.selectedPosition == i) {
                actionItemHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, 2131099772));
            } else {
                actionItemHolder.itemView.setBackgroundColor(0);
            }
        }
        // Row taps pass the position and code 3 back to this adapter.
        actionItemHolder.itemLayout.setOnClickListener(new ButtonClickListener(i, 3, this));

        this.mItemManger.bindView(actionItemHolder.itemView, i);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // One layout serves every position. The drawables set below go on top of the button and at
        // the left of the description and date texts.
        View view = SqlUtil.inflate(viewGroup, 2131558602, viewGroup, false);
        RecyclerView.ViewHolder viewHolderBase = new ActionItemHolder(view);
        ((ActionItemHolder)viewHolderBase).swipeLayout = (SwipeLayout)view.findViewById(2131363117);
        ((ActionItemHolder)viewHolderBase).itemLayout = (LinearLayout)view.findViewById(2131362595);

        Button button = (Button)view.findViewById(2131362057);
        ((ActionItemHolder)viewHolderBase).actionButton = (Button)view.findViewById(2131362023);
        ((ActionItemHolder)viewHolderBase).idText = (TextView)view.findViewById(2131363373);
        ((ActionItemHolder)viewHolderBase).customerText = (TextView)view.findViewById(2131363302);
        ((ActionItemHolder)viewHolderBase).descriptionText = (TextView)view.findViewById(2131363311);
        ((ActionItemHolder)viewHolderBase).dateText = (TextView)view.findViewById(2131363564);

        ((ActionItemHolder)viewHolderBase).actionButton.setCompoundDrawablesWithIntrinsicBounds(null,
                ContextCompat.getDrawable((Context) this.contextRef.get(), 2131231058), null, null);
        ((ActionItemHolder)viewHolderBase).descriptionText.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable((Context) this.contextRef.get(), 2131231054), null, null, null);
        ((ActionItemHolder)viewHolderBase).dateText.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable((Context) this.contextRef.get(), 2131231188), null, null, null);
        return viewHolderBase;
    }
}
