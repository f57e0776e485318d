/*
 * Dispatches the clicks of ActivityFinanceGetNew by actionId, reading and writing that activity's
 * fields directly. Branches 0, 2 to 6 and 12 only change fields on screen. Branches 1 and 7 open a
 * dialog whose buttons go to DialogButtonListener and FinanceDialogClickListener. Branches 11, 13,
 * 14 and the default start other activities. Saving runs through SaveTransactionTask, with
 * sendState set first to 1 in branch 9 or to 0 in branch 10, while branch 8 checks the amounts
 * first. Branches 9, 14 and the default all test the first entry of the static
 * ActivityFinanceGetNew.transfers list and its paid flag.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.db.AppUtils;
import app.model.Comment;
import app.model.Journey;
import app.model.PosRecord;
import app.model.RouteSettings;
import app.ui2.DialogButtonListener;
import app.compat.DrawableUtils;

import com.pritator.zarinapp.ActivityFinanceCheque;
import com.pritator.zarinapp.ActivityFinanceGetNew;
import com.pritator.zarinapp.ActivityPosPayment;
import com.pritator.zarinapp.ActivitySelectCustomer;
import com.pritator.zarinapp.PrintFactor;
import com.pritator.zarinapp.PrintSanad;

import java.util.ArrayList;

/**
 * One instance serves one button; actionId is fixed at construction and selects the branch in
 * onClick.
 */
public final class FinanceGetNewClickListener implements View.OnClickListener {
    public final ActivityFinanceGetNew activity;
    public final int actionId;

    public FinanceGetNewClickListener(ActivityFinanceGetNew activityFinanceGetNew, int actionId) {
        this.actionId = actionId;
        this.activity = activityFinanceGetNew;
    }

    @Override
    public final void onClick(View view) {
        final ActivityFinanceGetNew activityFinanceGetNew = this.activity;
        switch (this.actionId) {
            case 0:
                // Fills the credit field with the full balance, formatted with the route's
                // decimalDigit and isDecimal settings and then passed through cleanNumber; focus
                // moves to the field first.
                activityFinanceGetNew.creditEditText.requestFocus();
                TextView textView = activityFinanceGetNew.creditEditText;
                double balance = activityFinanceGetNew.balance;
                RouteSettings routeSettings = activityFinanceGetNew.database.settings;
                textView.setText(AppUtils.cleanNumber(AppUtils.formatAmount(balance, routeSettings.decimalDigit, routeSettings.isDecimal)));
                return;
            case 1:
                // get(0) throws if currencyPriceList is empty; a first entry with a nonzero
                // status, or an edit in progress, stops here with a short toast and no dialog.
                if (((Journey) activityFinanceGetNew.currencyPriceList.get(0)).status != 0) {
                    Toast.makeText(activityFinanceGetNew.activity, 2131886180, 0).show();
                    return;
                }
                if (activityFinanceGetNew.isEdit) {
                    Toast.makeText(activityFinanceGetNew.activity, 2131886322, 0).show();
                    return;
                }
                // Feature 1 is FEATURE_NO_TITLE, the ColorDrawable(0) background is transparent
                // and -2 is WRAP_CONTENT, so the dialog sizes to its layout.
                Dialog dialog = new Dialog(activityFinanceGetNew.activity, 2131952496);
                dialog.requestWindowFeature(1);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.getWindow().setLayout(-2, -2);
                dialog.setContentView(2131558503);
                ImageView imageView = (ImageView) dialog.findViewById(2131362431);
                Button button = (Button) dialog.findViewById(2131362093);
                Button button2 = (Button) dialog.findViewById(2131362005);
                EditText editText = (EditText) dialog.findViewById(2131362271);
                TextView textView2 = (TextView) dialog.findViewById(2131363289);
                // lastBalance starts at zero each time this dialog opens.
                activityFinanceGetNew.lastBalance = 0.0d;
                AppUtils.loadImage(activityFinanceGetNew.activity, ((Journey) activityFinanceGetNew.currencyPriceList.get(0)).imageUrl, imageView);
                double price = activityFinanceGetNew.selectedPrice;
                RouteSettings routeSettings2 = activityFinanceGetNew.database.settings;
                // The selected price appears both as the label and as the hint of the input, in
                // the same format.
                textView2.setText(AppUtils.formatAmount(price, routeSettings2.decimalDigit, routeSettings2.isDecimal));
                double hintPrice = activityFinanceGetNew.selectedPrice;
                RouteSettings routeSettings3 = activityFinanceGetNew.database.settings;
                editText.setHint(AppUtils.formatAmount(hintPrice, routeSettings3.decimalDigit, routeSettings3.isDecimal));
                // The confirm button goes to DialogButtonListener with the input and the dialog;
                // the other button, FinanceDialogClickListener action 1, only hides the dialog and
                // the keyboard.
                button.setOnClickListener(new DialogButtonListener(activityFinanceGetNew, editText, dialog, 2));
                button2.setOnClickListener(new FinanceDialogClickListener(activityFinanceGetNew, dialog, 1));
                dialog.setOnDismissListener(new DialogDismissHandler(0));
                dialog.show();
                return;
            case 2:
                activityFinanceGetNew.showEditDialog(1, activityFinanceGetNew.cashDescription);
                return;
            case 3:
                activityFinanceGetNew.showEditDialog(2, activityFinanceGetNew.description);
                return;
            case 4:
                activityFinanceGetNew.showEditDialog(3, activityFinanceGetNew.payerName);
                return;
            case 5:
                activityFinanceGetNew.showEditDialog(4, activityFinanceGetNew.transactionNumber);
                return;
            case 6:
                // Toggles the payment card between GONE (8) and VISIBLE (0), swapping the icon to
                // match each state.
                if (activityFinanceGetNew.paymentCard.getVisibility() == 8) {
                    activityFinanceGetNew.paymentCard.setVisibility(0);
                    activityFinanceGetNew.iconView.setImageDrawable(DrawableUtils.getDrawable(activityFinanceGetNew.activity, 2131230999));
                    return;
                } else {
                    activityFinanceGetNew.paymentCard.setVisibility(8);
                    activityFinanceGetNew.iconView.setImageDrawable(DrawableUtils.getDrawable(activityFinanceGetNew.activity, 2131230997));
                    return;
                }
            case 7:
                final Dialog dialog2 = new Dialog(activityFinanceGetNew.activity, 2131952496);
                dialog2.requestWindowFeature(1);
                dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog2.getWindow().setLayout(-2, -2);
                dialog2.setContentView(2131558496);
                // The spinner is kept on the activity, so its selection stays reachable after this
                // method returns; the preview image starts as the first account's image.
                activityFinanceGetNew.unitSpinner = (Spinner) dialog2.findViewById(2131363080);
                final ImageView imageView2 = (ImageView) dialog2.findViewById(2131362431);
                final Button button3 = (Button) dialog2.findViewById(2131362093);
                AppUtils.loadImage(activityFinanceGetNew.activity, ((Comment) activityFinanceGetNew.accountList.get(0)).imageUrl, imageView2);
                final ArrayList arrayList = new ArrayList();
                // Spinner entries are the account names in list order, so spinner position i
                // matches accountList index i.
                for (int index = 0; index < activityFinanceGetNew.accountList.size(); index++) {
                    arrayList.add(((Comment) activityFinanceGetNew.accountList.get(index)).name);
                }
                ArrayAdapter arrayAdapter = new ArrayAdapter(activityFinanceGetNew.activity, 2131558612, arrayList);
                arrayAdapter.setDropDownViewResource(2131558612);
                activityFinanceGetNew.unitSpinner.setAdapter(arrayAdapter);
                // SpinnerSelectListener gets the preview image view, and the confirm button hands
                // off to FinanceDialogClickListener action 2, which calls updateAccountInfo and
                // dismisses.
                activityFinanceGetNew.unitSpinner.setOnItemSelectedListener(new SpinnerSelectListener(activityFinanceGetNew, imageView2, 0));
                button3.setOnClickListener(new FinanceDialogClickListener(activityFinanceGetNew, dialog2, 2));
                dialog2.show();
                return;
            case 8:
                double totalDue = activityFinanceGetNew.totalDue;
                // Passes only when totalDue is positive and one of three holds. With noCredit,
                // totalDue must cover convertPrice of the full debt. With noCredit false, it must
                // cover convertPrice of debt minus creditLimit. Otherwise, with noCredit false,
                // creditLimit is negative or no edit is in progress. For example, a totalDue of 0
                // fails at once, and any failure shows the toast at the end.
                if (totalDue > 0.0d && (totalDue >= AppUtils.convertPrice(activityFinanceGetNew.currencyRate, activityFinanceGetNew.selectedCustomerId, activityFinanceGetNew.basePrice, activityFinanceGetNew.priceType, activityFinanceGetNew.selectedPrice, activityFinanceGetNew.debt, false) && activityFinanceGetNew.noCredit || (activityFinanceGetNew.totalDue >= AppUtils.convertPrice(activityFinanceGetNew.currencyRate, activityFinanceGetNew.selectedCustomerId, activityFinanceGetNew.basePrice, activityFinanceGetNew.priceType, activityFinanceGetNew.selectedPrice, activityFinanceGetNew.debt - activityFinanceGetNew.creditLimit, false) && !activityFinanceGetNew.noCredit) || (!activityFinanceGetNew.noCredit && (activityFinanceGetNew.creditLimit < 0.0d || !activityFinanceGetNew.isEdit)))) {
                    // An edit saves straight away; a new entry with noCredit reuses the save
                    // button's own click handler.
                    if (activityFinanceGetNew.isEdit) {
                        new SaveTransactionTask(activityFinanceGetNew, 1).execute(new String[]{""});
                        return;
                    }
                    if (activityFinanceGetNew.noCredit) {
                        activityFinanceGetNew.saveButton.performClick();
                        return;
                    }
                    // pendingSendCount works as a two-step toggle. At 0 it shows the save button,
                    // shows the send button only when there is no unpaid first transfer, and moves
                    // to 1. At 1 it hides both buttons and goes back to 0. Any other value changes
                    // nothing.
                    int state = activityFinanceGetNew.pendingSendCount;
                    if (state == 0) {
                        activityFinanceGetNew.saveButton.setVisibility(0);
                        if (ActivityFinanceGetNew.transfers.isEmpty() || ((PosRecord) ActivityFinanceGetNew.transfers.get(0)).paid) {
                            activityFinanceGetNew.sendButton.setVisibility(0);
                        }
                        activityFinanceGetNew.pendingSendCount = 1;
                        return;
                    }
                    if (state == 1) {
                        activityFinanceGetNew.saveButton.setVisibility(8);
                        activityFinanceGetNew.sendButton.setVisibility(8);
                        activityFinanceGetNew.pendingSendCount = 0;
                        return;
                    }
                    return;
                }
                Toast.makeText(activityFinanceGetNew.activity, 2131887106, 0).show();
                return;
            case 9:
                // Sending is refused while the first transfer exists and is unpaid, unless
                // decimalMode is on, in which case the save runs anyway.
                if (!ActivityFinanceGetNew.transfers.isEmpty() && !((PosRecord) ActivityFinanceGetNew.transfers.get(0)).paid && !activityFinanceGetNew.database.settings.decimalMode) {
                    Toast.makeText(activityFinanceGetNew.activity, "\u0627\u0645\u06a9\u0627\u0646 \u062b\u0628\u062a \u0622\u0646\u0644\u0627\u06cc\u0646 \u0633\u0646\u062f \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f\u060c \u0633\u0646\u062f \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u067e\u0631\u062f\u0627\u062e\u062a \u0646\u0634\u062f\u0647 \u0627\u0633\u062a.", 0).show();
                    return;
                } else {
                    // sendState, 1 here and 0 in branch 10, is read by branch 14 to choose which
                    // id goes to the print screen.
                    activityFinanceGetNew.sendState = 1;
                    new SaveTransactionTask(activityFinanceGetNew, 1).execute(new String[]{""});
                    return;
                }
            case 10:
                activityFinanceGetNew.sendState = 0;
                new SaveTransactionTask(activityFinanceGetNew, 1).execute(new String[]{""});
                return;
            case 11:
                // Changing the customer is blocked while editing or when settings lock the
                // customer; the pick comes back under request code 2.
                if (activityFinanceGetNew.isEdit || activityFinanceGetNew.database.settings.lockedCustomer) {
                    return;
                }
                Intent intent = new Intent(activityFinanceGetNew.activity, (Class<?>) ActivitySelectCustomer.class);
                intent.putExtra("parent", "getpay");
                activityFinanceGetNew.startActivityForResult(intent, 2);
                return;
            case 12:
                // Cash is set to 0 and refreshSummary runs before balance is read; only a positive
                // balance changes anything further.
                activityFinanceGetNew.cashEditText.setText("0");
                activityFinanceGetNew.refreshSummary();
                double remainingBalance = activityFinanceGetNew.balance;
                if (remainingBalance > 0.0d) {
                    // In decimalMode the cash part is the fraction of the balance. 12.75 gives the
                    // plain string "12.75", split at the dot, so reservedRate becomes 0.75. 12.0
                    // keeps scale 1 as "12.0" and gives 0.0. The scale of at least 1 also turns an
                    // exponent form such as 1.0E10 into "10000000000.0".
                    if (activityFinanceGetNew.database.settings.decimalMode) {
                        try {
                            java.math.BigDecimal plainBalance = java.math.BigDecimal.valueOf(remainingBalance);
                            String balanceText = plainBalance.setScale(Math.max(plainBalance.scale(), 1)).toPlainString();
                            String[] parts = balanceText.split("\\.");
                            if (parts.length > 1 && !parts[1].equals("")) {
                                activityFinanceGetNew.reservedRate = Double.parseDouble("0." + parts[1]);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Take the last three digits of the whole amount
                        try {
                        // A parsed amount of 12345 gives "12345" and then 345; an amount with
                        // fewer than three digits, such as 45, falls to the second branch and is
                        // used whole.
                        String amountText = "" + (long) AppUtils.parseAmount(String.valueOf(remainingBalance));
                        activityFinanceGetNew.reservedRate = amountText.length() >= 3 ? Integer.parseInt(amountText.substring(amountText.length() - 3)) : (amountText.length() >= 3 || amountText.length() < 0) ? 0.0d : Integer.parseInt(amountText.substring(amountText.length() - amountText.length()));
                        } catch (java.text.ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    // If either parse threw, reservedRate still holds its earlier value, and that
                    // value becomes cashPaid.
                    activityFinanceGetNew.cashPaid = activityFinanceGetNew.reservedRate;
                    TextView textView3 = activityFinanceGetNew.cashEditText;
                    RouteSettings routeSettings4 = activityFinanceGetNew.database.settings;
                    textView3.setText(AppUtils.formatAmount(activityFinanceGetNew.cashPaid, routeSettings4.decimalDigit, routeSettings4.isDecimal));
                    activityFinanceGetNew.updatePercent();
                    activityFinanceGetNew.refreshSummary();
                    return;
                }
                return;
            case 13:
                // A customer id of zero or less means none is chosen, so a message shows instead
                // of the cheque screen; otherwise the cheque result comes back under request code
                // 3.
                if (activityFinanceGetNew.customerId <= 0) {
                    AppUtils.showMessage(activityFinanceGetNew.getString(2131886225), 1, true, activityFinanceGetNew.activity);
                    return;
                }
                Intent intent2 = new Intent(activityFinanceGetNew.activity, (Class<?>) ActivityFinanceCheque.class);
                intent2.putExtra("customerId", activityFinanceGetNew.customerId);
                intent2.putExtra("customerName", activityFinanceGetNew.customerName);
                activityFinanceGetNew.startActivityForResult(intent2, 3);
                return;
            case 14:
                // Printing is allowed when there is no first transfer, when it is paid, or when
                // decimalMode is on, which is the exact reverse of the check that blocks branch 9.
                if (ActivityFinanceGetNew.transfers.isEmpty() || ((PosRecord) ActivityFinanceGetNew.transfers.get(0)).paid || activityFinanceGetNew.database.settings.decimalMode) {
                    // factorId 0 prints a sanad, whose id is sanadId when sendState is 0 and
                    // spinnerIndex otherwise; any other factorId prints the factor, typed
                    // exitFactor or sell by fromExitFactor.
                    Intent intent3 = activityFinanceGetNew.factorId == 0 ? new Intent(activityFinanceGetNew.activity, (Class<?>) PrintSanad.class) : new Intent(activityFinanceGetNew.activity, (Class<?>) PrintFactor.class);
                    if (activityFinanceGetNew.factorId == 0) {
                        intent3.putExtra("customerId", activityFinanceGetNew.customerId);
                        intent3.putExtra("sanadId", activityFinanceGetNew.sendState == 0 ? activityFinanceGetNew.sanadId : activityFinanceGetNew.spinnerIndex);
                        intent3.putExtra("sendState", activityFinanceGetNew.sendState);
                    } else {
                        intent3.putExtra("customerId", activityFinanceGetNew.customerId);
                        intent3.putExtra("factorId", activityFinanceGetNew.factorId);
                        intent3.putExtra("factorType", activityFinanceGetNew.fromExitFactor ? "exitFactor" : "sell");
                        intent3.putExtra("sendState", activityFinanceGetNew.sendState);
                        intent3.putExtra("parent", "getpay");
                    }
                    activityFinanceGetNew.startActivity(intent3);
                    return;
                }
                AppUtils.showMessage("\u0627\u0645\u06a9\u0627\u0646 \u0686\u0627\u067e \u0627\u06cc\u0646 \u0633\u0646\u062f \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f\u060c \u0644\u0637\u0641\u0627 \u0627\u0628\u062a\u062f\u0627 \u0633\u0646\u062f \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u0631\u0627 \u067e\u0631\u062f\u0627\u062e\u062a \u06a9\u0646\u06cc\u062f.", 1, true, activityFinanceGetNew.activity);
                return;
            default:
                // Any actionId above 14 or below 0 lands here; it opens ActivityPosPayment for
                // sanadId only while the first transfer is unpaid, and does nothing otherwise.
                if (!ActivityFinanceGetNew.transfers.isEmpty() && !((PosRecord) ActivityFinanceGetNew.transfers.get(0)).paid) {
                    Intent intent4 = new Intent(activityFinanceGetNew.activity, (Class<?>) ActivityPosPayment.class);
                    intent4.putExtra("sanadId", activityFinanceGetNew.sanadId);
                    intent4.putExtra("fromList", false);
                    activityFinanceGetNew.startActivity(intent4);
                    return;
                }
                return;
        }
    }
}
