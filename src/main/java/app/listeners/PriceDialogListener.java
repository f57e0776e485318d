/*
 * Handles a click in a price-level dialog shared by the catalog and depot catalog screens. Both
 * branches follow one path: read the picked index from indexHolder, check its flag in enabled,
 * copy the price at that index into the screen's current item and its rate or unit price, rewrite
 * the price label, record the index, then perform clicks on two buttons so their handlers run with
 * the new price.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.TextView;
import android.widget.Toast;

import com.pritator.zarinapp.ActivityCatalog;
import com.pritator.zarinapp.ActivityCatalogDepot;

import androidx.appcompat.app.AppCompatActivity;

import app.model.Preferences;
import app.model.RouteSettings;
import app.ui2.SqlUtil;
import app.util.TextUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies the price level picked in the price-list dialog. If the chosen level is enabled,
 * it stores the matching price in the current item, refreshes the price label (with the
 * percentage added when the settings ask for it), remembers the chosen index and performs
 * clicks on two of the screen's buttons; otherwise it shows a toast. Works on either
 * {@link ActivityCatalog} or {@link ActivityCatalogDepot}, chosen by {@code kind}.
 */
public final class PriceDialogListener implements DialogInterface.OnClickListener {

    /**
     * Cast to ActivityCatalog when kind is 0 and to ActivityCatalogDepot otherwise, so kind must
     * match the screen's real type or the cast throws.
     */
    public final AppCompatActivity activity;
    /**
     * One flag per price level, read at the picked index; only the value 1 allows the choice.
     */
    public final int[] enabled;
    /**
     * One-element holder whose first slot holds the picked level; the index used is read from it
     * when the click runs.
     */
    public final int[] indexHolder;
    /**
     * Prices in the same order as enabled; the entry at the picked index is cast to Double and
     * unboxed into the item's price.
     */
    public final List priceList;
    public final int kind;

    public PriceDialogListener(AppCompatActivity activity, int[] enabled, int[] indexHolder, ArrayList priceList, int kind) {
        this.kind = kind;

        this.activity = activity;
        this.enabled = enabled;
        this.indexHolder = indexHolder;
        this.priceList = priceList;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(this.kind) {
            case 0:
                ActivityCatalog catalog = (ActivityCatalog)this.activity;
                int calcMode = ActivityCatalog.calcMode;
                catalog.getClass();
                int catalogIndex = this.indexHolder[0];
                // A disabled level leaves the item, label and index unchanged and only shows the
                // toast.
                if (this.enabled[catalogIndex] == 1) {
                    catalog.currentItem.price = (Double) this.priceList.get(catalogIndex);
                    catalog.rate = catalog.currentItem.price;
                    if (catalog.local.settings.showPercent) {
                        TextView catalogPriceView = catalog.priceText;
                        StringBuilder catalogLabel = (new StringBuilder()).append(catalog.activity.getString(2131886560)).append(": ");
                        Preferences catalogItem = catalog.currentItem;
                        double catalogPrice = catalogItem.price;
                        // The label shows addPercent applied to the price with the item's percent
                        // and a base of 100, while the item's stored price keeps the plain value.
                        double catalogTotal = SqlUtil.addPercent(catalogPrice, catalogItem.percent, 100.0D, catalogPrice);
                        RouteSettings catalogSettings = catalog.local.settings;
                        // The amount is formatted with the settings' decimal digit count and
                        // decimal flag and appended after the label text and colon.
                        String catalogText = TextUtils2.appendAmount(catalogTotal, catalogSettings.decimalDigit, catalogSettings.isDecimal, catalogLabel);
                        catalogPriceView.setText(catalogText);
                    } else {
                        catalog.priceText.setText(TextUtils2.appendAmount(catalog.currentItem.price, catalog.local.settings.decimalDigit, catalog.local.settings.isDecimal, (new StringBuilder()).append(catalog.activity.getString(2131886560)).append(": ")));
                    }

                    // The index is stored before the two clicks, so it is already set when their
                    // handlers run.
                    catalog.currentItem.selectedIndex = this.indexHolder[0];
                    // Minus and then previous, in this order; the depot branch performs its
                    // confirm and then its minus click.
                    catalog.btnMinus.performClick();
                    catalog.prevButton.performClick();
                } else {
                    Toast.makeText(catalog.activity, "امکان انتخاب این سطح قیمتی وجود ندارد!", 0).show();
                }
                break;
            // Any kind other than 0 takes the depot path, which repeats the catalog steps with
            // that screen's fields.
            default:
                ActivityCatalogDepot depot = (ActivityCatalogDepot)this.activity;
                int rowNone = ActivityCatalogDepot.ROW_NONE;
                depot.getClass();
                int depotIndex = this.indexHolder[0];
                if (this.enabled[depotIndex] == 1) {
                    depot.currentItem.price = (Double) this.priceList.get(depotIndex);
                    // unitPrice takes the role that rate takes on the catalog screen and gets the
                    // same new price.
                    depot.unitPrice = depot.currentItem.price;
                    if (depot.database.settings.showPercent) {
                        TextView depotPriceView = depot.priceLabelView;
                        StringBuilder depotLabel = (new StringBuilder()).append(depot.selfRef.getString(2131886560)).append(": ");
                        Preferences depotItem = depot.currentItem;
                        double depotPrice = depotItem.price;
                        double depotTotal = SqlUtil.addPercent(depotPrice, depotItem.percent, 100.0D, depotPrice);
                        RouteSettings depotSettings = depot.database.settings;
                        String depotText = TextUtils2.appendAmount(depotTotal, depotSettings.decimalDigit, depotSettings.isDecimal, depotLabel);
                        depotPriceView.setText(depotText);
                    } else {
                        depot.priceLabelView.setText(TextUtils2.appendAmount(depot.currentItem.price, depot.database.settings.decimalDigit, depot.database.settings.isDecimal, (new StringBuilder()).append(depot.selfRef.getString(2131886560)).append(": ")));
                    }

                    depot.currentItem.selectedIndex = this.indexHolder[0];
                    depot.confirmButton.performClick();
                    depot.minusButton.performClick();
                } else {
                    Toast.makeText(depot.selfRef, "امکان انتخاب این سطح قیمتی وجود ندارد!", 0).show();
                }
        }

    }
}
