/*
 * Keeps a copy of one item's order values, taken when a confirmation dialog is built, and on a
 * button click hands them to the search screen's static addKalaItem. Each constructor argument is
 * stored in a final primitive or String field, so edits made on the screen after the dialog opens
 * do not change what gets added.
 */
package app.listeners;

import android.content.DialogInterface;

import com.pritator.zarinapp.ActivitySearchKala;

/**
 * Confirms adding an item to the search screen's picked list when the caller's list already holds
 * it: a click on the positive button adds the line with the values captured when the dialog was
 * built, as AmountTextWatcher adds a new item without asking.
 */
public final class FactorConfirmListener implements DialogInterface.OnClickListener {
    /**
     * The fields follow the constructor's parameter order, which is also the order of
     * addKalaItem's arguments apart from the two fixed values inserted in onClick.
     */
    public final int goodsId;
    public final String code;
    public final double planCount;
    public final double planAmount;
    public final double increase;
    public final double increasePrice;
    public final double price;
    public final double priceSum;
    public final double rawPrice;
    public final double totalPrice;
    public final int productGroup;
    public final double addedValue;
    public final double planAmountMax;
    public final String planAmountMaxName;
    public final int isOffer;
    public final boolean isSold;
    public final String offerId;
    public final String offerDesc;
    public final String plant;
    public final double intKalaTarh;
    public final double maxBoxSell;
    public final int type;

    /**
     * Takes 22 values, many of them neighbouring doubles, so a swapped pair still compiles;
     * callers must keep this exact order.
     */
    public FactorConfirmListener(int goodsId, String code, double planCount, double planAmount, double increase, double increasePrice, double price, double priceSum, double rawPrice, double totalPrice, int productGroup, double addedValue, double planAmountMax, String planAmountMaxName, int isOffer, boolean isSold, String offerId, String offerDesc, String plant, double intKalaTarh, double maxBoxSell, int type) {
        this.goodsId = goodsId;
        this.code = code;
        this.planCount = planCount;
        this.planAmount = planAmount;
        this.increase = increase;
        this.increasePrice = increasePrice;
        this.price = price;
        this.priceSum = priceSum;
        this.rawPrice = rawPrice;
        this.totalPrice = totalPrice;
        this.productGroup = productGroup;
        this.addedValue = addedValue;
        this.planAmountMax = planAmountMax;
        this.planAmountMaxName = planAmountMaxName;
        this.isOffer = isOffer;
        this.isSold = isSold;
        this.offerId = offerId;
        this.offerDesc = offerDesc;
        this.plant = plant;
        this.intKalaTarh = intKalaTarh;
        this.maxBoxSell = maxBoxSell;
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A fixed 0.0 goes in after increase and an empty string after price; neither is kept on
        // the listener. The dialog and which are not checked, so any button given this listener
        // adds the item.
        ActivitySearchKala.addKalaItem(goodsId, code, planCount, planAmount, increase, 0.0D, increasePrice, price, "", priceSum, rawPrice, totalPrice, productGroup, addedValue, planAmountMax, planAmountMaxName, isOffer, isSold, offerId, offerDesc, plant, intKalaTarh, maxBoxSell, type);
    }
}
