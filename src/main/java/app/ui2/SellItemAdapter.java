/*
 * Shows a list of Options items as swipeable rows for selling and return flows. The constructor
 * keeps the context, the list, the mode and flowType strings and the route settings, and loads one
 * bold typeface. onCreateViewHolder inflates the layout, looks up its views and adds a swipe
 * listener once per holder. Each bind resets the swipe state and styles the buttons by flowType.
 * It then picks icons, strike-through and badges from the item's mandatory, available, marked and
 * discountPercent values. It also formats the stock, unit, total and demand texts using the
 * settings' decimal rules, chooses the product background by mode, flowType and mandatory, and
 * attaches listeners carrying the position and an action code.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.pritator.zarinapp.ActivityKalaBarcodeChecker;
import com.pritator.zarinapp.ActivitySpecialReturn;
import com.pritator.zarinapp.R;

import java.util.ArrayList;

import app.model.Options;
import app.model.RouteSettings;
import app.db.AppUtils;
import app.ui.CompatWrapper;
import androidx.appcompat.app.AppCompatActivity;
import app.recycler.ViewHolderBase;
import app.adapter.RecyclerAdapterBase;
import app.compat.DrawableUtils;
import app.util.TextUtils2;

public final class SellItemAdapter extends RecyclerAdapterBase {

    public final Context context;

    /**
     * Read by position on every bind; getItemCount returns its size.
     */
    public final ArrayList<Options> items;

    /**
     * mode is compared with "sell" and "returnSell" to choose the product background; flowType
     * "specialReturn" hides both buttons, and "depot" gets the same background as "sell".
     */
    public final String mode;
    public final String flowType;

    /**
     * Created once so the buttons and four text views share it instead of loading the asset on
     * each bind.
     */
    public final Typeface typeface;

    /**
     * Supplies applyItemDiscount, which chooses how the total is computed, and decimalDigit and
     * isDecimal, which control how the total and demand amounts are formatted.
     */
    public final RouteSettings settings;
    public final ActivityKalaBarcodeChecker barcodeChecker;
    public final ActivitySpecialReturn returnActivity;

    public SellItemAdapter(AppCompatActivity context, ArrayList<Options> items, String mode, String flowType, RouteSettings settings, ActivityKalaBarcodeChecker barcodeChecker, ActivitySpecialReturn returnActivity) {

        this.context = context;
        this.items = items;

        this.mode = mode;
        this.flowType = flowType;

        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + context.getString(R.string.VazirBD));

        this.settings = settings;
        this.barcodeChecker = barcodeChecker;
        this.returnActivity = returnActivity;
    }

    @Override
    public final int getItemCount() {

        return items.size();
    }

    @Override
    public final long getItemId(int position) {

        // Ids equal positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    @Override
    public final int getItemViewType(int position) {

        return position;
    }

    @Override
    public final ViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {

        return new_ViewHolder(parent);
    }

    @Override
    public final void onBindViewHolder(ViewHolderBase h, int position) {

        SellItemViewHolder holder = (SellItemViewHolder) h;

        // A double-click wrapper is attached on every bind.
        SwipeLayout swipe = holder.swipe;
        swipe.setOnDoubleClickListener(new CompatWrapper(4, this));
        // Closing with both flags set, which means animated with listeners notified, stops a
        // reused holder from showing the previous row's open state.
        swipe.close(true, true);

        Button sellBtn = holder.sellBtn;
        sellBtn.setTypeface(typeface);

        Button offerBtn = holder.offerBtn;
        offerBtn.setTypeface(typeface);

        // flowType is fixed per adapter, so every row takes the same branch.
        if (!flowType.equals("specialReturn")) {
            sellBtn.setCompoundDrawablesWithIntrinsicBounds(null, DrawableUtils.getDrawable(context, R.drawable.beneath_plus), null, null);
            offerBtn.setCompoundDrawablesWithIntrinsicBounds(null, DrawableUtils.getDrawable(context, R.drawable.ic_random), null, null);

        } else {
            sellBtn.setVisibility(View.GONE);
            offerBtn.setVisibility(View.GONE);
        }

        TextView discountRate = holder.discountRate;

        // Both branches set an icon, so a reused holder never keeps the mandatory icon from
        // another item; any value other than 1 gets the empty icon.
        if (items.get(position).mandatory == 1)
            discountRate.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(context, R.drawable.ic_mandatory), null, null, null);
        else
            discountRate.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(context, R.drawable.ic_empty), null, null, null);

        TextView listTotal = holder.listTotal;

        // Only the strike-through bit is set or cleared, which keeps the view's other paint flags
        // intact.
        if (!items.get(position).available)
            listTotal.setPaintFlags(listTotal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        else
            listTotal.setPaintFlags(listTotal.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));

        holder.stock.setTypeface(typeface);
        holder.unitPrice.setTypeface(typeface);
        holder.quantity.setTypeface(typeface);
        holder.demand.setTypeface(typeface);

        holder.product.setText(TextUtils2.concat(new StringBuilder(), items.get(position).code, ""));

        // The helper is given listTotal and the item name; the builder it returns then gets the
        // pezffff label, a space and the formatted stock value for the stock view.
        StringBuilder stockBuilder = SqlUtil.setTextNewBuilder(listTotal, items.get(position).name);
        SqlUtil.appendString(context, R.string.pezffff, stockBuilder, " ");
        holder.stock.setText(stockBuilder.append(AppUtils.formatNumber(items.get(position).stockValue)).toString());

        StringBuilder unitBuilder = new StringBuilder();
        SqlUtil.appendString(context, R.string.unittt, unitBuilder, " ");
        holder.unitPrice.setText(unitBuilder.append(AppUtils.formatNumber(items.get(position).unitValue)).toString());

        String totalString;
        // When the item discount applies, the amount shown is SqlUtil.addPercent of totalPrice and
        // extraPercent with 100. This branch appends the label with plain getString, while the
        // other branch goes through appendString with a space.
        if (settings.applyItemDiscount) {
            StringBuilder totalBuilder = new StringBuilder().append(context.getString(R.string.order_total_is));
            double price = items.get(position).totalPrice;
            double percent = items.get(position).extraPercent;
            totalString = TextUtils2.appendAmount(SqlUtil.addPercent(price, percent, 100, price), settings.decimalDigit, settings.isDecimal, totalBuilder);
        } else {
            StringBuilder totalBuilder = new StringBuilder();
            SqlUtil.appendString(context, R.string.order_total_is, totalBuilder, " ");
            totalString = TextUtils2.appendAmount(items.get(position).totalPrice, settings.decimalDigit, settings.isDecimal, totalBuilder);
        }

        holder.quantity.setText(totalString);

        StringBuilder demandBuilder = new StringBuilder();
        SqlUtil.appendString(context, R.string.text, demandBuilder, " ");
        holder.demand.setText(TextUtils2.appendAmount(items.get(position).demandAmount, settings.decimalDigit, settings.isDecimal, demandBuilder));

        // A marked and unavailable item shows red, a marked and available item shows yellow, and
        // an unmarked item shows gray whatever its availability.
        if (items.get(position).marked)
            if (!items.get(position).available)
                holder.selected.setImageDrawable(DrawableUtils.getDrawable(context, R.drawable.ic_priority_red));
            else
                holder.selected.setImageDrawable(DrawableUtils.getDrawable(context, R.drawable.ic_priority_yellow));
        else
            holder.selected.setImageDrawable(DrawableUtils.getDrawable(context, R.drawable.ic_priority_gray));

        // The badge shows only for a positive discount. Its text is rewritten only when mandatory
        // is 0, giving "%" followed by formatNumber of the percent; mandatory items keep the icon
        // set above.
        if (items.get(position).discountPercent > 0) {
            holder.discountRate.setVisibility(View.VISIBLE);
            if (items.get(position).mandatory == 0)
                holder.discountRate.setText(new StringBuilder().append("").append("%").append(AppUtils.formatNumber(items.get(position).discountPercent)).toString());
        } else
            holder.discountRate.setVisibility(View.GONE);

        // "sell" or "depot" wins over "returnSell"; other modes set no background here, and a
        // mandatory item's background is applied last and overrides both.
        if (mode.equals("sell") || flowType.equals("depot"))
            holder.product.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.statement_selected_bg));
        else if (mode.equals("returnSell")) {
            holder.product.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selected_ripple_theme));
        }

        if (items.get(position).mandatory == 1) {
            holder.product.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.mandatory_item_bg));
        }

        // Listeners are rebuilt each bind with the current position; the detail listener also gets
        // the holder, and the sell and offer listeners differ only by codes 0 and 1.
        ActionClickListener3 detailListener = new ActionClickListener3(this, position, holder, 0);
        holder.showExtraLayout.setOnClickListener(detailListener);

        ItemClickListener sellListener = new ItemClickListener(this, position, 0);
        sellBtn.setOnClickListener(sellListener);

        ItemClickListener offerListener = new ItemClickListener(this, position, 1);
        offerBtn.setOnClickListener(offerListener);

        // Registers the row with the swipe item manager under this position.
        this.mItemManger.bindView(holder.itemView, position);
        this.mItemManger.bindView(holder.itemView, position);
    }

    private ViewHolderBase new_ViewHolder(ViewGroup parent) {

        View itemView = SqlUtil.inflate(parent,
                getLayout(),
                parent,
                false);

        SellItemViewHolder holder = new SellItemViewHolder(itemView);

        holder.swipe = itemView.findViewById(R.id.swipe1);
        // Added once when the holder is created with the LayDown show mode, unlike the
        // double-click listener, which is replaced on every bind.
        NoOpSwipeListener swipeListener = SqlUtil.createSwipeListener(holder.swipe, SwipeLayout.ShowMode.LayDown);
        holder.swipe.addSwipeListener(swipeListener);
        holder.showExtraLayout = itemView.findViewById(R.id.showExtraLayout);
        holder.product = itemView.findViewById(R.id.product);
        holder.listTotal = itemView.findViewById(R.id.listTotal);
        holder.stock = itemView.findViewById(R.id.stock);
        holder.unitPrice = itemView.findViewById(R.id.unitPrice);
        holder.quantity = itemView.findViewById(R.id.quantity);
        holder.demand = itemView.findViewById(R.id.demand);
        holder.sellBtn = itemView.findViewById(R.id.sellBtn);
        holder.offerBtn = itemView.findViewById(R.id.offersBtn);
        holder.discountRate = itemView.findViewById(R.id.discountRate);
        holder.selected = itemView.findViewById(R.id.selected);

        return holder;
    }

    private int getLayout() {

        return R.layout.item_list_sell_item_new;
    }
}
