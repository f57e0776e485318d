/*
 * Handles the step and price buttons of one product row in SearchKalaAdapter, choosing its work by
 * an action code. Codes 0 to 3 change row.naghdAmount or row.bazariAmount by one, recompute
 * row.amount with AppUtils.computeTotal and write both to the row's inputs. The new value is also
 * mirrored into the row's Preferences entry in the static SearchKalaAdapter.kalaList. If the new
 * total fails the stock check or the per-item limit, the step is rolled back and a message is
 * posted. Any other code reads the product's price levels through form.priceHelper and shows them
 * in a tooltip or in a dialog for choosing one.
 */
package app.ui2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.model.Preferences;
import app.model.RouteSettings;
import app.util.TextUtils2;
import com.tooltip.Tooltip;
import app.ui.ListClearListener;

import java.lang.ref.Reference;
import java.util.ArrayList;

public final class SaleQuantityClickListener implements View.OnClickListener {
    /**
     * 0 to 3 are the step actions; every other value, including the 4 set by the second
     * constructor, runs the price-level branch.
     */
    public final int action;
    public final Context context;
    public final SearchKalaAdapter form;
    /**
     * Supplies kalaFilter settings, mode, priceHelper, sortOrder, typeface and contextRef to the
     * branches.
     */
    public final int position;
    /**
     * The clicked row's state and input fields, changed in place by every step action.
     */
    public final FormState row;

    public SaleQuantityClickListener(SearchKalaAdapter form, FormState row, int position, Context context, int action) {
        this.action = action;
        this.form = form;
        this.row = row;
        this.position = position;
        this.context = context;
    }

    public SaleQuantityClickListener(SearchKalaAdapter form, FormState row, Context context, int position) {
        // Fixed at 4, which is not 0 to 3, so listeners built here always show the price levels.
        this.action = 4;
        this.form = form;
        this.row = row;
        this.context = context;
        this.position = position;
    }

    // 0/1: step the quantity up/down, 2/3: step the gift quantity up/down, otherwise: show the price levels
    @Override
    public final void onClick(View view) {
        int position = this.position;
        Context context = this.context;
        FormState row = this.row;
        SearchKalaAdapter form = this.form;
        switch (this.action) {
            case 0: {
                // Set before any check, so a step that is later rolled back still leaves the row
                // marked as changed.
                row.changed = true;
                row.naghdAmount += 1.0;
                String quantityText = TextUtils2.concat(new StringBuilder(), row.naghdAmount, "");
                EditText quantityInput = row.naghdAmountText;
                quantityInput.setText(quantityText);
                // The total depends on both amounts and packSize, so it must be recomputed after
                // every change to either amount.
                row.amount = AppUtils.computeTotal(row.naghdAmount, row.bazariAmount, row.packSize);
                String totalText = TextUtils2.concat(new StringBuilder(), row.amount, "");
                EditText amountInput = row.amountText;
                amountInput.setText(totalText);
                ((Preferences) SearchKalaAdapter.kalaList.get(position)).quantity = row.naghdAmount;
                double total = row.amount;
                double rate = row.stockAmount;
                RouteSettings settings = form.kalaFilter;
                // Checked against the new total, not the single step, so adding one can fail even
                // when the stock check passed before the step.
                boolean inStock = AppUtils.hasStock(total, rate, settings.stockLimit, form.mode);
                // The upper limit uses the item's stockLimitA and settings.limitA, and it counts
                // as passed whenever form.mode is not "sell".
                boolean withinLimit = AppUtils.isWithinMax(row.amount,
                        ((Preferences) SearchKalaAdapter.kalaList.get(position)).stockLimitA, settings.limitA)
                        || !form.mode.equals("sell");
                // Undoing the step by subtracting the same 1.0 restores the previous whole-number
                // value exactly, and both inputs and the Preferences entry are rewritten so they
                // match again.
                if (!inStock || !withinLimit) {
                    row.naghdAmount -= 1.0;
                    ((Preferences) SearchKalaAdapter.kalaList.get(position)).quantity = row.naghdAmount;
                    TextUtils2.appendAndSetText(new StringBuilder(), row.naghdAmount, "", quantityInput);
                    row.amount = AppUtils.computeTotal(row.naghdAmount, row.bazariAmount, row.packSize);
                    TextUtils2.appendAndSetText(new StringBuilder(), row.amount, "", amountInput);
                }
                if (!inStock) {
                    // A zero delay still defers the message to a later pass of the current
                    // thread's looper, after the click has finished. Both messages can be posted
                    // when both checks fail.
                    new Handler().postDelayed(new MessageRunnable(10, context), 0L);
                }
                if (!withinLimit) {
                    new Handler().postDelayed(new MessageRunnable(11, context), 0L);
                }
                return;
            }
            case 1: {
                RouteSettings settings = form.kalaFilter;
                try {
                    row.changed = true;
                    TextView amountView = row.amountText;
                    TextView quantityView = row.naghdAmountText;
                    // Kept so the rollback restores the exact earlier value even after clamping.
                    // For example, 0.5 steps to -0.5, is clamped to 0, and a failed check brings
                    // it back to 0.5.
                    double previousAmount = row.naghdAmount;
                    if ((row.naghdAmount -= 1.0) <= 0.0) {
                        row.naghdAmount = 0.0;
                    }
                    // Concatenating a double always keeps a decimal part, so 3 is shown as "3.0".
                    quantityView.setText("" + row.naghdAmount);
                    row.amount = AppUtils.computeTotal(row.naghdAmount, row.bazariAmount, row.packSize);
                    amountView.setText("" + row.amount);
                    ((Preferences) SearchKalaAdapter.kalaList.get(position)).quantity = row.naghdAmount;
                    boolean inStock = AppUtils.hasStock(row.amount, row.stockAmount, settings.stockLimit, form.mode);
                    // Stepping down checks the lower limit (stockLimitB and limitB) instead of the
                    // upper one.
                    boolean withinLimit = AppUtils.isWithinMin(row.amount,
                            ((Preferences) SearchKalaAdapter.kalaList.get(position)).stockLimitB, settings.limitB)
                            || !form.mode.equals("sell");
                    if (!inStock || !withinLimit) {
                        row.naghdAmount = previousAmount;
                        ((Preferences) SearchKalaAdapter.kalaList.get(position)).quantity = row.naghdAmount;
                        quantityView.setText("" + row.naghdAmount);
                        row.amount = AppUtils.computeTotal(row.naghdAmount, row.bazariAmount, row.packSize);
                        amountView.setText("" + row.amount);
                    }
                    if (!inStock) {
                        new Handler().postDelayed(new MessageRunnable(8, context), 0L);
                    }
                    if (!withinLimit) {
                        new Handler().postDelayed(new MessageRunnable(9, context), 0L);
                    }
                } catch (Exception e) {
                    // Any exception in this step is reported through ExceptionToastRunnable with
                    // code 1, and whatever was already changed stays as it is.
                    new Handler().postDelayed(new ExceptionToastRunnable(context, e, 1), 0L);
                }
                return;
            }
            case 2: {
                row.changed = true;
                RouteSettings settings = form.kalaFilter;
                // Gift amounts move only when giftMode is 1; any other mode posts message 7 and
                // leaves the amounts untouched, though the row is already marked changed.
                if (settings.giftMode == 1) {
                    double giftLimit = row.packSize;
                    double previousGift = row.bazariAmount;
                    EditText amountInput = row.amountText;
                    EditText giftInput = row.bazariAmountText;
                    // packSize caps the gift amount below it. For example, with packSize 12 a step
                    // from 11 gives 12, which meets the cap and is set back to 11. A packSize of 0
                    // or less posts message 4 and changes nothing.
                    if (giftLimit > 0.0) {
                        if ((row.bazariAmount += 1.0) >= giftLimit) {
                            row.bazariAmount = giftLimit - 1.0;
                        }
                        TextUtils2.appendAndSetText(new StringBuilder(), row.bazariAmount, "", giftInput);
                        row.amount = AppUtils.computeTotal(row.naghdAmount, row.bazariAmount, row.packSize);
                        TextUtils2.appendAndSetText(new StringBuilder(), row.amount, "", amountInput);
                        ((Preferences) SearchKalaAdapter.kalaList.get(position)).giftQuantity = row.bazariAmount;
                    } else {
                        new Handler().postDelayed(new MessageRunnable(4, context), 0L);
                    }
                    // These checks also run when nothing was stepped, on the unchanged total, so a
                    // row already over its limit can still post messages 5 or 6.
                    boolean inStock = AppUtils.hasStock(row.amount, row.stockAmount, settings.stockLimit, form.mode);
                    boolean withinLimit = AppUtils.isWithinMax(row.amount,
                            ((Preferences) SearchKalaAdapter.kalaList.get(position)).stockLimitA, settings.limitA)
                            || !form.mode.equals("sell");
                    if (!inStock || !withinLimit) {
                        // Restores the gift amount read before the step, which also undoes the
                        // clamp at packSize - 1.
                        row.bazariAmount = previousGift;
                        TextUtils2.appendAndSetText(new StringBuilder(), row.bazariAmount, "", giftInput);
                        row.amount = AppUtils.computeTotal(row.naghdAmount, row.bazariAmount, row.packSize);
                        TextUtils2.appendAndSetText(new StringBuilder(), row.amount, "", amountInput);
                        ((Preferences) SearchKalaAdapter.kalaList.get(position)).giftQuantity = row.bazariAmount;
                    }
                    if (!inStock) {
                        new Handler().postDelayed(new MessageRunnable(5, context), 0L);
                    }
                    if (!withinLimit) {
                        new Handler().postDelayed(new MessageRunnable(6, context), 0L);
                    }
                } else {
                    new Handler().postDelayed(new MessageRunnable(7, context), 0L);
                }
                return;
            }
            case 3: {
                RouteSettings settings = form.kalaFilter;
                // Marked changed before the giftMode test, so even a refused press sets the flag.
                row.changed = true;
                try {
                    if (settings.giftMode != 1) {
                        new Handler().postDelayed(new MessageRunnable(3, context), 0L);
                        // Returning inside try still skips the rest of the case; nothing is
                        // stepped or checked.
                        return;
                    }
                    double giftLimit = row.packSize;
                    double previousGift = row.bazariAmount;
                    TextView amountView = row.amountText;
                    TextView giftView = row.bazariAmountText;
                    if (giftLimit > 0.0) {
                        // Gift amounts never go below 0; for example, 0.5 minus 1 is clamped to 0.
                        if ((row.bazariAmount -= 1.0) <= 0.0) {
                            row.bazariAmount = 0.0;
                        }
                        giftView.setText("" + row.bazariAmount);
                        row.amount = AppUtils.computeTotal(row.naghdAmount, row.bazariAmount, row.packSize);
                        amountView.setText("" + row.amount);
                        ((Preferences) SearchKalaAdapter.kalaList.get(position)).giftQuantity = row.bazariAmount;
                    } else {
                        // With no positive packSize the gift amount is left as it is, but the
                        // checks below still run on the current total.
                        new Handler().postDelayed(new MessageRunnable(0, context), 0L);
                    }
                    boolean inStock = AppUtils.hasStock(row.amount, row.stockAmount, settings.stockLimit, form.mode);
                    // Like the plain step down, this checks the lower limit, and it counts as
                    // passed outside "sell" mode.
                    boolean withinLimit = AppUtils.isWithinMin(row.amount,
                            ((Preferences) SearchKalaAdapter.kalaList.get(position)).stockLimitB, settings.limitB)
                            || !form.mode.equals("sell");
                    if (!inStock || !withinLimit) {
                        row.bazariAmount = previousGift;
                        giftView.setText("" + row.bazariAmount);
                        row.amount = AppUtils.computeTotal(row.naghdAmount, row.bazariAmount, row.packSize);
                        amountView.setText("" + row.amount);
                        ((Preferences) SearchKalaAdapter.kalaList.get(position)).giftQuantity = row.bazariAmount;
                    }
                    if (!inStock) {
                        new Handler().postDelayed(new MessageRunnable(1, context), 0L);
                    }
                    if (!withinLimit) {
                        new Handler().postDelayed(new MessageRunnable(2, context), 0L);
                    }
                } catch (Exception e) {
                    // Exceptions here are reported with code 0, the step-down branch using 1, and
                    // earlier changes are not reverted.
                    new Handler().postDelayed(new ExceptionToastRunnable(context, e, 0), 0L);
                }
                return;
            }
            default: {
                String text = "";
                int kalaId = row.kalaId;
                int sortOrder = form.sortOrder;
                DatabaseHelper priceHelper = form.priceHelper;
                // The returned list holds one price per level, read by index 0 to 4 below; an
                // empty list goes straight to the toast at the end.
                ArrayList list = priceHelper.getKalaCost(kalaId, sortOrder, false);
                if (!list.isEmpty()) {
                    RouteSettings settings = form.kalaFilter;
                    int showPrice1 = settings.showPrice1;
                    // The prices are shown only if at least one of the five levels is enabled;
                    // otherwise the toast is shown as well.
                    if (showPrice1 == 1 || settings.showPrice2 == 1 || settings.showPrice3 == 1
                            || settings.showPrice4 == 1 || settings.showPrice5 == 1) {
                        // displayMode 0 shows the enabled prices read-only in a tooltip; any other
                        // value opens the chooser dialog.
                        if (priceHelper.settings.displayMode == 0) {
                            // Show the enabled price levels in a tooltip
                            if (showPrice1 == 1) {
                                // Each enabled level adds a line of the form label, colon,
                                // formatted price, and later levels start from the text built so
                                // far.
                                text = TextUtils2.concat(new StringBuilder("")
                                        .append(context.getResources().getString(2131886935)).append(": "),
                                        AppUtils.formatAmount((Double) list.get(0), settings.decimalDigit,
                                                settings.isDecimal), "\n");
                            }
                            if (settings.showPrice2 == 1) {
                                text = TextUtils2.concat(SqlUtil.startBuilder(text)
                                        .append(context.getResources().getString(2131887223)).append(": "),
                                        AppUtils.formatAmount((Double) list.get(1), settings.decimalDigit,
                                                settings.isDecimal), "\n");
                            }
                            if (settings.showPrice3 == 1) {
                                text = TextUtils2.concat(SqlUtil.startBuilder(text)
                                        .append(context.getResources().getString(2131886312)).append(": "),
                                        AppUtils.formatAmount((Double) list.get(2), settings.decimalDigit,
                                                settings.isDecimal), "\n");
                            }
                            // Levels 4 and 5 are left out of the tooltip whenever roundDecimals is
                            // on.
                            if (!settings.roundDecimals) {
                                if (settings.showPrice4 == 1) {
                                    StringBuilder builder = SqlUtil.startBuilder(text);
                                    SqlUtil.appendString(context, 2131886592, builder, ": ");
                                    text = TextUtils2.concat(builder, AppUtils.formatAmount((Double) list.get(3),
                                            settings.decimalDigit, settings.isDecimal), "\n");
                                }
                                if (settings.showPrice5 == 1) {
                                    StringBuilder builder = SqlUtil.startBuilder(text);
                                    SqlUtil.appendString(context, 2131886593, builder, ": ");
                                    text = TextUtils2.appendAmount((Double) list.get(4), settings.decimalDigit,
                                            settings.isDecimal, builder);
                                }
                            }
                            // Anchored to the clicked view, shown below it in white text with the
                            // form's typeface, and dismissed by a tap.
                            Tooltip.Builder tooltip = new Tooltip.Builder(view);
                            tooltip.setCancelable(true);
                            tooltip.setDismissOnClick(true);
                            tooltip.setTextSize(15.0F);
                            tooltip.setTextColor(ColorStateList.valueOf(-1));
                            tooltip.setPadding(25);
                            tooltip.setTypeface(form.typeface);
                            tooltip.setLineSpacing(1.5F, 1.0F);
                            tooltip.setGravity(80);
                            tooltip.setText(text);
                            tooltip.show();
                            return;
                        }
                        // Let the user pick one of the price levels
                        CharSequence[] labels = {context.getResources().getString(2131886935) + ": ",
                                context.getResources().getString(2131887223) + ": ",
                                context.getResources().getString(2131886312) + ": ",
                                context.getString(2131886592) + ": ",
                                context.getString(2131886593) + ": "};
                        // Enabled flags in the same order as labels and the price list, so one
                        // index lines them all up.
                        int[] flags = {settings.showPrice1, settings.showPrice2, settings.showPrice3,
                                settings.showPrice4, settings.showPrice5};
                        ArrayList<String> lines = new ArrayList<>();
                        // Runs over the price list while indexing five-slot arrays, so the list
                        // must hold at most five prices. A disabled level still gets a line, such
                        // as the label followed by "-", so a list index stays equal to the level
                        // number.
                        for (int index = 0; index < list.size(); index++) {
                            String line;
                            if (flags[index] == 1) {
                                StringBuilder builder = new StringBuilder();
                                builder.append(labels[index]);
                                double price;
                                // When applyPricePercent is on, each shown price is adjusted by
                                // SqlUtil.addPercent using the row's pricePercent.
                                if (settings.applyPricePercent) {
                                    double value = (Double) list.get(index);
                                    price = SqlUtil.addPercent((Double) list.get(index),
                                            ((Preferences) SearchKalaAdapter.kalaList.get(position)).pricePercent,
                                            100.0, value);
                                } else {
                                    price = (Double) list.get(index);
                                }
                                // The dialog lines are formatted with priceHelper.settings, while
                                // the tooltip uses form.kalaFilter.
                                RouteSettings helperSettings = priceHelper.settings;
                                line = TextUtils2.appendAmount(price, helperSettings.decimalDigit,
                                        helperSettings.isDecimal, builder);
                            } else {
                                line = labels[index] + "-";
                            }
                            lines.add(line);
                        }
                        CharSequence[] choices = new CharSequence[lines.size()];
                        lines.toArray(choices);
                        // A one-slot array so the choice listener and the OK listener share the
                        // same changeable selection, starting from the row's current priceLevel.
                        int[] selected = {0};
                        selected[0] = ((Preferences) SearchKalaAdapter.kalaList.get(position)).priceLevel;
                        Reference contextRef = form.contextRef;
                        // Built on the Context held by form.contextRef rather than on this
                        // listener's context.
                        AlertDialog.Builder dialog = new AlertDialog.Builder((Context) contextRef.get());
                        dialog.setTitle("\u0627\u0646\u062a\u062e\u0627\u0628 \u0633\u0637\u0648\u062d \u0642\u06cc\u0645\u062a\u06cc");
                        // Preselects the current priceLevel, which is valid as an index because
                        // every level has a line.
                        dialog.setSingleChoiceItems(choices,
                                ((Preferences) SearchKalaAdapter.kalaList.get(position)).priceLevel,
                                new SelectionClickListener(selected, 0));
                        // The OK listener is given the flags, the shared selection, the price list
                        // and the row's price input and level label.
                        dialog.setPositiveButton(((Context) contextRef.get()).getResources().getString(2131886978),
                                new PriceLevelClickListener(form, flags, selected, position, list, row.priceInput,
                                        row.priceLevelLabel));
                        dialog.setNegativeButton(((Context) contextRef.get()).getResources().getString(2131886203),
                                new ListClearListener(12));
                        dialog.create().show();
                        return;
                    }
                }
                // Reached when the price list is empty or no level is enabled; the toast uses the
                // short duration.
                Toast.makeText(context, 2131886875, 0).show();
                return;
            }
        }
    }
}
