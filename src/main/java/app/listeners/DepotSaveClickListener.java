/*
 * A dialog button handler that writes item values, captured when the dialog was built, into the
 * row at position of the static ActivityTransferDepotNew.depotItems list. Because that list is
 * static, the catalog screen edits the transfer screen's rows directly, and position must be a
 * valid index there. activity.parentSource picks how the values map onto the row's fields; any
 * value other than "depot" or "factor" changes nothing. After the row is written, the matching
 * total refresh on the catalog activity runs.
 */
package app.listeners;

import android.content.DialogInterface;

import app.db.AppUtils;
import app.model.Options;
import com.pritator.zarinapp.ActivityCatalogDepot;
import com.pritator.zarinapp.ActivityTransferDepotNew;

/**
 * Every field is a final snapshot, so edits made in the dialog's source after construction do not
 * reach the row.
 */
public final class DepotSaveClickListener implements DialogInterface.OnClickListener {
    public final ActivityCatalogDepot activity;
    public final int position;
    public final int itemCode;
    public final double amount;
    public final double baseAmount;
    /**
     * In the depot branch this value is written to both secondAmount and price.
     */
    public final double secondAmount;
    public final double rate;
    /**
     * Read only by the factor branch.
     */
    public final double price;
    public final double discount;
    public final double tax;
    public final String unitName;
    public final double quantity;
    public final double net;
    public final double totalPrice;
    public final int unitId;
    /**
     * Read only by the factor branch; the depot branch uses net as the weight instead.
     */
    public final double weight;
    public final int packId;

    public DepotSaveClickListener(ActivityCatalogDepot activity,
                                  int position,
                                  int itemCode,
                                  double amount,
                                  double baseAmount,
                                  double secondAmount,
                                  double rate,
                                  double price,
                                  double discount,
                                  double tax,
                                  String unitName,
                                  double quantity,
                                  double net,
                                  double totalPrice,
                                  int unitId,
                                  double weight,
                                  int packId) {
        this.activity = activity;
        this.position = position;
        this.itemCode = itemCode;
        this.amount = amount;
        this.baseAmount = baseAmount;
        this.secondAmount = secondAmount;
        this.rate = rate;
        this.price = price;
        this.discount = discount;
        this.tax = tax;
        this.unitName = unitName;
        this.quantity = quantity;
        this.net = net;
        this.totalPrice = totalPrice;
        this.unitId = unitId;
        this.weight = weight;
        this.packId = packId;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The depot branch reshapes the values: price takes secondAmount, quantity and unit1 take
        // amount, weight takes net, and unit2 and unitPrice take baseAmount. count is
        // computeTotal(amount, baseAmount, quantity), and finalPrice is totalPrice. The factor
        // branch copies each field to its namesake.
        if (this.activity.parentSource.equals("depot")) {
            ((Options) ActivityTransferDepotNew.depotItems.get(this.position)).itemCode = this.itemCode;
            ((Options) ActivityTransferDepotNew.depotItems.get(this.position)).amount = this.amount;
            ((Options) ActivityTransferDepotNew.depotItems.get(this.position)).baseAmount = this.baseAmount;
            ((Options) ActivityTransferDepotNew.depotItems.get(this.position)).secondAmount = this.secondAmount;
            ((Options) ActivityTransferDepotNew.depotItems.get(this.position)).rate = this.rate;
            ((Options) ActivityTransferDepotNew.depotItems.get(this.position)).price = this.secondAmount;
            ((Options) ActivityTransferDepotNew.depotItems.get(this.position)).discount = this.discount;
            ((Options) ActivityTransferDepotNew.depotItems.get(this.position)).tax = this.tax;
            ((Options) ActivityTransferDepotNew.depotItems.get(this.position)).unitName = this.unitName;
            ((Options) ActivityTransferDepotNew.depotItems.get(this.position)).quantity = this.amount;
            ((Options) ActivityTransferDepotNew.depotItems.get(this.position)).net = this.net;
            ((Options) ActivityTransferDepotNew.depotItems.get(this.position)).totalPrice = this.totalPrice;
            ((Options) ActivityTransferDepotNew.depotItems.get(this.position)).unitId = this.unitId;
            ((Options) ActivityTransferDepotNew.depotItems.get(this.position)).weight = this.net;
            ((Options) ActivityTransferDepotNew.depotItems.get(this.position)).packId = this.packId;
            // As addLine fills a new line: the unit price above, the amount as the line's total
            // (weight), the packs, units and their count, and the final amount the footer sums.
            ((Options) ActivityTransferDepotNew.depotItems.get(this.position)).unit1 = this.amount;
            ((Options) ActivityTransferDepotNew.depotItems.get(this.position)).unit2 = ((Options) ActivityTransferDepotNew.depotItems.get(this.position)).unitPrice = this.baseAmount;
            ((Options) ActivityTransferDepotNew.depotItems.get(this.position)).count = AppUtils.computeTotal(this.amount, this.baseAmount, this.quantity);
            ((Options) ActivityTransferDepotNew.depotItems.get(this.position)).finalPrice = this.totalPrice;
            // Runs only after every field of the row is set, so the depot total sums the new
            // values.
            this.activity.updateDepotTotal();
        } else if (this.activity.parentSource.equals("factor")) {
            ((Options) ActivityTransferDepotNew.depotItems.get(this.position)).itemCode = this.itemCode;
            ((Options) ActivityTransferDepotNew.depotItems.get(this.position)).amount = this.amount;
            ((Options) ActivityTransferDepotNew.depotItems.get(this.position)).baseAmount = this.baseAmount;
            ((Options) ActivityTransferDepotNew.depotItems.get(this.position)).secondAmount = this.secondAmount;
            ((Options) ActivityTransferDepotNew.depotItems.get(this.position)).rate = this.rate;
            ((Options) ActivityTransferDepotNew.depotItems.get(this.position)).price = this.price;
            ((Options) ActivityTransferDepotNew.depotItems.get(this.position)).discount = this.discount;
            ((Options) ActivityTransferDepotNew.depotItems.get(this.position)).tax = this.tax;
            ((Options) ActivityTransferDepotNew.depotItems.get(this.position)).unitName = this.unitName;
            ((Options) ActivityTransferDepotNew.depotItems.get(this.position)).quantity = this.quantity;
            ((Options) ActivityTransferDepotNew.depotItems.get(this.position)).net = this.net;
            ((Options) ActivityTransferDepotNew.depotItems.get(this.position)).totalPrice = this.totalPrice;
            ((Options) ActivityTransferDepotNew.depotItems.get(this.position)).unitId = this.unitId;
            ((Options) ActivityTransferDepotNew.depotItems.get(this.position)).weight = this.weight;
            ((Options) ActivityTransferDepotNew.depotItems.get(this.position)).packId = this.packId;
            ((Options) ActivityTransferDepotNew.depotItems.get(this.position)).rowValue =
                    ActivityTransferDepotNew.calculateTaxAmount(this.rate, this.activity.amountWithTax, this.itemCode);
            // The factor branch also sets rowValue from calculateTaxAmount using rate, the
            // activity's amountWithTax and itemCode; the refresh comes last so it sees that value.
            this.activity.updateFactorTotal();
        }
    }
}
