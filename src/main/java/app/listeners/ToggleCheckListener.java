/*
 * Lets a checkbox switch a stock filter on the catalog item or product search screen, only when
 * the context allows it. Otherwise it shows preSellReturnError.
 */
package app.listeners;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import app.db.AppUtils;
import app.ui.BackgroundTask2;
import com.pritator.zarinapp.ActivityCatalogItem;
import com.pritator.zarinapp.ActivitySearchKala;
import com.pritator.zarinapp.R;

public final class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final CheckBox checkBox;
    public final int mode;
    public final AppCompatActivity target;

    public ToggleCheckListener(AppCompatActivity baseActivity, CheckBox checkBox2, int i) {
        this.mode = i;
        this.target = baseActivity;
        this.checkBox = checkBox2;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int i = this.mode;
        CheckBox checkBox2 = this.checkBox;
        AppCompatActivity baseActivity = this.target;
        switch (i) {
            case 0:
                ActivityCatalogItem activityCatalogItem = (ActivityCatalogItem) baseActivity;
                if (activityCatalogItem.database.settings.mode == 1 || activityCatalogItem.factorType.equals("returnSell")) {
                    if (z) {
                        activityCatalogItem.stockState = 1;
                    } else {
                        activityCatalogItem.stockState = -2;
                    }
                    new BackgroundTask2(3, activityCatalogItem).execute(new String[]{""});
                    return;
                }
                AppUtils.showMessage(activityCatalogItem.getString(R.string.preSellReturnError), 1, true, activityCatalogItem.activity);
                // A refused change puts the box back to its previous state without firing again.
                checkBox2.setOnCheckedChangeListener(null);
                checkBox2.setChecked(!z);
                checkBox2.setOnCheckedChangeListener(this);
                return;
            default:
                ActivitySearchKala activitySearchKala = (ActivitySearchKala) baseActivity;
                // Other modes (product search) also allow the change when parentName is "cardex".
                // Checked gives mojodiState 1 and unchecked gives -2, and task code 7 reloads the
                // search list.
                if (activitySearchKala.database.settings.mode == 1 || activitySearchKala.factorType.equals("returnSell") || activitySearchKala.parentName.equals("cardex")) {
                    if (z) {
                        activitySearchKala.mojodiState = 1;
                    } else {
                        activitySearchKala.mojodiState = -2;
                    }
                    new BackgroundTask2(7, activitySearchKala).execute(new String[]{""});
                    return;
                }
                AppUtils.showMessage(activitySearchKala.getString(R.string.preSellReturnError), 1, true, activitySearchKala.activity);
                // A refused change here shows the message and leaves the box checked.
                checkBox2.setChecked(true);
                return;
        }
    }
}
