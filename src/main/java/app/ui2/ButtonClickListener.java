/*
 * Handles button clicks for several unrelated screens, with the action code deciding what type
 * target is cast to and what happens. Codes 0 to 6 each expect one specific adapter or activity,
 * and any other code treats target as ActivityFinancePos, then validates and saves a payment
 * amount. A code paired with a target of another type makes onClick throw ClassCastException.
 * Three of the cases write a static selected position on an adapter class and call
 * notifyDataSetChanged, so every row rebinds against the new selection.
 */
package app.ui2;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pritator.zarinapp.ActivityCatalog;
import com.pritator.zarinapp.ActivityFinancePos;
import com.pritator.zarinapp.R;

import app.callbacks.RowCallback;
import app.db.AppUtils;
import app.db.RecyclerTapDetector;
import app.model.Leg;
import app.ui.ReportTask;
import app.util.TextUtils2;

public final class ButtonClickListener implements View.OnClickListener {
    /**
     * The action code, the row index and the owner object are fixed at construction; target's
     * runtime type must match what the code expects.
     */
    public final int action;
    public final Object target;
    public final int position;

    /**
     * Parameters come in the order position, action, target, unlike the field order.
     */
    public ButtonClickListener(int position, int action, Object tmpObj) {
        this.action = action;
        this.target = tmpObj;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        int position = this.position;
        Object target = this.target;
        // action selects which kind of owner target holds
        switch (action) {
            case 0:
                ItemListAdapter itemListAdapter = (ItemListAdapter) target;
                itemListAdapter.getClass();
                // Runs a BackgroundTask for the adapter, passing the row position as the task's
                // only string argument.
                new BackgroundTask(itemListAdapter, (Context) itemListAdapter.contextRef.get()).execute(new String[]{TextUtils2.concat("", position)});
                return;

            case 1:
                CustomerVisitAdapter visitAdapter = (CustomerVisitAdapter) target;
                // The row item is cast to Leg, so the adapter's items must hold Leg objects when
                // this code is used.
                int legValue = ((Leg) visitAdapter.items.get(position)).value;
                Dialog dialog = new Dialog((Context) visitAdapter.contextRef.get());
                // Feature 1 is Window.FEATURE_NO_TITLE. The layout -1, -2 is MATCH_PARENT by
                // WRAP_CONTENT, and input mode 3 keeps the soft keyboard hidden.
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.activity_cart_calculator);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setLayout(-1, -2);
                    dialog.getWindow().setSoftInputMode(3);
                }
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);
                View backButton = (FloatingActionButton) dialog.findViewById(R.id.backToList);
                // The web view is stored on the adapter and has JavaScript enabled before
                // ReportTask, which also receives the adapter, is started.
                visitAdapter.webView = (WebView) dialog.findViewById(R.id.webView);
                TextView customerText = (TextView) dialog.findViewById(R.id.costumer);
                TextView legText = (TextView) dialog.findViewById(R.id.legValue);
                visitAdapter.webView.getSettings().setJavaScriptEnabled(true);
                customerText.setText("" + visitAdapter.dbHelper.settings.customerName);
                legText.setText("" + legValue);
                new ReportTask(visitAdapter).execute(new String[]{""});
                // The back button closes the flow through SyncButtonClickListener with code 0 on
                // the same adapter.
                backButton.setOnClickListener(new SyncButtonClickListener(visitAdapter, 0));
                dialog.show();
                return;

            case 2:
                FinanceListAdapter financeListAdapter = (FinanceListAdapter) target;
                financeListAdapter.getClass();
                // A row is selected only when selectionMode is off; in selection mode this click
                // does nothing. selectedPosition is static, so every FinanceListAdapter instance
                // shares it.
                if (!FinanceListAdapter.selectionMode) {
                    FinanceListAdapter.selectedPosition = position;
                    financeListAdapter.notifyDataSetChanged();
                    return;
                }
                return;

            case 3:
                SelectableAdapter selectableAdapter = (SelectableAdapter) target;
                selectableAdapter.getClass();
                // Same pattern as case 2: the static selection changes only while highlightEnabled
                // is false.
                if (!SelectableAdapter.highlightEnabled) {
                    SelectableAdapter.selectedPosition = position;
                    selectableAdapter.notifyDataSetChanged();
                    return;
                }
                return;

            // Hands the row position to the adapter's activity, which shows its edit dialog for
            // it.
            case 4:
                ((TransactionAdapter) target).activity.showEditDialog(position);
                return;

            case 5:
                ItemListAdapter2 itemListAdapter2 = (ItemListAdapter2) target;
                itemListAdapter2.getClass();
                // Same pattern again: the static selection changes only while multiSelect is off.
                if (!ItemListAdapter2.multiSelect) {
                    ItemListAdapter2.selectedPosition = position;
                    itemListAdapter2.notifyDataSetChanged();
                    return;
                }
                return;

            case 6:
                ActivityCatalog activityCatalog = (ActivityCatalog) target;
                // Both buttons are read before the dialog is built and handed to the RowCallback
                // below, with code 1.
                Button button = activityCatalog.btnMinus;
                Button button2 = activityCatalog.prevButton;
                // The dialog, recycler view, hint view, item list and adapter are all stored on
                // the activity's fields rather than kept locally.
                activityCatalog.dialog = new Dialog(activityCatalog.activity);
                activityCatalog.dialog.requestWindowFeature(1);
                activityCatalog.dialog.setContentView(R.layout.grouped_cart_details_layout);
                if (activityCatalog.dialog.getWindow() != null) {
                    activityCatalog.dialog.getWindow().setLayout(-1, -2);
                }
                activityCatalog.recyclerView = (RecyclerView) activityCatalog.dialog.findViewById(R.id.recyclerView);
                activityCatalog.priceHintView = (TextView) activityCatalog.dialog.findViewById(R.id.nameView);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activityCatalog.recyclerView.getContext(), 1, false);
                activityCatalog.recyclerView.setLayoutManager(linearLayoutManager);
                TextUtils2.setupRecyclerView(activityCatalog.recyclerView);
                activityCatalog.recyclerView.setHasFixedSize(true);
                activityCatalog.priceHintView.setText(activityCatalog.currentItem.name);

                // Loads the expiry entries of the current item with a second argument of 0; that
                // list feeds the PriceLevelAdapter.
                activityCatalog.itemList = activityCatalog.local.getExpireDates(activityCatalog.currentItem.id, 0);

                activityCatalog.adapter = new PriceLevelAdapter(activityCatalog.activity, activityCatalog.itemList, activityCatalog.local.settings, activityCatalog.currentItem.priceLevel, activityCatalog.kindCost, activityCatalog.local.settings);
                activityCatalog.recyclerView.setAdapter(activityCatalog.adapter);
                activityCatalog.recyclerView.addOnItemTouchListener(new RecyclerTapDetector(activityCatalog.activity, new RowCallback(activityCatalog, button, button2, 1)));
                activityCatalog.dialog.show();
                return;

            default:
                ActivityFinancePos activityFinancePos = (ActivityFinancePos) target;
                // The amount must be non-empty and, after cleanNumber, at least 1000 unless
                // decimal mode is on: 999 fails and 1000 passes. The parse runs before the
                // decimal-mode test, so even in decimal mode the text must parse as a number, and
                // text that does not parse throws.
                if (activityFinancePos.amountEdit.length() > 0 && (Double.parseDouble(AppUtils.cleanNumber(activityFinancePos.amountEdit.getText().toString())) >= 1000.0d || activityFinancePos.database.settings.decimalMode)) {
                    // With no bank entries in itemSpinner, nothing is saved and a toast explains
                    // why.
                    if (activityFinancePos.itemSpinner.getCount() == 0) {
                        Toast.makeText(activityFinancePos.activity, activityFinancePos.getResources().getString(R.string.no_bank_settle), Toast.LENGTH_LONG).show();
                    } else if (activityFinancePos.deviceModel.equals("Unknown KS8223") && (activityFinancePos.traceNo.equals(""))) {
                        // For this device model with no trace number, the click only sets payment
                        // type 1 with auto settle off, and nothing is saved.
                        activityFinancePos.paymentType = 1;
                        activityFinancePos.autoSettle = false;
                    } else if (activityFinancePos.deviceModel.equals("HICS Sepehr A1") && (activityFinancePos.traceNo.equals(""))) {
                        // For this model with no trace number, the same fields are set and an
                        // external card screen is launched with the cleaned amount and request
                        // code 123. If the payment app is missing, a toast is shown, and
                        // ActivityNotFoundException is only printed.
                        activityFinancePos.paymentType = 1;
                        activityFinancePos.autoSettle = false;
                        try {
                            if (AppUtils.isPaymentAppInstalled(activityFinancePos.activity)) {
                                Intent mainIntent = new Intent("com.dml.sima7.sepehr.activity.Intent_SwipeCardActivity");
                                mainIntent.putExtra("amount", AppUtils.cleanNumber(activityFinancePos.amountEdit.getText().toString()));
                                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                activityFinancePos.startActivityForResult(mainIntent, 123);
                            } else {
                                Toast.makeText(activityFinancePos.activity, activityFinancePos.getString(R.string.not_exist_admobile_program), Toast.LENGTH_SHORT).show();
                            }
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The condition groups as (none of the four listed models) OR (a trace
                        // number is present). When it holds, an empty trace number shows a message
                        // and stops; otherwise payment type is 0 with auto settle. A listed model
                        // with no trace number gets type 1 without auto settle.
                        if (!activityFinancePos.deviceModel.equals("Kozen P3") && !activityFinancePos.deviceModel.equals("Basewin P1000")
                                && !activityFinancePos.deviceModel.equals("UBX i9100/W") && !activityFinancePos.deviceModel.equals("Newland N910")
                                || !activityFinancePos.traceNo.equals("")) {
                            if (activityFinancePos.traceNo.isEmpty()) {
                                AppUtils.showMessage("\u0644\u0637\u0641\u0627 \u0634\u0645\u0627\u0631\u0647 \u067e\u06cc\u06af\u06cc\u0631\u06cc \u0631\u0633\u06cc\u062f \u067e\u0631\u062f\u0627\u062e\u062a \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f.", 1, true, activityFinancePos.activity);
                                return;
                            }
                            activityFinancePos.autoSettle = true;
                            activityFinancePos.paymentType = 0;
                        } else {
                            activityFinancePos.paymentType = 1;
                            activityFinancePos.autoSettle = false;
                        }
                        EditText editText = activityFinancePos.amountEdit;
                        // Setting the same text again still runs any text-change callbacks on
                        // amountEdit before the item is saved.
                        editText.setText(editText.getText().toString());
                        // Both the manual and the device path end here, with the payment type and
                        // auto settle already set above.
                        activityFinancePos.saveItem(position);
                    }
                    return;
                }
                // Reached for an empty amount, or one below 1000 outside decimal mode.
                AppUtils.showMessage(activityFinancePos.getString(R.string.invalid_amount_msg), 1, true, activityFinancePos.activity);
        }
    }
}
