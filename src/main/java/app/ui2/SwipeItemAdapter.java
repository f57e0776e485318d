/*
 * Binds Options records to one of two swipeable row layouts chosen by mode, applying one shared
 * font and a caller-given text size to every text. onCreateViewHolder inflates the mode's layout,
 * finds its texts and adds a LayDown swipe listener. onBindViewHolder sets font, size, content and
 * a double-click listener, then binds the row to the swipe item manager. Both modes index the same
 * list by position, and each position is its own view type.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.ArrayList;

import app.db.AppUtils;
import app.model.Options;
import app.ui.CompatWrapper;

public final class SwipeItemAdapter extends RecyclerSwipeAdapter {
    // 0 binds list rows, any other value binds option rows
    public final int mode;
    public final Context context;
    public final ArrayList items;
    /**
     * Base text size in scaled pixels, given by the caller and fixed for the adapter's life.
     */
    public final int textSize;
    /**
     * Created once here and reused on every bind instead of reloading the asset for each row.
     */
    public final Typeface typeface;

    /**
     * The text size comes before the mode in the argument order.
     */
    public SwipeItemAdapter(Activity activity, ArrayList arrayList, int i, int mode) {
        this.mode = mode;
        this.context = (Context)activity;
        this.items = arrayList;
        this.textSize = i;
        this.typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/" + activity.getString(2131886473));
    }

    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * Ids are positions, so an item's id changes when items before it are added or removed.
     */
    public final long getItemId(int i) {
        return (long)i;
    }

    public int getItemViewType(int i) {
        return i;
    }

    /**
     * The casts rely on mode matching the holder built by onCreateViewHolder, which switches on
     * the same field.
     */
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolderBase, int i) {
        switch (this.mode) {
            case 0: {
                // Double-click listener, typeface and text size are all reapplied on
                // every bind. Sizes use unit 2, scaled pixels, and the name is one step larger
                // than the other texts, e.g. a textSize of 14 gives 15 for the name. The number
                // column is 1-based, so position 0 shows "1".
                ((SwipeListHolder)viewHolderBase).swipeLayout.setOnDoubleClickListener(new CompatWrapper(1, this));
                ((SwipeListHolder)viewHolderBase).numberText.setTypeface(this.typeface);
                ((SwipeListHolder)viewHolderBase).codeText.setTypeface(this.typeface);
                ((SwipeListHolder)viewHolderBase).nameText.setTypeface(this.typeface);
                ((SwipeListHolder)viewHolderBase).quantityText.setTypeface(this.typeface);
                ((SwipeListHolder)viewHolderBase).plainQuantityText.setTypeface(this.typeface);
                ((SwipeListHolder)viewHolderBase).numberText.setTextSize(2, (this.textSize));
                ((SwipeListHolder)viewHolderBase).codeText.setTextSize(2, (this.textSize));
                ((SwipeListHolder)viewHolderBase).nameText.setTextSize(2, (this.textSize + 1));
                ((SwipeListHolder)viewHolderBase).quantityText.setTextSize(2, (this.textSize));
                ((SwipeListHolder)viewHolderBase).plainQuantityText.setTextSize(2, (this.textSize));
                ((SwipeListHolder)viewHolderBase).numberText.setText("" + (i + 1));
                ((SwipeListHolder)viewHolderBase).codeText.setText(((Options)this.items.get(i)).code + "");
                ((SwipeListHolder)viewHolderBase).nameText.setText(((Options)this.items.get(i)).name);
                ((SwipeListHolder)viewHolderBase).quantityText.setText(AppUtils.formatUnitCount(((Options)this.items.get(i)).quantity, ((Options)this.items.get(i)).unit));
                ((SwipeListHolder)viewHolderBase).plainQuantityText.setText(AppUtils.formatNumber(((Options)this.items.get(i)).quantity));
                // Every branch hands the row to the swipe manager at this position before
                // returning.
                this.mItemManger.bindView(viewHolderBase.itemView, i);
                return;
            }
            // Option rows use double-click code 2 and one size for all four texts. numberText gets
            // the string from the name helper call with the 1-based position appended. amountsText
            // shows the bracketed secondary amount, a space, then the primary amount, e.g. 3 and
            // 12 give "[" + formatNumber(3) + "] " + formatNumber(12).
            default: {
                ((SwipeOptionHolder)viewHolderBase).swipeLayout.setOnDoubleClickListener(new CompatWrapper(2, this));
                ((SwipeOptionHolder)viewHolderBase).codeText.setTypeface(this.typeface);
                ((SwipeOptionHolder)viewHolderBase).nameText.setTypeface(this.typeface);
                ((SwipeOptionHolder)viewHolderBase).numberText.setTypeface(this.typeface);
                ((SwipeOptionHolder)viewHolderBase).amountsText.setTypeface(this.typeface);
                ((SwipeOptionHolder)viewHolderBase).codeText.setTextSize(2, (this.textSize));
                ((SwipeOptionHolder)viewHolderBase).nameText.setTextSize(2, (this.textSize));
                ((SwipeOptionHolder)viewHolderBase).numberText.setTextSize(2, (this.textSize));
                ((SwipeOptionHolder)viewHolderBase).amountsText.setTextSize(2, (this.textSize));
                ((SwipeOptionHolder)viewHolderBase).codeText.setText(((Options)this.items.get(i)).code + "");
                ((SwipeOptionHolder)viewHolderBase).numberText.setText(SqlUtil.setTextNewBuilder(((SwipeOptionHolder)viewHolderBase).nameText, ((Options)this.items.get(i)).name).append(i + 1).append("").toString());
                ((SwipeOptionHolder)viewHolderBase).amountsText.setText("[" + AppUtils.formatNumber(((Options)this.items.get(i)).secondaryAmount) + "] " + AppUtils.formatNumber(((Options)this.items.get(i)).primaryAmount));
                this.mItemManger.bindView(viewHolderBase.itemView, i);
                return;
            }
        }
    }

    /**
     * Switches on mode and ignores the view type argument. Both layouts keep the swipe layout,
     * number, code and name texts under the same ids.
     */
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (this.mode) {
            case 0: {
                View view = SqlUtil.inflate(viewGroup, 2131558557, viewGroup, false);
                RecyclerView.ViewHolder viewHolderBase = new SwipeListHolder(view);
                ((SwipeListHolder)viewHolderBase).swipeLayout = (SwipeLayout)view.findViewById(2131363117);
                // The swipe listener is added once per holder here, not on each bind.
                NoOpSwipeListener swipeListener = SqlUtil.createSwipeListener(((SwipeListHolder)viewHolderBase).swipeLayout, SwipeLayout.ShowMode.LayDown);
                ((SwipeListHolder)viewHolderBase).swipeLayout.addSwipeListener(swipeListener);
                ((SwipeListHolder)viewHolderBase).numberText = (TextView)view.findViewById(2131363508);
                ((SwipeListHolder)viewHolderBase).codeText = (TextView)view.findViewById(2131363373);
                ((SwipeListHolder)viewHolderBase).nameText = (TextView)view.findViewById(2131363395);
                ((SwipeListHolder)viewHolderBase).quantityText = (TextView)view.findViewById(2131363582);
                ((SwipeListHolder)viewHolderBase).plainQuantityText = (TextView)view.findViewById(2131363272);
                LinearLayout layout = (LinearLayout)view.findViewById(2131362614);
                return viewHolderBase;
            }
            default: {
                View view = SqlUtil.inflate(viewGroup, 2131558572, viewGroup, false);
                RecyclerView.ViewHolder viewHolderBase = new SwipeOptionHolder(view);
                ((SwipeOptionHolder)viewHolderBase).swipeLayout = (SwipeLayout)view.findViewById(2131363117);
                NoOpSwipeListener swipeListener = SqlUtil.createSwipeListener(((SwipeOptionHolder)viewHolderBase).swipeLayout, SwipeLayout.ShowMode.LayDown);
                ((SwipeOptionHolder)viewHolderBase).swipeLayout.addSwipeListener(swipeListener);
                ((SwipeOptionHolder)viewHolderBase).codeText = (TextView)view.findViewById(2131363373);
                ((SwipeOptionHolder)viewHolderBase).nameText = (TextView)view.findViewById(2131363395);
                ((SwipeOptionHolder)viewHolderBase).amountsText = (TextView)view.findViewById(2131363278);
                ((SwipeOptionHolder)viewHolderBase).numberText = (TextView)view.findViewById(2131363508);
                return viewHolderBase;
            }
        }
    }
}
