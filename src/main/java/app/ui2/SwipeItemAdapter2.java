/*
 * Binds transfer records to swipeable list rows. The constructor stores the context and list in
 * static fields, so every instance reads the data of the most recently constructed adapter.
 * onCreateViewHolder inflates a row, looks up its views once, and sets their fixed icons and swipe
 * listener. onBindViewHolder then fills the views from the TransferItem at the position and shows
 * or hides panels depending on which fields hold data, before handing the row to mItemManger.
 */
package app.ui2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.pritator.zarinapp.R;

import java.util.ArrayList;

import app.adapter.RecyclerAdapterBase;
import app.model.TransferItem;
import app.compat.DrawableUtils;
import app.recycler.ViewHolderBase;
import app.util.TextUtils2;

public final class SwipeItemAdapter2 extends RecyclerAdapterBase {
    public static ArrayList items;
    public static Context context;

    public SwipeItemAdapter2(Context context, ArrayList items) {
        SwipeItemAdapter2.context = context;
        SwipeItemAdapter2.items = items;
    }

    @Override
    public final int getItemCount() {
        // Reads the static list, so the constructor must have received a non-null list before the
        // adapter is asked for its size.
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Each position reports its own view type, so every row is a distinct type;
        // onCreateViewHolder ignores the value it receives.
        return position;
    }

    @Override
    public final void onBindViewHolder(ViewHolderBase holder, int position) {
        final TransferViewHolder itemHolder = (TransferViewHolder) holder;
        final int pos = position;

        // The double-click handler is attached on every bind.
        itemHolder.swipeLayout.setOnDoubleClickListener(new DoubleClickListener(10, context));



        // groupId 0 and any other value select different label, badge and highlight resources.
        // groupId 0 is also the only case that shows the delivery panel further down.
        if (((TransferItem) items.get(pos)).groupId == 0) {
            itemHolder.typeView.setText(context.getResources().getString(2131886807));
            itemHolder.typeView.setBackground( context.getResources().getDrawable(2131230883));
            itemHolder.highlightView.setBackgroundColor( context.getResources().getColor(2131099769));
        }
        else
        {
            itemHolder.typeView.setText(2131886866);
            itemHolder.typeView.setBackground( context.getResources().getDrawable(2131230884));
            itemHolder.highlightView.setBackgroundColor( context.getResources().getColor(2131099779));
        }

        final String description = ((TransferItem) items.get(pos)).description;
        itemHolder.numberView.setText(description);
        final String userStaffName2 = ((TransferItem) items.get(pos)).visitorName;
        itemHolder.userView.setText(userStaffName2);
        final String dateStaffName = ((TransferItem) items.get(pos)).lastDate;
        itemHolder.fromView.setText(dateStaffName);
        final String remarks = ((TransferItem) items.get(pos)).lastFactor;
        itemHolder.remarksView.setText(remarks);

        // A dayCount of 0 is still shown; only a negative value hides the view.
        if ( ((TransferItem) items.get(pos)).dayCount >=0) {
            itemHolder.daysPassedView.setVisibility( View.VISIBLE);
            TextUtils2.appendAndSetText(new StringBuilder(), ((TransferItem) items.get(pos)).dayCount, "", itemHolder.daysPassedView);
        }
        else
        {
            itemHolder.daysPassedView.setVisibility(View.GONE);
        }

        // Only a positive totalValue is shown, as a label resource, the value and a unit resource
        // separated by spaces. A value of 0 or below hides the view.
        if (((TransferItem) items.get(pos)).totalValue > 0) {
            StringBuilder builder = new StringBuilder();
            SqlUtil.appendString(context, 2131886170, builder, " ");
            String txtTotalValue = builder.append(((TransferItem) items.get(pos)).totalValue).append(" ").append(context.getString(2131886675)).toString();
            itemHolder.totalView.setText(txtTotalValue);

            itemHolder.totalView.setVisibility( View.VISIBLE);

        }else
        {
            itemHolder.totalView.setVisibility(View.GONE);
        }

        // lastFactor, address and phone are each read with length(), so each must be non-null. An
        // empty string hides its panel.
        if (((TransferItem) items.get(pos)).lastFactor.length() > 0) {
            itemHolder.remarksPanel.setVisibility( View.VISIBLE);
        }
        else
        {
            itemHolder.remarksPanel.setVisibility(View.GONE);
        }

        if (((TransferItem) items.get(pos)).groupId == 0) {
            itemHolder.deliveryPanel.setVisibility( View.VISIBLE);
        }else
        {
            itemHolder.deliveryPanel.setVisibility(View.GONE);
        }

        // The address text starts with "- " and a label resource, followed by the address itself.
        if (((TransferItem) items.get(pos)).address.length() > 0) {
            itemHolder.addressPanel.setVisibility( View.VISIBLE);

            StringBuilder builder = new StringBuilder("- ");
            SqlUtil.appendString(context, 2131886470, builder, "\n");
            String txtRemark = builder.append(((TransferItem) items.get(pos)).address).toString();
            itemHolder.addressView.setText(txtRemark);
        }else
        {
            itemHolder.addressPanel.setVisibility(View.GONE);
        }

        if (((TransferItem) items.get(pos)).phone.length() > 0) {
            // The info text joins a label and the phone, a newline, then a second label and the
            // mobile number. The mobile number is appended even when empty, since only phone
            // decides visibility.
            itemHolder.infoPanel.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder("- ");
            SqlUtil.appendString(context, 2131886469, builder, "\n");
            builder.append(((TransferItem) items.get(pos)).phone);
            builder.append("\n");
            SqlUtil.appendString(context, 2131886468, builder, ": ");
            String txtInfo = builder.append(((TransferItem) items.get(pos)).mobile).toString();
            itemHolder.infoView.setText(txtInfo);

        }else
        {
            itemHolder.infoPanel.setVisibility( View.GONE);
        }

        // Runs only after all views are filled, handing the row and its position to mItemManger.
        this.mItemManger.bindView(itemHolder.itemView, position);
    }


    @Override
    public final ViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder keeps references to every looked-up view, so binds don't repeat findViewById.
        View row = SqlUtil.inflate(parent, 2131558603, parent, false);
        final TransferViewHolder itemHolder = new TransferViewHolder(row);
        LinearLayout budgetPanel=  row.findViewById(R.id.pnlHome);
        itemHolder.swipeLayout = (com.daimajia.swipe.SwipeLayout)  row.findViewById(R.id.swipe);
        // The swipe listener is added once per holder here, while the double-click listener is
        // replaced on every bind.
        NoOpSwipeListener sWiper = SqlUtil.createSwipeListener(itemHolder.swipeLayout, SwipeLayout.ShowMode.LayDown);
        itemHolder.swipeLayout.addSwipeListener(sWiper);
        itemHolder.typeView = (TextView)  row.findViewById(R.id.TrnTypeView);
        itemHolder.numberView = (TextView)  row.findViewById(R.id.TrnNumView);
        itemHolder.userView = (TextView)  row.findViewById(R.id.UserView);
        itemHolder.fromView = (TextView)  row.findViewById(R.id.FromView);
        itemHolder.daysPassedView = (TextView)  row.findViewById(R.id.TrnDatePast);
        itemHolder.totalView = (TextView)  row.findViewById(R.id.TrnTotal);
        itemHolder.remarksView = (TextView)  row.findViewById(R.id.textNameFamily);
        itemHolder.addressView = (TextView)  row.findViewById(R.id.textRemark);
        itemHolder.infoView = (TextView)  row.findViewById(R.id.textInfo);
        itemHolder.highlightView = (TextView)  row.findViewById(R.id.HightLightTrnView);
        itemHolder.remarksPanel = (LinearLayout) row.findViewById(R.id.pnlRemark);
        itemHolder.addressPanel = (LinearLayout) row.findViewById(R.id.pnlAddress);
        itemHolder.infoPanel = (LinearLayout) row.findViewById(R.id.pnlInfo);
        TextView TxtDelivery=  row.findViewById(R.id.TrnDelTxt);
        itemHolder.deliveryPanel = (LinearLayout) row.findViewById(R.id.PanelDelivery);
        // These icons don't depend on row data, so they are set once at creation. The days, user
        // and date views get a left icon and the total view a right icon.
        itemHolder.daysPassedView.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(context, 2131230844), null, null, null);
        itemHolder.userView.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(context, 2131231054), null, null, null);
        itemHolder.fromView.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(context, 2131231188), null, null, null);
        itemHolder.totalView.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableUtils.getDrawable(context, 2131231063), null);

        return itemHolder;

    }
}
