/*
 * Binds a static list of DepotItem records into swipeable RecyclerView rows, and shows a progress
 * dialog on request. Its list, context, lookup helper and selection fields are static, so every
 * instance shares them, and they must be set before the first count or bind. onCreateViewHolder
 * finds the row's views and sets their icons once per holder. onBindViewHolder then fills text,
 * colors and click listeners from the item at the given position. openDepotActivity starts
 * ActivityTransferDepotNew for one row, and showProgressDialog keeps its dialog in the static
 * progressDialog.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.pritator.zarinapp.ActivityTransferDepotNew;

import java.util.ArrayList;

import app.adapter.RecyclerAdapterBase;
import app.recycler.ViewHolderBase;
import app.util.TextUtils2;
import app.compat.DrawableUtils;
import app.dialog.ProgressDialogBuilder;
import app.db.DatabaseHelper;
import app.model.DepotItem;

public final class DepotListAdapter extends RecyclerAdapterBase {
    /**
     * When true, every row gets the highlight color and selectedPosition is ignored; when false,
     * only the row at selectedPosition is colored.
     */
    public static boolean highlightSelected;
    /**
     * Raw list whose elements are cast to DepotItem on each access; getItemCount reads its size,
     * so it must be non-null before the adapter is asked for its count.
     */
    public static ArrayList items;
    /**
     * Shared by every instance for resources, icons, toasts, listeners and starting activities, so
     * it must be set before binding or showing the dialog.
     */
    public static Context context;
    public static ProgressDialogBuilder progressDialog;
    /**
     * Resolves anbarId1 and anbarId2 into the names shown on actionButton4 and actionButton5.
     */
    public static DatabaseHelper numberFormatter;
    /**
     * Points to whichever holder was bound last, not to any particular row.
     */
    public SwipeItemHolder holder;
    /**
     * -1 matches no position, since adapter positions start at 0, so no row is highlighted until
     * this is changed.
     */
    public static int selectedPosition = -1;

    /**
     * Builds the dialog from the static context, so context must be set first. The label comes
     * from a string resource and the message becomes the details line; the user cannot cancel the
     * dialog, progress is capped at 100 and the background is dimmed by half.
     */
    public static void showProgressDialog(String message) {
        ProgressDialogBuilder progressDialogBuilder = new ProgressDialogBuilder(context);
        progressDialogBuilder.applyStyle();
        progressDialogBuilder.setLabel(context.getResources().getString(2131886876));
        progressDialogBuilder.setDetailsLabel(message);
        progressDialogBuilder.maxProgress = 100;
        progressDialogBuilder.setCancellable(false);
        progressDialogBuilder.dimAmount = 0.5f;
        progressDialogBuilder.show();
        // The new dialog replaces any reference held from an earlier call.
        progressDialog = progressDialogBuilder;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(ViewHolderBase holder, int position) {
        // The holder must be a SwipeItemHolder, or the cast throws ClassCastException.
        this.holder = (SwipeItemHolder) holder;
        this.holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        this.holder.swipeLayout.setOnDoubleClickListener(new DoubleClickListener(5, context));
        TextView primaryText = this.holder.firstText;
        StringBuilder sb2 = new StringBuilder();
        // Unsent items (sendState 0) show their local id, and all others show serverId; for
        // example, sendState 0 with id 12 shows "12".
        Object stringBuilder = ((DepotItem) items.get(position)).sendState == 0 ? ((DepotItem) items.get(position)).id : ((DepotItem) items.get(position)).serverId;
        sb2.append(stringBuilder);
        sb2.append("");
        primaryText.setText(sb2.toString());
        this.holder.secondText.setText(((DepotItem) items.get(position)).date);
        this.holder.thirdText.setText(((DepotItem) items.get(position)).time);
        // Shows how many kalas the depot holds, followed by a label from resources; three entries
        // give "3 " plus the label.
        this.holder.fourthText.setText(String.valueOf(((DepotItem) items.get(position)).kalas.size()) + " " + context.getString(2131886558));
        TextView actionButton1 = this.holder.actionButton4;
        actionButton1.setText(numberFormatter.getAnbarName(((DepotItem) items.get(position)).anbarId1));
        TextView actionButton2 = this.holder.actionButton5;
        actionButton2.setText(numberFormatter.getAnbarName(((DepotItem) items.get(position)).anbarId2));
        // The holder's position field stores the item's sendState here, not the adapter position.
        this.holder.position = ((DepotItem) items.get(position)).sendState;
        // The status footer is shown only for sendState 1; every other value hides it with GONE,
        // so it takes no space in the row.
        if (((DepotItem) items.get(position)).sendState == 1) {
            this.holder.footerLayout.setVisibility(View.VISIBLE);
            Drawable warehouseIcon = DrawableUtils.getDrawable(context, 2131231154);
            this.holder.fifthText.setCompoundDrawablesWithIntrinsicBounds(warehouseIcon, null, null, null);
            // confirmState 0, 1 and 2 each set their own text and color; any other value shows a
            // toast and leaves fifthText as it was.
            switch (((DepotItem) items.get(position)).confirmState) {
                case 0:
                    this.holder.fifthText.setText(context.getResources().getString(2131886314));
                    this.holder.fifthText.setTextColor(context.getResources().getColor(2131100505));
                    break;
                case 1:
                    this.holder.fifthText.setText(context.getResources().getString(2131887067));
                    this.holder.fifthText.setTextColor(context.getResources().getColor(2131100486));
                    break;
                case 2:
                    this.holder.fifthText.setText(context.getResources().getString(2131887066));
                    this.holder.fifthText.setTextColor(context.getResources().getColor(2131099777));
                    break;
                default:
                    TextUtils2.showToast(context, 2131886545, context, 0);
                    break;
            }
        } else {
            this.holder.footerLayout.setVisibility(View.GONE);
        }
        // Each listener captures the bound position and an action code: ActionClickListener gets
        // this adapter with codes 0 to 3, and ClickActionListener gets codes 7 and 8. New
        // listeners are set on every bind, so a recycled view acts on the position it now shows.
        actionButton1 = this.holder.fifthText;
        actionButton1.setOnClickListener(new ActionClickListener(this, position, 0));
        actionButton2 = this.holder.fourthText;
        actionButton2.setOnClickListener(new ClickActionListener(position, 7));
        actionButton1 = this.holder.actionButton1;
        actionButton1.setOnClickListener(new ActionClickListener(this, position, 1));
        actionButton2 = this.holder.actionButton2;
        actionButton2.setOnClickListener(new ActionClickListener(this, position, 2));
        actionButton2 = this.holder.actionButton3;
        actionButton2.setOnClickListener(new ClickActionListener(position, 8));
        // The second check runs only when highlightSelected is false and decides each row alone:
        // with selectedPosition 2, row 2 is colored and every other row is transparent.
        if (highlightSelected) {
            this.holder.itemView.setBackgroundColor(context.getResources().getColor(2131099772));
        } else {
            this.holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
        if (!highlightSelected) {
            if (selectedPosition == position) {
                this.holder.itemView.setBackgroundColor(context.getResources().getColor(2131099772));
            } else {
                this.holder.itemView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        LinearLayout detailLayout = this.holder.detailLayout;
        detailLayout.setOnClickListener(new ActionClickListener(this, position, 3));
        View itemView = this.holder.itemView;
        // Registers the row and its position with the inherited swipe item manager, which ties
        // each row's open or closed state to its position.
        this.mItemManger.bindView(itemView, position);
    }

    /**
     * viewType is ignored, and every row uses the same layout. View lookups and the top or left
     * icons are set once per holder here; binding then changes only text, colors and listeners.
     */
    @Override
    public final ViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = SqlUtil.inflate(parent, 2131558573, parent, false);
        SwipeItemHolder swipeItemHolder = new SwipeItemHolder(view);
        // Starts at 0 until onBindViewHolder writes the item's sendState into it.
        swipeItemHolder.position = 0;
        swipeItemHolder.swipeLayout = (SwipeLayout) view.findViewById(2131363117);
        swipeItemHolder.swipeLayout.addSwipeListener(new NoOpSwipeListener());
        swipeItemHolder.detailLayout = (LinearLayout) view.findViewById(2131362594);
        swipeItemHolder.footerLayout = (LinearLayout) view.findViewById(2131362700);
        Button btnDelete = (Button) view.findViewById(2131362057);
        swipeItemHolder.actionButton1 = (Button) view.findViewById(2131362023);
        swipeItemHolder.actionButton2 = (Button) view.findViewById(2131362028);
        swipeItemHolder.actionButton3 = (Button) view.findViewById(2131362070);
        Drawable editIcon = DrawableUtils.getDrawable(context, 2131231058);
        swipeItemHolder.actionButton1.setCompoundDrawablesWithIntrinsicBounds(null, editIcon, null, null);
        Drawable copyIcon = DrawableUtils.getDrawable(context, 2131231066);
        swipeItemHolder.actionButton2.setCompoundDrawablesWithIntrinsicBounds(null, copyIcon, null, null);
        Drawable shareIcon = DrawableUtils.getDrawable(context, 2131231140);
        swipeItemHolder.actionButton3.setCompoundDrawablesWithIntrinsicBounds(null, shareIcon, null, null);
        swipeItemHolder.actionButton4 = (Button) view.findViewById(2131361995);
        swipeItemHolder.actionButton5 = (Button) view.findViewById(2131361996);
        swipeItemHolder.firstText = (TextView) view.findViewById(2131363373);
        swipeItemHolder.secondText = (TextView) view.findViewById(2131363311);
        swipeItemHolder.thirdText = (TextView) view.findViewById(2131363564);
        swipeItemHolder.fourthText = (TextView) view.findViewById(2131363272);
        swipeItemHolder.fifthText = (TextView) view.findViewById(2131363535);
        Drawable userIcon = DrawableUtils.getDrawable(context, 2131231054);
        swipeItemHolder.secondText.setCompoundDrawablesWithIntrinsicBounds(userIcon, null, null, null);
        Drawable idIcon = DrawableUtils.getDrawable(context, 2131231188);
        swipeItemHolder.thirdText.setCompoundDrawablesWithIntrinsicBounds(idIcon, null, null, null);
        Drawable itemsIcon = DrawableUtils.getDrawable(context, 2131231204);
        swipeItemHolder.fourthText.setCompoundDrawablesWithIntrinsicBounds(itemsIcon, null, null, null);
        return swipeItemHolder;
    }

    /**
     * position must be a valid index into items. Passes the depot's local id and sendState with
     * factorType "depot" and isEdit true, and starts the activity from the static context.
     */
    public final void openDepotActivity(int position) {
        Intent intent = new Intent(context, ActivityTransferDepotNew.class);
        intent.putExtra("depotId", ((DepotItem) items.get(position)).id);
        intent.putExtra("sendState", ((DepotItem) items.get(position)).sendState);
        intent.putExtra("factorType", "depot");
        intent.putExtra("isEdit", true);
        context.startActivity(intent);
    }
}
