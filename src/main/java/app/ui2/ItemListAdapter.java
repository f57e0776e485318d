/*
 * Shows a list of cheques in swipeable rows with edit and delete buttons. onCreateViewHolder
 * inflates a row and looks up its views once per holder, and onBindViewHolder fills them from the
 * Cheque at the bound position. Binding also sets the tracking status and attaches click listeners
 * that carry that position. Text size and font come from the constructor, and amounts are
 * formatted with the route settings' decimal rules.
 */
package app.ui2;

import app.model.Cheque;
import app.model.RouteSettings;
import app.db.AppUtils;
import app.util.TextUtils2;
import androidx.core.view.ViewCompat;
import app.dialog.ProgressDialogBuilder;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class ItemListAdapter extends RecyclerSwipeAdapter {
    /**
     * Held by reference as passed in, so a caller that changes this list must notify the adapter
     * itself.
     */
    public final  ArrayList<Cheque> items;
    public static ProgressDialogBuilder sharedHelper;
    /** The screen whose switches show the change-setting message (ToggleListener kinds 4 and 5). */
    public static Context context;
    public final boolean showDetails;
    /**
     * Font applied to the row texts in large-text mode; it stays null if the context was already
     * gone when the adapter was built.
     */
    public Typeface typeface;

    /**
     * When true, the six detail texts get textSize and typeface on every bind, but the status text
     * does not.
     */
    public boolean useLargeText = false;
    public final RouteSettings settings;
    public final int textSize;
    public final WeakReference<Context> contextRef;



    public ItemListAdapter(Context context, ArrayList<Cheque> itemList, boolean useLargeText, int textSize, RouteSettings routeSettings, boolean showDetails) {
        new SparseBooleanArray();
        this.contextRef = new WeakReference<>(context);
        this.items = itemList;
        this.useLargeText = useLargeText;
        this.textSize = textSize;
        this.settings = routeSettings;
        this.showDetails = showDetails;
        // The weak reference may already be cleared, so the fonts load only when it still yields a
        // context.
        Context context2 = this.contextRef.get();
        if (context2 != null) {
            Typeface.createFromAsset(context2.getAssets(), "fonts/" + context2.getString(2131886472));
            Typeface.createFromAsset(context2.getAssets(), "fonts/" + context2.getString(2131886471));
            this.typeface = Typeface.createFromAsset(context2.getAssets(), "fonts/" + context2.getString(2131886473));
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int n) {
        View view = SqlUtil.inflate(viewGroup, 2131558587, viewGroup, false);
        RouteSettings routeSettings = this.settings;
        // Only "en" and "tr" get a forced layout direction; other languages keep the direction of
        // the inflated layout.
        if (routeSettings.language.equals("en") || routeSettings.language.equals("tr")) {
            ViewCompat.setLayoutDirection(view, 1);
        }
        ItemViewHolder2 itemViewHolder2 = new ItemViewHolder2(view);
        SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(2131363117);
        itemViewHolder2.actionsLayout = (LinearLayout) view.findViewById(2131362700);
        itemViewHolder2.editButton = (Button) view.findViewById(2131362023);
        itemViewHolder2.deleteButton = (Button) view.findViewById(2131362028);
        itemViewHolder2.editButton.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this.contextRef.get(), 2131231058), null, null);
        itemViewHolder2.deleteButton.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this.contextRef.get(), 2131231066), null, null);
        itemViewHolder2.titleView = (TextView) view.findViewById(2131363244);
        itemViewHolder2.codeView = (TextView) view.findViewById(2131363311);
        itemViewHolder2.dateView = (TextView) view.findViewById(2131363231);
        itemViewHolder2.amountView = (TextView) view.findViewById(2131363461);
        itemViewHolder2.priceView = (TextView) view.findViewById(2131363364);
        itemViewHolder2.totalView = (TextView) view.findViewById(2131363524);
        itemViewHolder2.statusView = (TextView) view.findViewById(2131363535);
        itemViewHolder2.codeView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this.contextRef.get(), 2131231054), null, null, null);
        return itemViewHolder2;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        ItemViewHolder2 vh = (ItemViewHolder2) holder;
        Context ctx = contextRef.get();
        // If the context is gone, the whole bind is skipped and the holder keeps whatever it last
        // showed.
        if (ctx != null) {
            // showDetails is final, so every row of this adapter gets the same choice and hidden
            // buttons never need to be shown again.
            if (!showDetails) {
                vh.editButton.setVisibility(View.GONE);
                vh.deleteButton.setVisibility(View.GONE);
            }

            if (useLargeText) {
                vh.titleView.setTextSize(2, (float) textSize);
                vh.codeView.setTextSize(2, (float) textSize);
                vh.dateView.setTextSize(2, (float) textSize);
                vh.amountView.setTextSize(2, (float) textSize);
                vh.priceView.setTextSize(2, (float) textSize);
                vh.totalView.setTextSize(2, (float) textSize);

                vh.titleView.setTypeface(this.typeface);
                vh.codeView.setTypeface(this.typeface);
                vh.dateView.setTypeface(this.typeface);
                vh.amountView.setTypeface(this.typeface);
                vh.priceView.setTypeface(this.typeface);
                vh.totalView.setTypeface(this.typeface);
            }

            // The texts follow the Cheque fields, not the view names. The title shows serial, code
            // shows bankName, date shows the formatted amount, amount shows accountingNum, price
            // shows sodorDate and total shows chequeDesc.
            vh.titleView.setText("" + this.items.get(pos).serial);
            vh.codeView.setText("" + this.items.get(pos).bankName + "");
            vh.dateView.setText(AppUtils.formatAmount(this.items.get(pos).amount, this.settings.decimalDigit, this.settings.isDecimal));
            vh.amountView.setText("" + this.items.get(pos).accountingNum + "");
            vh.priceView.setText("" + this.items.get(pos).sodorDate + "");
            vh.totalView.setText("" + this.items.get(pos).chequeDesc + "");

            // Status and the actions layout appear only for trackable == 1; any other value hides
            // the actions and clears both the status text and its icon.
            if (this.items.get(pos).trackable == 1) {
                vh.actionsLayout.setVisibility(View.VISIBLE);
                vh.statusView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(ctx, 2131231154), null, null, null);

                // Statuses 1, 0 and -1 each set their own string and colour. Any other status
                // shows a toast on every bind instead and sets no status text or colour.
                switch (this.items.get(pos).status) {
                    case 1:
                        vh.statusView.setText(ctx.getResources().getString(2131887066));
                        vh.statusView.setTextColor(ctx.getResources().getColor(2131099777));
                        break;
                    case 0:
                        vh.statusView.setText(ctx.getResources().getString(2131886314));
                        vh.statusView.setTextColor(ctx.getResources().getColor(2131100505));
                        break;
                    default:
                        TextUtils2.showToast(ctx, 2131886545, ctx, 0);
                        break;
                    case -1:
                        vh.statusView.setText(ctx.getResources().getString(2131887067));
                        vh.statusView.setTextColor(ctx.getResources().getColor(2131100486));
                        break;
                }
            } else {
                vh.actionsLayout.setVisibility(View.GONE);
                vh.statusView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                vh.statusView.setText("");
            }

            // The status, delete and edit listeners all keep the position from this bind, so after
            // rows are inserted or removed they refer to the old index until the row is bound
            // again.
            vh.statusView.setOnClickListener(new ButtonClickListener(pos, 0, this));

            View bgView = vh.itemView;
            if (-1 == pos) {
                bgView.setBackgroundColor(ctx.getResources().getColor(2131099772));
            } else {
                bgView.setBackgroundColor(0);
            }

            // Delete and edit share ListActionClickListener with the bind-time context: kind 0 is
            // delete and kind 1 is edit.
            vh.deleteButton.setOnClickListener(new ListActionClickListener(pos, ctx, 0));
            vh.editButton.setOnClickListener(new ListActionClickListener(pos, ctx, 1));
            // Registers the row's view with the swipe adapter's item manager for this position.
            this.mItemManger.bindView(bgView, pos);
        }
    }
}
