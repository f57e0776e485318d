package app.listeners;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.db.AppUtils;
import app.ui.BackgroundTask2;
import com.pritator.zarinapp.ActivityCatalogItem;
import com.pritator.zarinapp.ActivityMap;
import com.pritator.zarinapp.ActivitySearchKala;
import com.pritator.zarinapp.R;

/**
 * Maps radio group choices to filter settings on four screens, chosen by mode. Modes 0 and 2 set a
 * list size limit on the catalog item and product search screens, reload them, and close the
 * dialog holding the radios. Modes 1 and 3 set a filter code on the map and tour screens. The
 * "all" choice is allowed there only when the stored stockMode is 0.
 */
public final class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final int mode;
    public final Object target;
    /**
     * Typed as KeyEvent.Callback so that one field can hold either a Dialog (modes 0 and 2) or a
     * RadioButton (modes 1 and 3), since both implement that interface.
     */
    public final KeyEvent.Callback view;

    public RadioCheckListener(int i, KeyEvent.Callback callback, Object obj) {
        this.mode = i;
        this.target = obj;
        this.view = callback;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int id) {
        int i = this.mode;
        KeyEvent.Callback callback = this.view;
        Object obj = this.target;
        switch (i) {
            case 0:
                ActivityCatalogItem activityCatalogItem = (ActivityCatalogItem) obj;
                Dialog dialog = (Dialog) callback;
                // Radio ids map to a count limit: product options 1, 2 and 3 give 100, 400 and 50,
                // and "all" gives 50000. Any other id leaves the previous limit in place, but the
                // list still reloads.
                switch (id) {
                    case R.id.rb_new_product_1 /*2131362932*/:
                        activityCatalogItem.countLimit = 100;
                        break;
                    case R.id.rb_new_product_2 /*2131362933*/:
                        activityCatalogItem.countLimit = 400;
                        break;
                    case R.id.rb_new_product_3 /*2131362934*/:
                        activityCatalogItem.countLimit = 50;
                        break;
                    case R.id.rb_all /*2131362936*/:
                        activityCatalogItem.countLimit = 50000;
                        break;
                    default:
                        activityCatalogItem.getClass();
                        break;
                }
                // Task code 3 reloads the catalog list with the new limit, and then the dialog
                // closes.
                new BackgroundTask2(3, activityCatalogItem).execute(new String[]{""});
                dialog.dismiss();
                return;
            case 1:
                ActivityMap activityMap = (ActivityMap) obj;
                CompoundButton compoundButton = (RadioButton) callback;
                // Map filter codes: the tour radio gives 1 and the stock radio gives 2. "All"
                // gives 0 only while stockMode is 0. Any other id leaves filtering unchanged.
                // Nothing is reloaded here.
                if (id != R.id.rb_all) {
                    if (id != R.id.rb_stock_filter) {
                        if (id != R.id.rb_tour_filter) {
                            activityMap.getClass();
                        } else {
                            activityMap.filtering = 1;
                        }
                    } else {
                        activityMap.filtering = 2;
                    }
                } else if (activityMap.database.settings.stockMode == 0) {
                    activityMap.filtering = 0;
                } else {
                    AppUtils.showMessage(activityMap.getString(R.string.stockFilterError), 1, true, activityMap.activity);
                    // When "all" is refused, the RadioButton held by this listener is checked
                    // again after the message is shown.
                    compoundButton.setChecked(true);
                }
                return;
            case 2:
                ActivitySearchKala activitySearchKala = (ActivitySearchKala) obj;
                Dialog dialog2 = (Dialog) callback;
                switch (id) {
                    case R.id.rb_new_product_1 /*2131362932*/:
                        activitySearchKala.countLimit = 100;
                        break;
                    case R.id.rb_new_product_2 /*2131362933*/:
                        activitySearchKala.countLimit = 400;
                        break;
                    case R.id.rb_new_product_3 /*2131362934*/:
                        activitySearchKala.countLimit = 50;
                        break;
                    case R.id.rb_all /*2131362936*/:
                        activitySearchKala.countLimit = 50000;
                        break;
                    default:
                        activitySearchKala.getClass();
                        break;
                }
                // Same limits as mode 0, but task code 7 reloads the product search list.
                new BackgroundTask2(7, activitySearchKala).execute(new String[]{""});
                dialog2.dismiss();
                return;
            default:
                TourFragment tourFragment = (TourFragment) obj;
                CompoundButton compoundButton2 = (RadioButton) callback;
                tourFragment.getClass();
                // Each tour-sheet radio shares its code with the matching general radio. All gives
                // 0, unchecked/tour gives 1, checked/tag gives 2, now-delivery/stock gives 3, and
                // after-sale/visit gives 4. filterMode is static on TourFragment, so every
                // instance sees the value. Unknown ids leave it unchanged.
                switch (id) {
                    case R.id.rbtn_filter_all: // the tour sheet's radio
                    case R.id.rb_all /*2131362936*/:
                        // "All" is refused unless stockMode is 0. A refusal shows stockFilterError
                        // and checks the held RadioButton again.
                        if (tourFragment.dataHelper.settings.stockMode == 0) {
                            TourFragment.filterMode = 0;
                            break;
                        } else {
                            AppUtils.showMessage(tourFragment.getString(R.string.stockFilterError), 1, true, tourFragment.hostActivity);
                            compoundButton2.setChecked(true);
                            break;
                        }
                    case R.id.rbtn_filter_nowdelivery: // the tour sheet's radio
                    case R.id.rb_stock_filter /*2131362948*/:
                        TourFragment.filterMode = 3;
                        break;
                    case R.id.rbtn_filter_checked: // the tour sheet's radio
                    case R.id.rb_tag_filter /*2131362963*/:
                        TourFragment.filterMode = 2;
                        break;
                    case R.id.rbtn_filter_unchecked: // the tour sheet's radio
                    case R.id.rb_tour_filter /*2131362976*/:
                        TourFragment.filterMode = 1;
                        break;
                    case R.id.rbtn_filter_aftersale: // the tour sheet's radio
                    case R.id.rb_visit_filter /*2131362978*/:
                        TourFragment.filterMode = 4;
                        break;
                }
                return;
        }
    }
}
