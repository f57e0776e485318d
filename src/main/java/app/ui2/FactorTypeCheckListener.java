/*
 * Switches a CustomerVisitAdapter between the sell and return-sell exit factor lists when a radio
 * button changes, setting both the search type and the table name, then reloads with the stored
 * mode.
 */
package app.ui2;

import android.widget.RadioGroup;

import com.pritator.zarinapp.R;

public final class FactorTypeCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final CustomerVisitAdapter fragment;

    public final int mode;

    public FactorTypeCheckListener(CustomerVisitAdapter actionDialog, int i) {
        this.fragment = actionDialog;
        this.mode = i;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        CustomerVisitAdapter actionDialog = this.fragment;
        int i2 = this.mode;
        if (i == R.id.fi_factorTypeSellRadio) {
            actionDialog.searchText = "sell";
            actionDialog.exitFactorTable = "tbl_exitFactorListFactor";
        } else if (i == R.id.fi_factorTypeReturnSellRadio) {
            actionDialog.searchText = "returnSell";
            actionDialog.exitFactorTable = "tbl_exitFactorListFactorReturn";
        }
        // An unmatched radio id keeps the previous type and table but still reloads the list.
        actionDialog.loadExitFactors(i2, actionDialog.listView);
    }
}
