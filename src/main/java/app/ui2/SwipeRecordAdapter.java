/*
 * Binds delivery records to swipeable rows and wires each row's buttons to click listeners that
 * carry the row position and a mode code. All state lives in static fields. No constructor assigns
 * items, context or helper, so they must be set before the list is shown. selectAll and
 * selectedPosition decide which rows get the highlight colour. onCreateViewHolder looks up views
 * and sets fixed icons once; onBindViewHolder fills text from the DeliveryState at the position,
 * resolves the customer name through helper, and replaces every listener.
 */
package app.ui2;

import app.util.TextUtils2;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.pritator.zarinapp.R;

import java.util.ArrayList;

import app.adapter.RecyclerAdapterBase;
import app.db.DatabaseHelper;
import app.model.DeliveryState;
import app.compat.DrawableUtils;
import app.dialog.ProgressDialogBuilder;
import app.recycler.ViewHolderBase;

public final class SwipeRecordAdapter extends RecyclerAdapterBase {
    public static ArrayList items;
    public static Context context;
    public static ProgressDialogBuilder loader;

    /**
     * -1 matches no position, so with selectAll off no row is highlighted until a position is
     * stored.
     */
    public static int selectedPosition = -1;
    /**
     * When true, every row gets the highlight colour and selectedPosition is ignored.
     */
    public static boolean selectAll ;

    public static DatabaseHelper helper;


    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Returning the position gives every row its own view type.
        return position;
    }

    @Override
    public final void onBindViewHolder(ViewHolderBase holder, final int position1) {
        final FactorResultRunnable itemHolder = (FactorResultRunnable) holder;
        final int pos = position1;

        itemHolder.swipeLayout.setOnDoubleClickListener(new LocationAndToastHandler(3));

        String txtFactorId = TextUtils2.concat(new StringBuilder(), ((DeliveryState) items.get(pos)).factorId, "");
        itemHolder.factorIdView.setText(txtFactorId);
        // The customer name comes from a helper lookup keyed by the record's customerId and runs
        // on every bind.
        String txtFullName = helper.getCustomerName(((DeliveryState) items.get(pos)).customerId);
        itemHolder.customerView.setText(txtFullName);
        itemHolder.userView.setText( ((DeliveryState) items.get(pos)).userName);

        // txtDate is a label, ": " and the record's time. txtTotals is the delivery's duration in
        // minutes; 12 gives "<label> 12 <unit>".
        StringBuilder builder = SqlUtil.setTextNewBuilder(itemHolder.dateView, ((DeliveryState) items.get(pos)).date);
        SqlUtil.appendString(context, 2131886452, builder, ": ");
        String txtDate = builder.append(((DeliveryState) items.get(pos)).time).toString();
        StringBuilder builder1 = SqlUtil.setTextNewBuilder(itemHolder.timeView, txtDate);
        SqlUtil.appendString(context, R.string.duration_label, builder1, " ");
        String txtTotals = builder1.append(((DeliveryState) items.get(pos)).duration).append(" ").append(context.getString(R.string.minutes_unit)).toString();
        itemHolder.totalView.setText(txtTotals);

        // States 1 to 4 set the status text and a right-hand icon; states 3 and 4 share the icon
        // but differ in text. Any other state sets nothing, so the view keeps what it showed
        // before.
        switch (((DeliveryState) items.get(pos)).state) {
            case 1:
                String txtPending = context.getResources().getString(2131886376);
                itemHolder.deliveryView.setText(txtPending);
                itemHolder.deliveryView.setCompoundDrawablesWithIntrinsicBounds(null, null,DrawableUtils.getDrawable(context, 2131231150), null);
                break;
            case 2:
                String txtConfirmed = context.getResources().getString(2131887168);
                itemHolder.deliveryView.setText(txtConfirmed);
                itemHolder.deliveryView.setCompoundDrawablesWithIntrinsicBounds(null, null,DrawableUtils.getDrawable(context, 2131231152), null);

                break;
            case 3:
                String txtReady = context.getResources().getString(2131886947);
                itemHolder.deliveryView.setText(txtReady);
                itemHolder.deliveryView.setCompoundDrawablesWithIntrinsicBounds(null, null,DrawableUtils.getDrawable(context, 2131231149), null);
                break;
            case 4:
                itemHolder.deliveryView.setText(2131886948);
                itemHolder.deliveryView.setCompoundDrawablesWithIntrinsicBounds(null, null,DrawableUtils.getDrawable(context, 2131231149), null);
                break;
        }


        // Listeners are rebuilt on every bind so each one captures the current position rather
        // than the position the holder was first bound to.
        final ClickActionListener clHide1 = new ClickActionListener(pos, 4);
        itemHolder.detailView.setOnClickListener(clHide1);

        // Mode 0 makes the action button open the ItemListFragment2 confirmation dialog, whose
        // positive button gets a RecordDeleteListener for this position.
        final DialogClickListener alertDialog = new DialogClickListener(pos,0 );
        itemHolder.actionButton.setOnClickListener(alertDialog);

        // The two checks run in order. With selectAll true, every row is coloured. Otherwise the
        // second block overrides the first and colours only the row equal to selectedPosition; for
        // example, 3 colours row 3 and clears the rest. Colour 0 is fully transparent.
        if (selectAll == true) {
            itemHolder.itemView.setBackgroundColor(context.getResources().getColor( 2131099772));
        }else
        {
            itemHolder.itemView.setBackgroundColor(0);
        }

        if (selectAll == false) {
            if (selectedPosition == pos) {
                itemHolder.itemView.setBackgroundColor(context.getResources().getColor( 2131099772));
            } else {
                itemHolder.itemView.setBackgroundColor(0);
            }
        }
        final MultiClickListener clickListener = new MultiClickListener(pos, 2,this);

        itemHolder.homePanel.setOnClickListener(clickListener);

        final  ClickActionListener clickListenerEdit = new ClickActionListener(pos, 5);
        itemHolder.editButton.setOnClickListener(clickListenerEdit);

        final ClickActionListener clickListenerDelete = new ClickActionListener(pos, 6);
        itemHolder.deleteButton.setOnClickListener(clickListenerDelete);

        // Called last, after every view and listener is set, with the position the bind received.
        this.mItemManger.bindView(itemHolder.itemView, position1);
    }

    @Override
    public final ViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {

        // The FactorResultRunnable holder carries this row's views. Buttons get top icons and the
        // text views get left or right icons here once, since these don't vary by row.
        View row = SqlUtil.inflate(parent, 2131558571, parent, false);
        final FactorResultRunnable itemHolder = new FactorResultRunnable(row);
        itemHolder.swipeLayout = (com.daimajia.swipe.SwipeLayout)  row.findViewById(R.id.swipe);
        NoOpSwipeListener sWiper = SqlUtil.createSwipeListener(itemHolder.swipeLayout, SwipeLayout.ShowMode.LayDown);
        itemHolder.swipeLayout.addSwipeListener(sWiper);
        itemHolder.homePanel = (LinearLayout)  row.findViewById(R.id.pnlHome);
        itemHolder.actionButton = (Button)  row.findViewById(R.id.ActionView);
        itemHolder.deleteButton = (Button)  row.findViewById(R.id.DeleteView);
        itemHolder.editButton = (Button)  row.findViewById(R.id.EditView);
        itemHolder.factorIdView = (TextView)  row.findViewById(R.id.TrnTypeView);
        itemHolder.customerView = (TextView)  row.findViewById(R.id.FullnameView);
        itemHolder.userView = (TextView)  row.findViewById(R.id.UserView);
        itemHolder.dateView = (TextView)  row.findViewById(R.id.FromView);
        itemHolder.deliveryView = (TextView)  row.findViewById(R.id.DeliveryView);
        itemHolder.detailView = (TextView)  row.findViewById(R.id.textNameFamily);
        itemHolder.timeView = (TextView)  row.findViewById(R.id.TxtValue);
        itemHolder.totalView = (TextView)  row.findViewById(2131363598);

        itemHolder.actionButton.setCompoundDrawablesWithIntrinsicBounds(null, DrawableUtils.getDrawable(context, 2131231058), null, null);
        itemHolder.deleteButton.setCompoundDrawablesWithIntrinsicBounds(null, DrawableUtils.getDrawable(context, 2131231086), null, null);
        itemHolder.editButton.setCompoundDrawablesWithIntrinsicBounds(null, DrawableUtils.getDrawable(context, 2131231141), null, null);
        itemHolder.userView.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(context, 2131231054), null, null, null);
        itemHolder.dateView.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(context, 2131231188), null, null, null);
        itemHolder.totalView.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableUtils.getDrawable(context, 2131231063), null);
        itemHolder.detailView.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableUtils.getDrawable(context, 2131231060), null);

        return itemHolder;
    }

}
