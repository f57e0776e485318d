/*
 * Binds a list of ExpireDate rows into swipeable row views. Each row shows the price at one fixed
 * price level together with the level name, anbarName, batch and both dates, and its icon marks
 * whether its id equals selectedId. onCreateViewHolder inflates the row layout and caches its
 * views in a SwipeReportHolder. onBindViewHolder fills those views and attaches a CompatWrapper
 * and a MultiClickListener, both built with code 3 and this adapter. priceLevel is fixed at
 * construction, so every row of one adapter shows the same level.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.pritator.zarinapp.R;

import app.adapter.RecyclerAdapterBase;
import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.compat.DrawableUtils;
import app.model.ExpireDate;
import app.model.RouteSettings;
import app.recycler.ViewHolderBase;
import app.util.TextUtils2;
import app.ui.CompatWrapper;

import java.util.ArrayList;

public final class PriceLevelAdapter extends RecyclerAdapterBase {
    public final Context context;
    public final Typeface corbel_body;
    /**
     * Supplies decimalDigit and isDecimal for formatting the price.
     */
    public final RouteSettings settings;
    public final ArrayList<ExpireDate> items;
    /**
     * Compared with each item's id during binding to choose between the two icons.
     */
    public int selectedId = 0;
    /**
     * 0 to 4 pick price0 to price4 and the matching level name.
     */
    public final int priceLevel;
    public final RouteSettings extraSettings;

    public PriceLevelAdapter(Context context, ArrayList<ExpireDate> items, RouteSettings filter, int selectedId, int priceLevel, RouteSettings priceHelper) {
        this.context = context;
        this.items = items;
        Typeface.createFromAsset(context.getAssets(), "fonts/" + context.getString(2131886472));
        this.settings = filter;
        this.selectedId = selectedId;
        this.priceLevel = priceLevel;
        this.extraSettings = priceHelper;
        // Font loaded from the assets folder using a name held in a string resource.
        this.corbel_body = Typeface.createFromAsset(context.getAssets(), "fonts/" + context.getString(2131886471));
        new DatabaseHelper(context);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * Ids are plain positions, so they follow an item only while nothing is inserted or removed
     * ahead of it.
     */
    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final int getItemViewType(int position) {
        // Each position gets its own view type, and RecyclerView pools holders by type, so a
        // holder is reused only at the position it was made for; onCreateViewHolder ignores the
        // type.
        return position;
    }

    @Override
    public final void onBindViewHolder(ViewHolderBase viewHolder, int position) {
        SwipeReportHolder sh = (SwipeReportHolder) viewHolder;
        SwipeLayout swipeLayout = sh.swipeLayout;
        swipeLayout.setOnDoubleClickListener(new CompatWrapper(3, this));
        // Closes the swipe layout on every bind so a row never keeps the open state of its
        // previous binding.
        swipeLayout.close(true, true);
        Drawable drawable = DrawableUtils.getDrawable(this.context, 2131231207);
        // Puts the drawable on the right-hand side of the name text.
        sh.nameText.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, drawable, (Drawable) null);
        double price = 0.0d;
        // priceLevel 0 to 4 selects price0 to price4. Any other value leaves the price at 0 and
        // the level name empty.
        int i = this.priceLevel;
        if (i == 0) {
            price = this.items.get(position).price0;
        } else if (i == 1) {
            price = this.items.get(position).price1;
        } else if (i == 2) {
            price = this.items.get(position).price2;
        } else if (i == 3) {
            price = this.items.get(position).price3;
        } else if (i == 4) {
            price = this.items.get(position).price4;
        }
        StringBuilder levelBuilder = new StringBuilder();
        SqlUtil.appendString(this.context, 2131886885, levelBuilder, " ");
        // Levels 0 to 2 take their names from string resources, while levels 3 and 4 use fixed
        // text.
        String levelName = i == 0 ? this.context.getString(2131886935) : i == 1 ? this.context.getString(2131887223) : i == 2 ? this.context.getString(2131886312) : i == 3 ? "سطح 4" : i == 4 ? "سطح 5" : "";
        TextUtils2.appendAndSetText(levelBuilder, levelName, sh.nameText);
        String priceText = AppUtils.formatAmount(price, this.settings.decimalDigit, this.settings.isDecimal);
        // The text pieces are chained through SqlUtil.setTextNewBuilder, which is given each
        // finished string together with the next view to fill.
        StringBuilder nameBuilder = SqlUtil.setTextNewBuilder(sh.dateText, priceText);
        SqlUtil.appendString(this.context, 2131886181, nameBuilder, ": ");
        String nameLine = nameBuilder.append(this.items.get(position).anbarName).toString();
        String unitLine = TextUtils2.concat(SqlUtil.setTextNewBuilder(sh.quantityText, nameLine), this.items.get(position).batch, "");
        String codeLine = SqlUtil.setTextNewBuilder(sh.amountText, unitLine).append(this.items.get(position).shamsiDate).append(" - ").append(this.items.get(position).miladiDate).toString();
        sh.balanceText.setText(codeLine);
        sh.actionsLayout.setOnClickListener(new MultiClickListener(position, 3, this));
        // The row whose id matches selectedId gets one icon and every other row gets the second.
        sh.iconView.setImageDrawable(DrawableUtils.getDrawable(this.context, this.items.get(position).id == this.selectedId ? 2131231010 : 2131231012));
        SwipeItemRecyclerMangerImpl manager = this.mItemManger;
        View itemView = sh.itemView;
        // Hands the row view and its position to the swipe item manager from the base class.
        manager.bindView(itemView, position);
        manager.bindView(itemView, position);
    }

    @Override
    public final ViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView adds the row view itself.
        View layout = SqlUtil.inflate(parent, 2131558591, parent, false);
        SwipeReportHolder clv = new SwipeReportHolder(layout);
        clv.swipeLayout = (SwipeLayout) layout.findViewById(R.id.swipe);
        // LayDown mode keeps the hidden actions in place under the surface while the row is
        // swiped.
        NoOpSwipeListener swipeListener = SqlUtil.createSwipeListener(clv.swipeLayout, SwipeLayout.ShowMode.LayDown);
        clv.swipeLayout.addSwipeListener(swipeListener);
        clv.dateText = (TextView) layout.findViewById(R.id.tv_date);
        clv.nameText = (TextView) layout.findViewById(R.id.tv_name);
        clv.quantityText = (TextView) layout.findViewById(R.id.tv_qty);
        clv.amountText = (TextView) layout.findViewById(R.id.tv_amount);
        clv.balanceText = (TextView) layout.findViewById(R.id.tv_description);
        clv.iconView = (ImageView) layout.findViewById(R.id.iv_type);
        clv.actionsLayout = (LinearLayout) layout.findViewById(R.id.actions);
        return clv;
    }
}
