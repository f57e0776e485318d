/*
 * Shows Location2 entries as rows with id, date, description, amount, an extra range, balance, and
 * a status whose text and color follow the balance's sign. onCreateViewHolder inflates a row and
 * finds its texts into a DetailTextHolder. onBindViewHolder fills them from the entry at the
 * position, formatting money with the settings' digit count and decimal flag. Item ids come from
 * each entry's rowNumber with stable ids on, so RecyclerView can match rows across data changes.
 */
package app.ui2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.db.AppUtils;
import app.model.Location2;
import app.model.RouteSettings;

public final class EntryListAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Kept as passed, so the caller's later changes show after a notify; each element must be a
     * Location2 or the casts throw.
     */
    public final ArrayList entries;
    public final RouteSettings settings;

    public EntryListAdapter(AppCompatActivity context, ArrayList entries, RouteSettings settings){
        this.context = context;
        this.entries = entries;
        this.settings = settings;
        // stable ids may only be switched on while no observer is registered
        setHasStableIds(true);

    }
    @Override
    public final int getItemCount() {
        return this.entries.size();
    }

    @Override
    public final long getItemId(int i) {
        // With stable ids on, rowNumber must be unique across entries, or RecyclerView treats two
        // rows as the same item.
        return ((Location2)this.entries.get(i)).rowNumber;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolderBase, int i) {
        DetailTextHolder detailTextHolder = (DetailTextHolder)viewHolderBase;
        Location2 arrayList = (Location2)this.entries.get((i));
        detailTextHolder.idText.setText(String.valueOf(arrayList.rowNumber));
        detailTextHolder.titleText.setText(arrayList.date);
        detailTextHolder.descriptionText.setText(arrayList.description);
        detailTextHolder.amountText.setText(AppUtils.formatAmount(arrayList.amount, settings.decimalDigit, settings.isDecimal));
        // When both extras are zero the range shows a plain "0". Otherwise it shows both values,
        // e.g. 5 and 10 give formatNumber(5) + " - " + formatNumber(10).
        if (arrayList.extraAmount == 0.0D && arrayList.extraBalance == 0.0D)
            detailTextHolder.rangeText.setText("0");
        else
            detailTextHolder.rangeText.setText((CharSequence)(AppUtils.formatNumber(arrayList.extraAmount) + " - " + AppUtils.formatNumber(arrayList.extraBalance)));
        detailTextHolder.balanceText.setText(AppUtils.formatAmount(arrayList.balance, settings.decimalDigit, settings.isDecimal));
        // The default color is set first because holders are reused. A zero balance keeps it with
        // the third status text; positive and negative balances override both text and color and
        // return early.
        detailTextHolder.statusText.setTextColor(ContextCompat.getColor(this.context, 2131100505));
        if (arrayList.balance > 0.0D) {
            detailTextHolder.statusText.setText(2131886367);
            detailTextHolder.statusText.setTextColor(ContextCompat.getColor(this.context, 2131100486));
            return;
        }
        if (arrayList.balance < 0.0D) {
            detailTextHolder.statusText.setText(2131886321);
            detailTextHolder.statusText.setTextColor(ContextCompat.getColor(this.context, 2131099779));
            return;
        }
        detailTextHolder.statusText.setText(2131887055);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The texts are looked up once per holder here, so binding only sets values.
        View inflate = SqlUtil.inflate(viewGroup, 2131558601, viewGroup, false);
        DetailTextHolder detailTextHolder = new DetailTextHolder(inflate);
        detailTextHolder.idText = (TextView) inflate.findViewById(2131363508);
        detailTextHolder.titleText = (TextView) inflate.findViewById(2131363324);
        detailTextHolder.statusText = (TextView) inflate.findViewById(2131363535);
        detailTextHolder.descriptionText = (TextView) inflate.findViewById(2131363311);
        detailTextHolder.amountText = (TextView) inflate.findViewById(2131363271);
        detailTextHolder.rangeText = (TextView) inflate.findViewById(2131363272);
        detailTextHolder.balanceText = (TextView) inflate.findViewById(2131363498);
        return detailTextHolder;
    }
}
