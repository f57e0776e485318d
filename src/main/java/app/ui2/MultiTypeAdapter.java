/*
 * Binds one of three swipeable row layouts, chosen by mode, to a list of records.
 * onCreateViewHolder inflates the mode's layout, finds its views into the matching holder and
 * attaches a LayDown swipe listener. onBindViewHolder reads the record at the position, sets texts
 * and click listeners, and hands the row to the swipe item manager. The view type equals the
 * position, so RecyclerView only reuses a holder at the same position. Money is formatted with the
 * settings' digit count and decimal flag.
 */
package app.ui2;

import app.util.TextUtils2;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;

import java.util.ArrayList;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.db.AppUtils;
import app.model.Profile;
import app.model.Review;
import app.model.RouteSettings;
import app.model.Coupon;

/**
 * One adapter for three row kinds chosen by mode: 0 binds Review, 1 binds Coupon, and any other
 * value binds Profile. The list must hold only the type for its mode, or the casts in g throw
 * ClassCastException.
 */
public final class MultiTypeAdapter extends RecyclerSwipeAdapter {
    /**
     * Fixed for the adapter's life; onCreateViewHolder and onBindViewHolder both switch on it, so
     * the holder built always matches the binding.
     */
    public final int mode;
    public final Context context;
    /**
     * Kept as passed; positions index straight into it, so the list must not change without a
     * notify.
     */
    public final ArrayList items;
    public final RouteSettings settings;

    public MultiTypeAdapter(int mode, FragmentActivity activity, ArrayList arrayList, RouteSettings routeSettings) {
        this.mode = mode;
        this.context = activity;
        this.items = arrayList;
        // the font is loaded but not kept
        if (mode != 1) {
            // The result is dropped. Only modes other than 1 run this; mode 1 loads the same font
            // in onCreateViewHolder instead.
            Typeface.createFromAsset(activity.getAssets(), "fonts/" + this.context.getString(2131886472));
        }
        this.settings = routeSettings;
    }

    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * Ids are positions, so a moved or removed item hands its id to whichever item takes its
     * place.
     */
    public final long getItemId(int i) {
        return (long)i;
    }

    /**
     * Each position is its own view type. onCreateViewHolder ignores this argument and uses mode
     * instead.
     */
    public final int getItemViewType(int i) {
        return i;
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolderBase, final int i) {
        // Every branch ends by binding its row to this manager with the row's position.
        SwipeItemRecyclerMangerImpl ityState = this.mItemManger;
        switch (this.mode) {
            case 0: {
                // Mode 0 rows hold Review records; their double-click listener gets code 4 and the
                // context.
                DoubleClickListener listener = new DoubleClickListener(4, context);
                ((SwipeTextHolder)viewHolderBase).swipeLayout.setOnDoubleClickListener(listener);
                final SwipeTextHolder holder = (SwipeTextHolder)viewHolderBase;
                // The number is 1-based, so position 0 shows "1".
                holder.numberText.setText((i + 1) + "");
                // Each helper call receives one view and one value, and its builder is
                // concatenated with the next field. The string built here from the name and id
                // ends up on idText.
                String title = TextUtils2.concat(SqlUtil.setTextNewBuilder(holder.nameText, ((Review)this.items.get(i)).name), ((Review)this.items.get(i)).id, "");
                holder.idText.setText(title);
                // Same chain again: the formatted amount goes into amountText's helper and the
                // phone is appended. That string goes into phoneText's helper with the mobile
                // appended, and the final string is set on mobileText.
                String price = TextUtils2.concat(SqlUtil.setTextNewBuilder(holder.amountText, AppUtils.formatAmount(((Review)this.items.get(i)).amount, this.settings.decimalDigit, this.settings.isDecimal)), ((Review)this.items.get(i)).phone, "");
                String phone = TextUtils2.concat(SqlUtil.setTextNewBuilder(holder.phoneText, price), ((Review)this.items.get(i)).mobile, "");
                holder.mobileText.setText(phone);
                // Both listeners share one type and the position; the last argument, 0 or 1, tells
                // the phone tap from the mobile tap.
                holder.phoneText.setOnClickListener(new PhoneCallListener(this, i, 0));
                holder.mobileText.setOnClickListener(new PhoneCallListener(this, i, 1));
                ityState.bindView(holder.itemView, i);
                return;
            }
            case 1: {
                // Mode 1 rows hold Coupon records showing id, date and description, with
                // double-click code 6.
                SwipeEntryHolder holder = (SwipeEntryHolder)viewHolderBase;
                holder.swipeLayout.setOnDoubleClickListener(new DoubleClickListener(6, context));
                holder.idText.setText(TextUtils2.concat(new StringBuilder(), ((Coupon)this.items.get(i)).id, ""));
                holder.titleText.setText(((Coupon)this.items.get(i)).date);
                holder.descriptionText.setText(((Coupon)this.items.get(i)).description);
                ityState.bindView(holder.itemView, i);
                return;
            }
            default: {
                // Any other mode binds Profile records with number, name, id, counts, price and
                // description, with double-click code 11.
                StockItemHolder holder = (StockItemHolder)viewHolderBase;
                holder.swipeLayout.setOnDoubleClickListener(new DoubleClickListener(11, context));
                holder.numberText.setText("" + (i + 1));
                String id = TextUtils2.concat(SqlUtil.setTextNewBuilder(holder.nameText, ((Profile)this.items.get(i)).name), ((Profile)this.items.get(i)).id, "");
                // Each count is followed by a space and the same resource string.
                String total = SqlUtil.setTextNewBuilder(holder.idText, id).append(((Profile)this.items.get(i)).totalCount).append(" ")
                        .append(this.context.getString(2131886361)).toString();
                String available = SqlUtil.setTextNewBuilder(holder.totalText, total).append(((Profile)this.items.get(i)).availableCount).append(" ")
                        .append(this.context.getString(2131886361)).toString();
                holder.availableText.setText(available);
                holder.priceText.setText(AppUtils.formatAmount(((Profile)this.items.get(i)).price, this.settings.decimalDigit, this.settings.isDecimal));
                holder.descriptionText.setText(((Profile)this.items.get(i)).description);
                Resources resources;
                int colorRes;
                // Stock at or below zero picks one color and anything above picks another, e.g.
                // availableCount 0 takes the first and 3 the second. Both paths set the color on
                // every bind, so a reused holder never keeps an old one.
                if (((Profile)this.items.get(i)).availableCount <= 0) {
                    resources = this.context.getResources();
                    colorRes = 2131100486;
                } else {
                    resources = this.context.getResources();
                    colorRes = 2131100505;
                }
                holder.availableText.setTextColor(resources.getColor(colorRes));
                // Taps on the action layout pass the position and code 6 back to this adapter.
                holder.actionLayout.setOnClickListener(new MultiClickListener(i, 6, this));
                ityState.bindView(holder.itemView, i);
                return;
            }
        }
    }
    /**
     * Each case looks up the swipe layout under the same id and gives it a LayDown swipe listener
     * before finding the row's texts.
     */
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (this.mode) {
            case 0: {
                View view = SqlUtil.inflate(viewGroup, 2131558569, viewGroup, false);
                RecyclerView.ViewHolder viewHolderBase = new SwipeTextHolder(view);
                ((SwipeTextHolder)viewHolderBase).swipeLayout = (SwipeLayout) view.findViewById(2131363117);
                NoOpSwipeListener swipeListener = SqlUtil.createSwipeListener(((SwipeTextHolder)viewHolderBase).swipeLayout, SwipeLayout.ShowMode.LayDown);
                ((SwipeTextHolder)viewHolderBase).swipeLayout.addSwipeListener(swipeListener);
                ((SwipeTextHolder)viewHolderBase).numberText = (TextView) view.findViewById(2131363508);
                ((SwipeTextHolder)viewHolderBase).nameText = (TextView) view.findViewById(2131363433);
                ((SwipeTextHolder)viewHolderBase).idText = (TextView) view.findViewById(2131363373);
                ((SwipeTextHolder)viewHolderBase).amountText = (TextView) view.findViewById(2131363231);
                ((SwipeTextHolder)viewHolderBase).phoneText = (TextView) view.findViewById(2131363561);
                ((SwipeTextHolder)viewHolderBase).mobileText = (TextView) view.findViewById(2131363420);
                return viewHolderBase;
            }
            case 1: {
                View view = SqlUtil.inflate(viewGroup, 2131558574, viewGroup, false);
                // The font is loaded here and dropped, as the constructor does for the other
                // modes.
                Typeface.createFromAsset(this.context.getAssets(), "fonts/" + this.context.getString(2131886472));
                RecyclerView.ViewHolder viewHolderBase = new SwipeEntryHolder(view);
                ((SwipeEntryHolder)viewHolderBase).swipeLayout = (SwipeLayout) view.findViewById(2131363117);
                NoOpSwipeListener swipeListener = SqlUtil.createSwipeListener(((SwipeEntryHolder)viewHolderBase).swipeLayout, SwipeLayout.ShowMode.LayDown);
                ((SwipeEntryHolder)viewHolderBase).swipeLayout.addSwipeListener(swipeListener);
                ((SwipeEntryHolder)viewHolderBase).idText = (TextView) view.findViewById(2131363265);
                ((SwipeEntryHolder)viewHolderBase).titleText = (TextView) view.findViewById(2131363324);
                ((SwipeEntryHolder)viewHolderBase).descriptionText = (TextView) view.findViewById(2131363311);
                return viewHolderBase;
            }
            default: {
                View view = SqlUtil.inflate(viewGroup, 2131558605, viewGroup, false);
                RecyclerView.ViewHolder viewHolderBase = new StockItemHolder(view);
                ((StockItemHolder)viewHolderBase).swipeLayout = (SwipeLayout) view.findViewById(2131363117);
                NoOpSwipeListener swipeListener = SqlUtil.createSwipeListener(((StockItemHolder)viewHolderBase).swipeLayout, SwipeLayout.ShowMode.LayDown);
                ((StockItemHolder)viewHolderBase).swipeLayout.addSwipeListener(swipeListener);
                ((StockItemHolder)viewHolderBase).numberText = (TextView) view.findViewById(2131363508);
                ((StockItemHolder)viewHolderBase).nameText = (TextView) view.findViewById(2131363433);
                ((StockItemHolder)viewHolderBase).idText = (TextView) view.findViewById(2131363373);
                ((StockItemHolder)viewHolderBase).totalText = (TextView) view.findViewById(2131363494);
                ((StockItemHolder)viewHolderBase).availableText = (TextView) view.findViewById(2131363423);
                ((StockItemHolder)viewHolderBase).priceText = (TextView) view.findViewById(2131363498);
                ((StockItemHolder)viewHolderBase).descriptionText = (TextView) view.findViewById(2131363574);
                ((StockItemHolder)viewHolderBase).actionLayout = (LinearLayout) view.findViewById(2131362614);
                return viewHolderBase;
            }
        }
    }
}
