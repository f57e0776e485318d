/*
 * A swipeable RecyclerView adapter that shows Options entries as account rows. Each row has a
 * one-based index, a title with an optional description, an optional label badge, debit, credit,
 * amount and balance. The row layout is chosen at creation from sizeMode, language and
 * useAlternateLayout. Binding applies one shared typeface and a text size in sp to six text views,
 * formats amounts with the settings' decimal rules, and hands each row to the base class's item
 * manager with its position.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.db.AppUtils;
import app.model.Options;
import app.model.RouteSettings;
import app.util.TextUtils2;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.pritator.zarinapp.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class SwipeRowAdapter extends RecyclerSwipeAdapter {
    public final WeakReference contextRef;
    public final ArrayList items;
    /**
     * Applied in sp (unit 2) to six text views on every bind.
     */
    public final int textSize;
    public final RouteSettings settings;
    /**
     * "big" selects the larger layouts in onCreateViewHolder; any other value selects the compact
     * ones.
     */
    public final String sizeMode;
    /**
     * "en" selects the English layouts; any other value selects the others.
     */
    public final String language;
    /**
     * Consulted only for big rows whose language is not "en".
     */
    public final boolean useAlternateLayout;
    /**
     * Loaded once in the constructor. It stays null if the activity was already gone at that
     * point.
     */
    public Typeface typeface;

    /**
     * i is the text size, str the size mode, str2 the language and z the alternate-layout flag.
     */
    public SwipeRowAdapter(Activity activity, ArrayList arrayList, int i, RouteSettings routeSettings, String str, String str2, boolean z) {
        this.contextRef = new WeakReference(activity);
        this.items = arrayList;
        this.textSize = i;
        this.settings = routeSettings;
        this.sizeMode = str;
        this.language = str2;
        this.useAlternateLayout = z;
        Context context = (Context) this.contextRef.get();
        if (context != null) {
            this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + context.getString(R.string.font_main2));
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final int getItemViewType(int i) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the same
        // position.
        return i;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        SwipeRowViewHolder holder = (SwipeRowViewHolder) viewHolder;
        Context context = (Context) this.contextRef.get();
        // If the activity has been collected, the row is left unbound, and it is not registered
        // with the item manager either.
        if (context != null) {
            holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
            DoubleClickListener s = new DoubleClickListener(6, context);
            holder.swipeLayout.setOnDoubleClickListener(s);
            holder.indexView.setTypeface(this.typeface);
            holder.detailView.setTypeface(this.typeface);
            holder.debitView.setTypeface(this.typeface);
            holder.creditView.setTypeface(this.typeface);
            holder.amountView.setTypeface(this.typeface);
            holder.balanceView.setTypeface(this.typeface);
            holder.indexView.setTextSize(2, this.textSize);
            holder.detailView.setTextSize(2, this.textSize);
            holder.debitView.setTextSize(2, this.textSize);
            holder.creditView.setTextSize(2, this.textSize);
            holder.amountView.setTextSize(2, this.textSize);
            holder.balanceView.setTextSize(2, this.textSize);
            String descriptionText = "";
            // The displayed index is one-based, so position 0 shows 1.
            holder.indexView.setText("" + (i + 1));
            StringBuilder sb = new StringBuilder();
            ArrayList arrayList = this.items;
            StringBuilder titleBuilder = sb.append(((Options) arrayList.get(i)).title);
            // A description is added only when it is non-null and non-empty. It goes on a new line
            // after the localized description label and ": ". Otherwise descriptionText stays
            // empty and only the title is shown.
            if (((Options) arrayList.get(i)).description != null && !((Options) arrayList.get(i)).description.isEmpty()) {
                StringBuilder descriptionBuilder = new StringBuilder("\n");
                SqlUtil.appendString(context, R.string.description, descriptionBuilder, ": ");
                descriptionText = descriptionBuilder.append(((Options) arrayList.get(i)).description).toString();
            }
            TextView textView = holder.detailView;
            TextUtils2.appendAndSetText(titleBuilder, descriptionText, textView);
            // The badge appears only when settings.showLabel is on and the label is non-empty.
            // Visibility 8 is View.GONE, so a hidden badge takes no space.
            if (!this.settings.showLabel || ((Options) arrayList.get(i)).label == null || ((Options) arrayList.get(i)).label.isEmpty()) {
                holder.badgeView.setVisibility(8);
            } else {
                holder.badgeView.setVisibility(View.VISIBLE);
                holder.badgeView.setText(((Options) arrayList.get(i)).label);
                holder.badgeView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.cash_100), null, null, null);
            }
            StringBuilder dateBuilder = new StringBuilder();
            SqlUtil.appendString(context, R.string.date, dateBuilder, ": ");
            // The date line is the localized date label followed by the entry's total, formatted
            // as a number.
            holder.dateView.setText(dateBuilder.append(AppUtils.formatNumber(((Options) arrayList.get(i)).total)).toString());
            holder.debitView.setText(AppUtils.formatNumber(((Options) arrayList.get(i)).debit));
            holder.creditView.setText(AppUtils.formatNumber(((Options) arrayList.get(i)).credit));
            double rdValue = ((Options) arrayList.get(i)).amount;
            // With applyDiscount on, the shown amount is the result of SqlUtil.addPercent over
            // amount, percent and 100. Otherwise the raw amount is shown. Both paths use the same
            // decimalDigit and isDecimal formatting.
            if (this.settings.applyDiscount) {
                rdValue = SqlUtil.addPercent(((Options) arrayList.get(i)).amount, ((Options) arrayList.get(i)).percent, 100.0d, rdValue);
                holder.amountView.setText(AppUtils.formatAmount(rdValue, this.settings.decimalDigit, this.settings.isDecimal));
            } else {
                holder.amountView.setText(AppUtils.formatAmount(rdValue, this.settings.decimalDigit, this.settings.isDecimal));
            }
            holder.balanceView.setText(AppUtils.formatAmount(((Options) arrayList.get(i)).balance, this.settings.decimalDigit, this.settings.isDecimal));
            // The row is registered with the swipe item manager only after all its views are
            // filled.
            this.mItemManger.bindView(holder.itemView, i);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Layout choice: big with en uses row5. Big with any other language uses row6 when
        // useAlternateLayout is set, otherwise row. Any other sizeMode uses row3 for en and row4
        // otherwise. sizeMode and language must be non-null, or equals throws
        // NullPointerException.
        View viewInflate = LayoutInflater.from(viewGroup.getContext()).inflate(this.sizeMode.equals("big") ? this.language.equals("en") ? R.layout.item_swipe_row5 : this.useAlternateLayout ? R.layout.item_swipe_row6 : R.layout.item_swipe_row : this.language.equals("en") ? R.layout.item_swipe_row3 : R.layout.item_swipe_row4, viewGroup, false);
        SwipeRowViewHolder swipeRowViewHolder = new SwipeRowViewHolder(viewInflate);
        swipeRowViewHolder.swipeLayout = (SwipeLayout) viewInflate.findViewById(R.id.sw_layout);
        swipeRowViewHolder.indexView = (TextView) viewInflate.findViewById(R.id.txtIndex);
        swipeRowViewHolder.detailView = (TextView) viewInflate.findViewById(R.id.txtDetail);
        swipeRowViewHolder.badgeView = (TextView) viewInflate.findViewById(R.id.label_quantity);
        swipeRowViewHolder.debitView = (TextView) viewInflate.findViewById(R.id.value_debit);
        swipeRowViewHolder.creditView = (TextView) viewInflate.findViewById(R.id.value_credit);
        swipeRowViewHolder.amountView = (TextView) viewInflate.findViewById(R.id.value_amount);
        swipeRowViewHolder.balanceView = (TextView) viewInflate.findViewById(R.id.value_balance);
        swipeRowViewHolder.dateView = (TextView) viewInflate.findViewById(R.id.txtCreator);
        return swipeRowViewHolder;
    }
}
