/*
 * Shows the lines of a sell, return-sell or depot factor in a RecyclerView, one swipeable row per
 * Options entry. The adapter holds the given list itself, so later changes to it appear once the
 * adapter is notified. settings supplies decimal formatting and whether added value is included in
 * the shown price. listType picks the name background and, for depot, hides the amount labels.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.adapter.RecyclerAdapterBase;
import app.compat.DrawableUtils;
import app.db.AppUtils;
import app.model.Options;
import app.model.RouteSettings;
import app.recycler.ViewHolderBase;
import app.util.TextUtils2;

import com.daimajia.swipe.SwipeLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class SellListAdapter extends RecyclerAdapterBase {
    public final String listType;
    public final ArrayList<Options> items;
    public final RouteSettings settings;
    /**
     * Held weakly so the adapter does not keep the screen alive; both uses check for null, and a
     * missing Context leaves rows unbound.
     */
    public final WeakReference<Context> contextRef;

    public SellListAdapter(Context context, ArrayList<Options> options, String str, RouteSettings routeSettings) {
        this.contextRef = new WeakReference<>(context);
        this.items = options;
        this.listType = str;
        this.settings = routeSettings;
        Context context2 = this.contextRef.get();
        if (context2 != null) {
            Typeface.createFromAsset(context2.getAssets(), "fonts/" + context2.getString(2131886472));
        }
    }

    @Override
    public final long getItemId(int i) {
        // Ids are simply positions, so they change when items move.
        return (long) i;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int i) {
        // Returning the position gives each row its own view type, so a holder is reused only for
        // the same position.
        return i;
    }

    @Override
    public final ViewHolderBase onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row inflates the same layout whatever the view type; the holder keeps the views
        // that bind fills.
        View view = SqlUtil.inflate(viewGroup, 2131558580, viewGroup, false);
        FactorViewHolder factorViewHolder = new FactorViewHolder(view);
        factorViewHolder.swipeLayout = (SwipeLayout) view.findViewById(2131363117);
        factorViewHolder.nameText = (TextView) view.findViewById(2131363265);
        factorViewHolder.codeText = (TextView) view.findViewById(2131363395);
        factorViewHolder.quantityText = (TextView) view.findViewById(2131363579);
        factorViewHolder.unitPriceText = (TextView) view.findViewById(2131363584);
        factorViewHolder.totalText = (TextView) view.findViewById(2131363481);
        factorViewHolder.netText = (TextView) view.findViewById(2131363475);
        factorViewHolder.baseText = (TextView) view.findViewById(2131363483);
        factorViewHolder.grossText = (TextView) view.findViewById(2131363541);
        factorViewHolder.taxText = (TextView) view.findViewById(2131363449);
        return factorViewHolder;
    }

    @Override
    public final void onBindViewHolder(ViewHolderBase viewHolderBase, int i) {
        FactorViewHolder factorViewHolder = (FactorViewHolder) viewHolderBase;
        Context context = this.contextRef.get();
        if (context != null) {
            // The swipe mode and double-click listener are set again on every bind, replacing
            // those from any earlier binding.
            factorViewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
            factorViewHolder.swipeLayout.setOnDoubleClickListener(new DoubleClickListener(5, context));
            TextView textView = factorViewHolder.nameText;
            // Each label's string is built in the builder returned by the previous
            // setTextNewBuilder call, and that string goes to setTextNewBuilder with the next
            // view, which returns the builder for the following label.
            textView.setText(TextUtils2.concat(new StringBuilder(), ((Options) this.items.get(i)).kalaId, ""));
            StringBuilder codeBuilder = SqlUtil.setTextNewBuilder(factorViewHolder.codeText, ((Options) this.items.get(i)).kalaName);
            SqlUtil.appendString(context, 2131887170, codeBuilder, " ");
            String quantity = codeBuilder.append(AppUtils.formatNumber(((Options) this.items.get(i)).quantity)).toString();
            StringBuilder quantityBuilder = SqlUtil.setTextNewBuilder(factorViewHolder.quantityText, quantity);
            SqlUtil.appendString(context, 2131887172, quantityBuilder, " ");
            factorViewHolder.unitPriceText.setText(quantityBuilder.append(AppUtils.formatNumber(((Options) this.items.get(i)).subQuantity)).toString());
            StringBuilder totalBuilder = new StringBuilder();
            SqlUtil.appendString(context, 2131886886, totalBuilder, " ");
            double total;
            // With showAddedValue set, the price and its addedValuePercent go through addPercent;
            // otherwise the raw price is shown.
            if (this.settings.showAddedValue) {
                double price = ((Options) this.items.get(i)).price;
                total = SqlUtil.addPercent(((Options) this.items.get(i)).price, ((Options) this.items.get(i)).addedValuePercent, 100.0d, price);
            } else {
                total = ((Options) this.items.get(i)).price;
            }
            // All amounts are formatted with the route's decimalDigit and isDecimal settings.
            factorViewHolder.totalText.setText(TextUtils2.appendAmount(total, this.settings.decimalDigit, this.settings.isDecimal, totalBuilder));
            StringBuilder baseBuilder = new StringBuilder();
            SqlUtil.appendString(context, 2131887117, baseBuilder, " ");
            String base = TextUtils2.appendAmount(((Options) this.items.get(i)).sum, this.settings.decimalDigit, this.settings.isDecimal, baseBuilder);
            StringBuilder grossBuilder = SqlUtil.setTextNewBuilder(factorViewHolder.baseText, base).append(context.getString(2131887114));
            String gross = TextUtils2.appendAmount(((Options) this.items.get(i)).discount, this.settings.decimalDigit, this.settings.isDecimal, grossBuilder);
            StringBuilder taxBuilder = SqlUtil.setTextNewBuilder(factorViewHolder.grossText, gross).append(context.getString(2131886822));
            String tax = TextUtils2.appendAmount(((Options) this.items.get(i)).tax, this.settings.decimalDigit, this.settings.isDecimal, taxBuilder);
            StringBuilder netBuilder = SqlUtil.setTextNewBuilder(factorViewHolder.taxText, tax);
            SqlUtil.appendString(context, 2131886856, netBuilder, " ");
            factorViewHolder.netText.setText(TextUtils2.appendAmount(((Options) this.items.get(i)).total, this.settings.decimalDigit, this.settings.isDecimal, netBuilder));
            // Backgrounds depend on listType; any other type keeps the layout's background.
            if (this.listType.equals("sell") || this.listType.equals("depot")) {
                factorViewHolder.nameText.setBackground(DrawableUtils.getDrawable(context, 2131230893));
            } else if (this.listType.equals("returnSell")) {
                factorViewHolder.nameText.setBackground(DrawableUtils.getDrawable(context, 2131230887));
            }
            // highlight 1 is applied last, so it overrides the type background.
            if (this.items.get(i).highlight == 1) {
                factorViewHolder.nameText.setBackground(DrawableUtils.getDrawable(context, 2131230894));
            }
            // Depot lists keep only the name, code and quantity labels; the five amount labels are
            // hidden.
            if (this.listType.equals("depot")) {
                factorViewHolder.totalText.setVisibility(View.GONE);
                factorViewHolder.baseText.setVisibility(View.GONE);
                factorViewHolder.grossText.setVisibility(View.GONE);
                factorViewHolder.taxText.setVisibility(View.GONE);
                factorViewHolder.netText.setVisibility(View.GONE);
            }
            // Registers the row with the swipe library's item manager at this position, so its
            // open or closed state follows the position.
            this.mItemManger.bindView(factorViewHolder.itemView, i);
        }
    }
}
