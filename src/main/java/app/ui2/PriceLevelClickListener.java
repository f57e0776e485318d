/*
 * Applies a price level chosen in a dialog to one SearchKalaAdapter row, or refuses it with a
 * toast. The level is read from selected[0] at click time, and the dialog's which argument is
 * ignored; flags at that level must be 1.
 */
package app.ui2;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import app.model.Preferences;

public final class PriceLevelClickListener implements DialogInterface.OnClickListener {
    public final int index;
    public final List prices;
    public final int[] flags;
    public final int[] selected;
    public final SearchKalaAdapter owner;
    public final TextView priceView;
    public final TextView totalView;

    public PriceLevelClickListener(SearchKalaAdapter owner, int[] flags, int[] selected, int index, ArrayList prices, TextView priceView, TextView totalView) {
        this.owner = owner;
        this.flags = flags;
        this.selected = selected;
        this.index = index;
        this.prices = prices;
        this.priceView = priceView;
        this.totalView = totalView;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SearchKalaAdapter adapter = this.owner;
        // Example: selected[0] 2 with flags[2] 1 stores prices[2] and level 2 on the row, clicks
        // both views, then has the adapter update that row's price. With flags[2] 0 the toast
        // shows and nothing changes.
        if (this.flags[this.selected[0]] == 1) {
            ((Preferences) SearchKalaAdapter.kalaList.get(this.index)).price = (Double) this.prices.get(this.selected[0]);
            ((Preferences) SearchKalaAdapter.kalaList.get(this.index)).selectedLevel = this.selected[0];
            this.priceView.performClick();
            this.totalView.performClick();
            adapter.updatePrice(this.index);
            return;
        }
        Toast.makeText((Context) adapter.contextRef.get(), "\u0627\u0645\u06a9\u0627\u0646 \u0627\u0646\u062a\u062e\u0627\u0628 \u0627\u06cc\u0646 \u0633\u0637\u062d \u0642\u06cc\u0645\u062a\u06cc \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f!", 0).show();
    }
}
