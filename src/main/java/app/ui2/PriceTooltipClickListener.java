/*
 * Shows a tooltip on the tapped view for the row at position in the static
 * SearchKalaAdapter.kalaList. Kind 0 shows the discount percent and then the amount
 * SqlUtil.addPercent returns for the row's price. Any other kind shows the gap between the list
 * price and the price. Both branches use the adapter's typeface and format amounts with
 * decimalDigit and isDecimal from kalaFilter.
 */
package app.ui2;

import com.tooltip.Tooltip;
import app.model.RouteSettings;
import app.util.TextUtils2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;

public final class PriceTooltipClickListener implements View.OnClickListener {
    public final SearchKalaAdapter owner;
    public final Context context;
    public final int position;
    public final int kind;

    public PriceTooltipClickListener(SearchKalaAdapter owner, Context context, int position, int kind) {
        this.kind = kind; this.owner = owner; this.context = context; this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int index = this.kind;
        int n = this.position;
        Context context = this.context;
        SearchKalaAdapter searchKalaAdapter = this.owner;
        switch (index) {
            // The tooltip builder setup is repeated in both branches, so a style change has to be
            // made in each.
            default: {
                Tooltip.Builder tooltip = new Tooltip.Builder(view);
                tooltip.setCancelable(true);
                tooltip.setDismissOnClick(true);
                tooltip.setTextSize(15.0f);
                tooltip.setTextColor(ColorStateList.valueOf(-1));
                tooltip.setPadding(25);
                tooltip.setTypeface(searchKalaAdapter.typeface);
                tooltip.setLineSpacing(1.5f, 1.0f);
                tooltip.setGravity(80);
                StringBuilder builder = new StringBuilder();
                SqlUtil.appendString(context, 2131886641, builder, ": ");
                // For example, a listPrice of 120000 and a price of 100000 show 20000 after the
                // label; a price above the list price gives a negative figure.
                double difference = SearchKalaAdapter.kalaList.get(n).listPrice - SearchKalaAdapter.kalaList.get(n).price;
                RouteSettings settings = searchKalaAdapter.kalaFilter;
                tooltip.setText(TextUtils2.appendAmount(difference, settings.decimalDigit, settings.isDecimal, builder));
                tooltip.show();
                break;
            }
            case 0: {
                Tooltip.Builder tooltip = new Tooltip.Builder(view);
                tooltip.setCancelable(true);
                tooltip.setDismissOnClick(true);
                tooltip.setTextSize(15.0f);
                tooltip.setTextColor(ColorStateList.valueOf(-1));
                tooltip.setPadding(25);
                tooltip.setTypeface(searchKalaAdapter.typeface);
                tooltip.setLineSpacing(1.5f, 1.0f);
                tooltip.setGravity(80);
                // The text is a label with the percent and "%", a line break, then a second label
                // followed by the amount.
                StringBuilder builder = new StringBuilder(context.getResources().getString(2131886131)).append(": ").append(SearchKalaAdapter.kalaList.get(n).discountPercent).append("%\n").append(context.getResources().getString(2131886889)).append(": ");
                double d = SearchKalaAdapter.kalaList.get(n).price;
                // The row's price is passed as both the first and the last argument, with
                // discountPercent and 100.0 in between.
                double discounted = SqlUtil.addPercent(SearchKalaAdapter.kalaList.get(n).price, SearchKalaAdapter.kalaList.get(n).discountPercent, 100.0, d);
                RouteSettings settings = searchKalaAdapter.kalaFilter;
                tooltip.setText(TextUtils2.appendAmount(discounted, settings.decimalDigit, settings.isDecimal, builder));
                tooltip.show();
            }
        }
    }
}
