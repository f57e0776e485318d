/*
 * Handles the buttons of the goods search screen, and the action code picks the job. Some codes
 * open bottom-slide dialogs for sorting or filtering and wire their controls to more listeners.
 * Others reset or set search state on the activity and rerun the search through BackgroundTask2
 * code 7. One copies every item with stock or reserved quantity into the static list of the
 * calling factor or depot transfer and then finishes. The filter dialog's labels are stored on the
 * activity so later actions can update them, and codes 6 and 7 are the click handlers this class
 * gives those labels.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.compat.DrawableUtils;
import app.db.AppUtils;
import app.model.Metrics;
import app.model.Options;
import app.text.PeygiriTextWatcher;
import app.ui.BackgroundTask2;
import app.ui2.DismissListener;

import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.ActivitySearchKala;
import com.pritator.zarinapp.ActivityTransferDepotNew;
import com.pritator.zarinapp.R;

import java.util.ArrayList;
import java.util.Objects;

public final class SearchKalaClickListener implements View.OnClickListener {
    /**
     * Codes 0 to 6 each have their own case. Any other value runs the last case, which the filter
     * dialog reaches with code 7.
     */
    public final int action;
    public final ActivitySearchKala target;

    public SearchKalaClickListener(ActivitySearchKala activitySearchKala, int i) {
        this.action = i;
        this.target = activitySearchKala;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ActivitySearchKala activitySearchKala = this.target;
                // 8 is View.GONE, so the title stops taking up space.
                activitySearchKala.titleView.setVisibility(8);
                return;
            case 1:
                ActivitySearchKala activitySearchKala2 = this.target;
                ArrayList list = ActivitySearchKala.kalaList;
                Dialog dialog = new Dialog(activitySearchKala2.activity);
                // Feature 1 is FEATURE_NO_TITLE. The window then sits at the top (gravity 48),
                // spans the full width with a wrapped height, and clearFlags(2) removes the
                // dimming behind it.
                dialog.requestWindowFeature(1);  // request feature
                dialog.setContentView(R.layout.dialog_list_sort3);
                Window window = dialog.getWindow();
                Objects.requireNonNull(window);
                window.setGravity(48);
                dialog.getWindow().setLayout(-1, -2);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogSlideAnimationBottom;
                dialog.getWindow().clearFlags(2);
                TextView textView = (TextView) dialog.findViewById(R.id.sort7);
                TextView textView2 = (TextView) dialog.findViewById(R.id.sort_random);
                TextView textView3 = (TextView) dialog.findViewById(R.id.sort_updated);
                TextView textView4 = (TextView) dialog.findViewById(R.id.sort_sold);
                TextView textView5 = (TextView) dialog.findViewById(R.id.sort_recent);
                TextView textView6 = (TextView) dialog.findViewById(R.id.sort_created);
                TextView textView7 = (TextView) dialog.findViewById(R.id.sort_alpha);
                // The option codes do not follow the view order: sort7 gets 0, sort_updated 1,
                // sort_random 2, sort_created 3, sort_alpha 4, sort_sold 5 and sort_recent 6.
                textView.setOnClickListener(new SearchKalaDialogClickListener(activitySearchKala2, dialog, 0));
                textView3.setOnClickListener(new SearchKalaDialogClickListener(activitySearchKala2, dialog, 1));
                textView2.setOnClickListener(new SearchKalaDialogClickListener(activitySearchKala2, dialog, 2));
                textView6.setOnClickListener(new SearchKalaDialogClickListener(activitySearchKala2, dialog, 3));
                textView7.setOnClickListener(new SearchKalaDialogClickListener(activitySearchKala2, dialog, 4));
                textView4.setOnClickListener(new SearchKalaDialogClickListener(activitySearchKala2, dialog, 5));
                textView5.setOnClickListener(new SearchKalaDialogClickListener(activitySearchKala2, dialog, 6));
                dialog.show();
                return;
            case 2:
                ActivitySearchKala activitySearchKala3 = this.target;
                ArrayList list2 = ActivitySearchKala.kalaList;
                Dialog dialog2 = new Dialog(activitySearchKala3.activity);
                dialog2.requestWindowFeature(1);  // request feature
                dialog2.setContentView(R.layout.dialog_list_search_option);
                Window window2 = dialog2.getWindow();
                Objects.requireNonNull(window2);
                window2.setGravity(48);
                dialog2.getWindow().setLayout(-1, -2);
                dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogSlideAnimationBottom;
                dialog2.getWindow().clearFlags(2);
                // check_box1 follows the stock state, check_box3 the gift state and check_box5 the
                // offer state, which matches the codes 2, 0 and 1 given to their change listeners.
                CheckBox checkBox = (CheckBox) dialog2.findViewById(R.id.check_box1);
                CheckBox checkBox2 = (CheckBox) dialog2.findViewById(R.id.check_box3);
                CheckBox checkBox3 = (CheckBox) dialog2.findViewById(R.id.check_box5);
                ((CheckBox) dialog2.findViewById(R.id.check_box4)).setVisibility(8);
                // Kept on the activity so that case 5 can reset their text after this dialog has
                // closed.
                activitySearchKala3.hintView = (TextView) dialog2.findViewById(R.id.check_title1);
                activitySearchKala3.emptyView = (TextView) dialog2.findViewById(R.id.check_title5);
                activitySearchKala3.hintView.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(activitySearchKala3.activity, R.drawable.ic_arrow_right), null, null, null);
                activitySearchKala3.emptyView.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(activitySearchKala3.activity, R.drawable.ic_arrow_right), null, null, null);
                LinearLayout linearLayout = (LinearLayout) dialog2.findViewById(R.id.check_box_layout);
                TextView textView8 = (TextView) dialog2.findViewById(R.id.item_count_title);
                RadioGroup radioGroup = (RadioGroup) dialog2.findViewById(R.id.filter_radio_group);
                RadioButton radioButton = (RadioButton) dialog2.findViewById(R.id.filter_radio_button1);
                RadioButton radioButton2 = (RadioButton) dialog2.findViewById(R.id.filter_radio_button2);
                RadioButton radioButton3 = (RadioButton) dialog2.findViewById(R.id.filter_radio_button3);
                RadioButton radioButton4 = (RadioButton) dialog2.findViewById(R.id.filter_radio_button4);
                // Only 50, 100, 400 and 50000 have a radio button; any other countLimit leaves
                // none checked.
                switch (activitySearchKala3.countLimit) {
                    case 50:
                        radioButton.setChecked(true);
                        break;
                    case 100:
                        radioButton2.setChecked(true);
                        break;
                    case 400:
                        radioButton3.setChecked(true);
                        break;
                    case 50000:
                        radioButton4.setChecked(true);
                        break;
                }
                // Only states 0 and 1 set the gift and offer boxes, and only -2 and 1 set the
                // stock box; any other value leaves the layout's default.
                int i = activitySearchKala3.giftState;
                if (i == 0) {
                    checkBox2.setChecked(false);
                } else if (i == 1) {
                    checkBox2.setChecked(true);
                }
                int i2 = activitySearchKala3.offerState;
                if (i2 == 0) {
                    checkBox3.setChecked(false);
                } else if (i2 == 1) {
                    checkBox3.setChecked(true);
                }
                int i3 = activitySearchKala3.mojodiState;
                if (i3 == -2) {
                    checkBox.setChecked(false);
                } else if (i3 == 1) {
                    checkBox.setChecked(true);
                }
                // The listeners are attached only after the boxes are preset, so restoring the
                // saved states does not fire them.
                checkBox.setOnCheckedChangeListener(new SearchKalaCheckedListener(activitySearchKala3, 2));
                checkBox2.setOnCheckedChangeListener(new SearchKalaCheckedListener(activitySearchKala3, 0));
                checkBox3.setOnCheckedChangeListener(new SearchKalaCheckedListener(activitySearchKala3, 1));
                // An empty stored text shows the generic selection label instead of a blank one.
                if (activitySearchKala3.unusedText1.equals("")) {
                    activitySearchKala3.hintView.setText(activitySearchKala3.getString(R.string.loc_selection));
                } else {
                    activitySearchKala3.hintView.setText(activitySearchKala3.unusedText1);
                }
                if (activitySearchKala3.unusedText2.equals("")) {
                    activitySearchKala3.emptyView.setText(activitySearchKala3.getString(R.string.loc_selection));
                } else {
                    activitySearchKala3.emptyView.setText(activitySearchKala3.unusedText2);
                }
                activitySearchKala3.hintView.addTextChangedListener(new PeygiriTextWatcher(activitySearchKala3, 3));
                // Clicks on the two labels come back to this class as codes 6 and 7.
                activitySearchKala3.hintView.setOnClickListener(new SearchKalaClickListener(activitySearchKala3, 6));
                activitySearchKala3.emptyView.setOnClickListener(new SearchKalaClickListener(activitySearchKala3, 7));
                // The radio group listener is also attached after the preset. The dismiss listener
                // with code 4 runs however the dialog is closed.
                radioGroup.setOnCheckedChangeListener(new RadioCheckListener(2, dialog2, activitySearchKala3));
                dialog2.setOnDismissListener(new DismissListener(4, activitySearchKala3));
                dialog2.show();
                return;
            case 3:
                ActivitySearchKala activitySearchKala4 = this.target;
                // Search state is changed first, and then BackgroundTask2 code 7 runs the search
                // again with it.
                activitySearchKala4.searchFilter = 0;
                activitySearchKala4.searchType = 1;
                new BackgroundTask2(7, activitySearchKala4).execute(new String[]{""});
                return;
            case 4:
                ActivitySearchKala activitySearchKala5 = this.target;
                ArrayList list3 = ActivitySearchKala.kalaList;
                // copy every item with a quantity into the calling factor or depot transfer
                for (int i4 = 0; i4 < ActivitySearchKala.kalaList.size(); i4++) {
                    // Items with neither stock nor reserved quantity above zero are skipped, so an
                    // empty selection adds nothing before the screen finishes.
                    if (((Metrics) ActivitySearchKala.kalaList.get(i4)).stock > 0.0 || ((Metrics) ActivitySearchKala.kalaList.get(i4)).reserved > 0.0) {
                        Options options = new Options();
                        Metrics metrics = (Metrics) ActivitySearchKala.kalaList.get(i4);
                        options.id = metrics.id;
                        options.code = metrics.code;
                        options.stock = metrics.stock;
                        options.reserved = metrics.reserved;
                        options.price = metrics.price;
                        options.altPrice = metrics.altPrice;
                        options.discount = metrics.discount;
                        options.tax = metrics.tax;
                        options.unit = AppUtils.parseDouble(metrics.unit);
                        options.weight = metrics.weight;
                        options.finalPrice = metrics.weight;
                        options.group = metrics.group;
                        options.barcode = metrics.barcode;
                        options.minQty = metrics.minQty;
                        options.maxQty = metrics.maxQty;
                        options.minPrice = metrics.minPrice;
                        options.maxPrice = metrics.maxPrice;
                        options.extra1 = metrics.extra1;
                        options.extra2 = metrics.extra2;
                        options.extra3 = metrics.extra3;
                        options.extra4 = metrics.extra4;
                        options.extra5 = metrics.extra5;
                        options.extra6 = metrics.extra6;
                        options.extra7 = metrics.extra7;
                        options.extra8 = metrics.extra8;
                        options.extra9 = metrics.extra9;
                        options.kalaId = options.goodsId = metrics.kalaId;
                        options.typeId = metrics.name;
                        // The warehouse comes from the search screen, not from the item.
                        options.anbarId = activitySearchKala5.warehouseId;
                        options.ratio = metrics.extraValue;
                        options.quantity = options.unit1 = metrics.price1;
                        options.unitPrice = options.subQuantity = options.unit2 = metrics.price2;
                        options.count = options.totalQuantity = metrics.price3;
                        options.basePrice = metrics.price4;
                        options.note = "";
                        options.description = "";
                        // Factor callers also get the computed rate amount, the kala name from the
                        // database, price4 as both price and system price, and a tax percent
                        // truncated from ratio to int. Depot callers keep the plain copy.
                        if (activitySearchKala5.parentName.equals("factor")) {
                            options.calcAmount = ActivityFactorNew.calcRateAmount(metrics.price, metrics.weight, metrics.id);
                            options.kalaName = activitySearchKala5.database.getKalaName(options.kalaId);
                            options.price = options.systemPrice = metrics.price4;
                            options.unitRatio = metrics.extraValue;
                            options.taxPercent = (int) metrics.ratio;
                        }
                        if (activitySearchKala5.parentName.equals("factor")) {
                            // Only sell factors write the row to the database right away and keep
                            // the new row id in insertedId. Every factor adds the item to the
                            // shared static list.
                            if (activitySearchKala5.factorType.equals("sell")) {
                                options.insertedId = activitySearchKala5.database.insertFactorKala(options, activitySearchKala5.customerId, "", activitySearchKala5.addedValueCustomerId, true, false);
                            }
                            ActivityFactorNew.items.add(options);
                        } else if (activitySearchKala5.parentName.equals("depot")) {
                            ActivityTransferDepotNew.depotItems.add(options);
                        }
                    }
                }
                // The caller sees the added items through the static lists once this activity
                // finishes.
                activitySearchKala5.finish();
                return;
            case 5:
                ActivitySearchKala activitySearchKala6 = this.target;
                activitySearchKala6.unusedText1 = "";
                activitySearchKala6.unusedText2 = "";
                activitySearchKala6.searchFilter = 0;
                activitySearchKala6.searchType = 0;
                // The labels exist only after the filter dialog has been opened, so both are
                // null-checked.
                if (activitySearchKala6.hintView != null) {
                    activitySearchKala6.hintView.setText(activitySearchKala6.getString(R.string.loc_selection));
                }
                TextView textView9 = activitySearchKala6.emptyView;
                if (textView9 != null) {
                    textView9.setText(activitySearchKala6.getString(R.string.loc_selection));
                }
                new BackgroundTask2(7, activitySearchKala6).execute(new String[]{""});
                return;
            case 6:
                ActivitySearchKala activitySearchKala7 = this.target;
                activitySearchKala7.searchType = 1;
                activitySearchKala7.showQuantityDialog(1);
                return;
            default:
                ActivitySearchKala activitySearchKala8 = this.target;
                // searchType is tested before it is overwritten with 2, so a stored counter is
                // restored only when the previous search type was already 2. An empty stored text
                // always clears the filter.
                if (activitySearchKala8.unusedText1.equals("")) {
                    activitySearchKala8.searchFilter = 0;
                } else if (activitySearchKala8.searchType == 2) {
                    activitySearchKala8.searchFilter = activitySearchKala8.unusedCounter;
                }
                activitySearchKala8.searchType = 2;
                activitySearchKala8.showQuantityDialog(2);
                return;
        }
    }
}
