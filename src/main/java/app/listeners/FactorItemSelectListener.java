/*
 * Spinner handler for ActivityFactorNew. Mode 0 picks an entry of anbarList and reconciles it with
 * the return factor type. Any other mode switches the payment type, setting the pay amount input's
 * visibility and focus before telling the activity.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.model.Fare;
import com.pritator.zarinapp.ActivityFactorNew;

public final class FactorItemSelectListener implements AdapterView.OnItemSelectedListener {
    public final int mode;
    public final ActivityFactorNew activity;

    public FactorItemSelectListener(ActivityFactorNew activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        switch (mode) {
            case 0:
                // An entry with waste 1 forces return type 2.
                if (((Fare) activity.anbarList.get(position)).waste == 1) {
                    activity.secondReturnRadio.setChecked(true);
                    activity.returnFactorType = 2;
                }
                // Accepted unless the type is 2 and the entry's waste is 0. For example, type 2
                // with a waste-0 entry calls selectReturnType and keeps the previous anbarId.
                if (activity.returnFactorType != 2 || ((Fare) activity.anbarList.get(position)).waste != 0) {
                    activity.anbarId = ((Fare) activity.anbarList.get(position)).id;
                    activity.anbarPos = position;
                } else {
                    activity.selectReturnType();
                }
                return;
            default:
                activity.payAmountInput.requestFocus();
                activity.payTypePos = position;
                activity.payAmountInput.setVisibility(position == 0 ? 8 : 0);
                activity.onPayTypeChanged(activity.payTypePos);
                return;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
