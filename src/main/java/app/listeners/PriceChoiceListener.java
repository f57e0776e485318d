/*
 * Writes a price choice made in a dialog back into a shared line list and refreshes the catalog
 * totals. The constructor captures the chosen line's values in final fields. When the dialog is
 * clicked, onClick picks the list by the catalog's source, overwrites the fields of the entry at
 * position, then calls the matching total update. Invoice lines also get computed values, and in a
 * sale catalog they are stored before the total is refreshed.
 */
package app.listeners;

import android.content.DialogInterface;

import com.pritator.zarinapp.ActivityCatalog;
import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.ActivityTransferDepotNew;

import app.model.Options;

import java.util.List;

/**
 * Copies the line values held by this listener into the entry at {@code position} of the list edited
 * by the catalog screen: the depot-transfer list when its parent screen is {@code "depot"}, the
 * invoice list when it is {@code "factor"}. For an invoice it also sets the rate amount, gross and
 * net values and, for a sale invoice, stores the line in the database. The catalog screen is
 * refreshed afterwards.
 */
public final class PriceChoiceListener implements DialogInterface.OnClickListener {

    /**
     * Screen whose source, catalog type, final price, customer, database and total updates the
     * click reads and drives.
     */
    public final ActivityCatalog catalog;
    /**
     * Index into whichever list is chosen; it must lie inside that list, since every copy calls
     * get with it.
     */
    public final int position;

    /**
     * The fields from here through rowCount are copied to both list kinds, while gross and net
     * reach invoice lines only.
     */
    public final int unitType;
    public final double rateValue;
    public final String itemName;
    public final double subtotal;

    public final double amount;
    public final double tax;
    public final double taxValue;
    public final double discount;

    public final double rate;
    public final String note;

    public final int rowNo;
    public final double extraValue;
    public final double finalValue;
    public final double price;
    public final int rowCount;

    /**
     * Set on invoice lines only; the depot branch leaves an entry's gross and net as they were.
     */
    public final double gross;


    public final double net;


    public PriceChoiceListener(ActivityCatalog catalog, int position, int unitType, String itemName, double price, double discount, double amount, double tax, double taxValue, double extraValue, String note, double rate, double rateValue, double finalValue, int rowNo, double subtotal, int rowCount, String firstLabel, String secondLabel, String thirdLabel, double gross, double net) {
        this.catalog = catalog;
        this.position = position;
        this.unitType = unitType;
        this.itemName = itemName;
        this.price = price;
        this.discount = discount;
        this.amount = amount;

        this.tax = tax;
        this.taxValue = taxValue;
        this.extraValue = extraValue;

        this.note = note;

        this.rate = rate;
        this.rateValue = rateValue;

        this.finalValue = finalValue;
        this.rowNo = rowNo;
        this.subtotal = subtotal;

        this.rowCount = rowCount;

        this.gross = gross;

        this.net = net;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ActivityCatalog catalog = this.catalog;
        // The source decides the list; a source other than "depot" or "factor" leaves both lists
        // and both totals untouched.
        boolean isDepot = catalog.source.equals("depot");
        if (isDepot) {
            // A static list held by the depot-transfer screen class, so this listener needs no
            // reference to that screen; each entry is cast to Options as it is written.
            List depotItems = (List) ActivityTransferDepotNew.depotItems;
            ((Options) depotItems.get(this.position)).unitType = this.unitType;
            ((Options) depotItems.get(this.position)).itemName = this.itemName;
            ((Options) depotItems.get(this.position)).price = this.price;
            ((Options) depotItems.get(this.position)).discount = this.discount;
            ((Options) depotItems.get(this.position)).amount = this.amount;
            ((Options) depotItems.get(this.position)).tax = this.tax;
            ((Options) depotItems.get(this.position)).taxValue = this.taxValue;
            ((Options) depotItems.get(this.position)).extraValue = this.extraValue;
            ((Options) depotItems.get(this.position)).note = this.note;
            ((Options) depotItems.get(this.position)).rate = this.rate;
            ((Options) depotItems.get(this.position)).rateValue = this.rateValue;
            ((Options) depotItems.get(this.position)).finalValue = this.finalValue;
            ((Options) depotItems.get(this.position)).rowNo = this.rowNo;
            ((Options) depotItems.get(this.position)).subtotal = this.subtotal;
            ((Options) depotItems.get(this.position)).rowCount = this.rowCount;
            // Depot entries get no rateAmount, gross, net or total here, and the depot total is
            // refreshed only after every field above is written.
            catalog.updateDepotTotal();
        } else if (catalog.source.equals("factor")) {
            // Invoice entries get the same copy, then rateAmount from the amount, the catalog's
            // final price and the unit type, then gross, net, the line fill and the total, in that
            // order.
            List factorItems = (List) ActivityFactorNew.items;
            ((Options) factorItems.get(this.position)).unitType = this.unitType;
            ((Options) factorItems.get(this.position)).itemName = this.itemName;
            ((Options) factorItems.get(this.position)).price = this.price;
            ((Options) factorItems.get(this.position)).discount = this.discount;
            ((Options) factorItems.get(this.position)).amount = this.amount;
            ((Options) factorItems.get(this.position)).tax = this.tax;
            ((Options) factorItems.get(this.position)).taxValue = this.taxValue;
            ((Options) factorItems.get(this.position)).extraValue = this.extraValue;
            ((Options) factorItems.get(this.position)).note = this.note;
            ((Options) factorItems.get(this.position)).rate = this.rate;
            ((Options) factorItems.get(this.position)).rateValue = this.rateValue;
            ((Options) factorItems.get(this.position)).finalValue = this.finalValue;
            ((Options) factorItems.get(this.position)).rowNo = this.rowNo;
            ((Options) factorItems.get(this.position)).subtotal = this.subtotal;
            ((Options) factorItems.get(this.position)).rowCount = this.rowCount;
            ((Options) factorItems.get(this.position)).rateAmount = ActivityFactorNew.calcRateAmount(this.amount, catalog.finalPrice, this.unitType);
            ((Options) factorItems.get(this.position)).gross = this.gross;
            ((Options) factorItems.get(this.position)).net = this.net;
            // The line's own count and price take the new entry, as a new catalog line gets them.
            ActivityCatalog.fillInvoiceLine((Options) factorItems.get(this.position), this.amount, this.price, this.discount, this.rate, this.taxValue, this.extraValue);
            // the catalog's footer sums the lines' totals: the line takes this entry's total
            ((Options) factorItems.get(this.position)).total = this.finalValue;
            // Only a sale catalog stores the line, and only after total is set, so the stored row
            // carries every value written above; other catalog types change the list alone.
            if (catalog.catalogType.equals("sell")) {
                catalog.local.insertFactorKala((Options) factorItems.get(this.position), catalog.customerId, "", catalog.customerType, true, true);
            }

            // Runs last whether or not the line was stored, once the entry is complete.
            catalog.updateFactorTotal();
        }

    }
}
