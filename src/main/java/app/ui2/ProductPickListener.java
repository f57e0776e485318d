/*
 * Applies an entry picked from the owner's extraList to one product row. The picked entry, at
 * index n, supplies the price, dates, stock, batch and id for the row at position in
 * SearchKalaAdapter.kalaList. The picker's selection is then updated, two text views are clicked
 * in code, the row is refreshed and the dialog is closed.
 */
package app.ui2;

import android.widget.TextView;

import app.db.OnItemClickListener;

public final class ProductPickListener implements OnItemClickListener {
    /**
     * Index into kalaList; the argument of onItemClick indexes extraList instead.
     */
    public final int position;
    public final TextView titleView;
    public final TextView priceView;
    public final SearchKalaAdapter owner;
    public ProductPickListener(SearchKalaAdapter searchKalaAdapter, int n, TextView textView, TextView textView2) {
        this.owner = searchKalaAdapter;
        this.position = n;
        this.titleView = textView;
        this.priceView = textView2;
    }

    @Override
    public final void onItemClick(int n) {
        // anbarMode 0 to 4 picks price0 to price4, so mode 2 gives price2. Any other mode leaves
        // the price at 0.0.
        int n2 = this.owner.anbarMode;
        double d = 0.0;
        switch (n2) {
            case 4: {
                d = this.owner.extraList.get(n).price4;
                break;
            }
            case 3: {
                d = this.owner.extraList.get(n).price3;
                break;
            }
            case 2: {
                d = this.owner.extraList.get(n).price2;
                break;
            }
            case 1: {
                d = this.owner.extraList.get(n).price1;
                break;
            }
            case 0: {
                d = this.owner.extraList.get(n).price0;
            }
        }
        // The picked id goes to itemHelper.selectedId, and the picker list is refreshed so it can
        // mark that entry.
        this.owner.itemHelper.selectedId = this.owner.extraList.get(n).id;
        this.owner.itemHelper.notifyDataSetChanged();
        SearchKalaAdapter.kalaList.get(this.position).price = d;
        // productionDate takes miladiDate and expireDate takes shamsiDate, while expireCode and
        // batchNumber both receive batch.
        SearchKalaAdapter.kalaList.get(this.position).productionDate = this.owner.extraList.get(n).miladiDate;
        SearchKalaAdapter.kalaList.get(this.position).expireDate = this.owner.extraList.get(n).shamsiDate;
        SearchKalaAdapter.kalaList.get(this.position).stock = this.owner.extraList.get(n).count;
        SearchKalaAdapter.kalaList.get(this.position).expireCode = this.owner.extraList.get(n).batch;
        SearchKalaAdapter.kalaList.get(this.position).expireDateId = this.owner.extraList.get(n).id;
        SearchKalaAdapter.kalaList.get(this.position).batchNumber = this.owner.extraList.get(n).batch;
        // The row is updated before these code-driven clicks, so any handlers on the two views see
        // the new values. The dialog is closed last, so owner.dialog must be set.
        this.titleView.performClick();
        this.priceView.performClick();
        this.owner.notifyItemChanged(this.position);
        this.owner.dialog.dismiss();
    }
}
