/*
 * Runs the screen that records a payment received from a customer: a new one, one tied to a sell
 * factor or an exit factor, or a saved record reopened for editing. onCreate reads intent extras,
 * binds views, picks one of these paths, and then wires listener classes that call back into the
 * public fields and methods here. Amounts for each payment type are kept in fields such as
 * cashPaid, transAmount, chequeAmount and autoPaymentAmount. They are converted between the
 * customer's currency and the selected account through basePrice, selectedPrice and
 * AppUtils.convertPrice. refreshSummary turns those fields into the owed total, the balance, the
 * change and a pie chart, while onActivityResult handles customer selection and the cheque and
 * transfer totals.
 */
package com.pritator.zarinapp;

import app.listeners.DialogClickListener;
import app.listeners.FinanceGetNewClickListener;
import app.listeners.FinanceLoadTask;
import app.listeners.FinanceSpinnerListener;
import app.listeners.FinanceTextWatcher;
import app.listeners.LongClickHandler;

import app.ui.ClickDispatcher;
import app.ui.ListClearListener;

import app.ui2.InputDialogListener;
import app.ui2.ModeClickListener;

import app.model.Cheque;
import app.model.Comment;
import app.model.Journey;
import app.model.PosRecord;
import app.model.Report;
import app.model.Vehicle;

import app.db.AppUtils;
import app.db.DatabaseHelper;

import app.util.TextUtils2;

import app.dialog.ProgressDialogBuilder;

import app.compat.DrawableUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import app.touch.ItemTouchListener;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.github.mikephil.charting.charts.PieChart;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.Objects;

import utility.CurrencyEditText;

public class ActivityFinanceGetNew extends AppCompatActivity {
	/**
	 * Static, so the list is reachable without this instance; onCreate replaces it with an empty
	 * list on every creation, and loadExistingPayment swaps in a saved record's cheques.
	 */
	public static ArrayList<Cheque> cheques;
	/**
	 * Static like cheques; onActivityResult for request code 4 sums the posAmount of each entry
	 * into transAmount.
	 */
	public static ArrayList<PosRecord> transfers;
	/**
	 * db and database always point at the same helper; both are reassigned together in onCreate.
	 */
	public DatabaseHelper db;
	public DatabaseHelper database;
	public Context context;
	public Button saveButton, sendButton;
	public TextView totalView;
	public ImageView iconView;
	public CardView paymentCard;
	public Spinner unitSpinner;
	public int pendingSendCount = 0, spinnerIndex = 0;
	/**
	 * Not read by any method shown here.
	 */
	public double lastBalance = 0.0, enteredPrice = 0.0, reservedRate = 0.0;
	public ProgressDialogBuilder progressDialog, loadingDialog;
	public Spinner spinner, accountSpinner, sellerSpinner, visitorSpinner;
	public Button confirmBtn, savebtn, sendbtn;
	public ActivityFinanceGetNew activity;
	public int position = 0, customerId = 0, customerDbId, selectedCustomerId, sellerId, visitorId, sanadId = 0, savedSanadId = 0,
			factorId = 0, chequesCount = 0, factorSendState, sendState, paymentStatus = 0, priceType = 0, spinnerId = 0, selectedIndex = 0;
	public boolean isEdit = false, fromFactor, noCredit, fromExitFactor, shortcut = false, autoFillPayment = false, fromPre = false;
	public boolean hasLoaded;
	public double currencyRate = 1.0, basePrice = 1.0, selectedPrice = 1.0, selectedRate = 1.0;
	public double totalDue = 0.0, factorTotal = 0.0, balance = 0.0, totalDebt = 0.0, totalAmount = 0.0, debt = 0.0,
			factorPayable = 0.0, originalPayable = 0.0, creditLimit = 0.0, returnOffer = 0.0, remainingDebt = 0.0;
	public double autoPaymentAmount = 0.0, userFactoredAmount = 0.0, equivalentAmount = 0.0, cashPaid = 0.0, percentValue = 0.0,
			transAmount = 0.0, chequeAmount = 0.0, extraAmount, maxPayable = -1.0, maxOffer = 0.0, basicPrice = 0.0, changeRate = 0.0;
	public String customerName = "", description = "", cashDescription = "", payerName = "", transactionNumber = "";
	public EditText percentEditText, transferEditText, chequeTotalEditText, trackingEditText, descriptionEditText, discountEditText;
	public PieChart pieChart;
	public CardView summaryCard, addedCard;
	public TextView customerNameTextView, customerIdTextView, totalTextView, resultTextView, payableTextView, debtTextView, changeTextView,
			balanceTextView, cashTextView, posTextView, cardTextView, chequeTextView, offerTextView, priceTextView,
			factorTextView, amountTextView, equivalentTextView, pendingTextView;
	public CurrencyEditText cashEditText, creditEditText, totalEditText;
	public ImageButton cashImgBtn, posImgBtn, chequeImgBtn, offerImgBtn;
	public LinearLayout customerLayout, multiSellerLayout;
	public ImageView flagImageView, visitorImageView, iconImageView;
	/**
	 * Holds the Report rows of a reopened payment; only the first entry is read, by
	 * loadExistingPayment, selectCustomerAccount and refreshSummary.
	 */
	public ArrayList savedPayments = new ArrayList<>();
	/**
	 * accountList holds Comment entries shared by the account and seller spinners, so a spinner
	 * position is also an index into this list.
	 */
	public ArrayList accountList = new ArrayList<>(), visitorList = new ArrayList<>(), currencyPriceList = new ArrayList<>(),
			sellPriceList = new ArrayList<>();

	public final Report newPayment = new Report();

	/**
	 * Price entry of the comparison account picked by updateAccountInfo; updateEquivalent divides
	 * or multiplies by its sellPrice.
	 */
	public Journey currencyInfo = new Journey();

	/**
	 * Opens a one-field text dialog prefilled with str; the OK button hands editLocation and the
	 * field to InputDialogListener in mode 1, which applies the edited value.
	 */
	public final void showEditDialog(int editLocation, String str){
		AlertDialog.Builder editDialog = new AlertDialog.Builder(activity);
		editDialog.setTitle(R.string.selectValue_title);
		EditText pNum = new EditText(activity);
		pNum.setInputType(InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
		pNum.setText(str);

		editDialog.setView(pNum);
		editDialog.setPositiveButton(activity.getString(R.string.ok_title), new InputDialogListener(this, editLocation, pNum, 1));
		editDialog.show();
	}

	/**
	 * Builds and shows a progress dialog with the wait label as title and the given text as
	 * detail, with its maximum at 100 and a half dim behind it. The builder is stored in
	 * progressDialog, replacing any earlier reference.
	 */
	public final void showProgress(String string, boolean canCancel){
		ProgressDialogBuilder builder = new ProgressDialogBuilder(activity);
		builder.applyStyle();
		builder.setLabel(activity.getResources().getString(R.string.wait));
		builder.setDetailsLabel(string);
		builder.maxProgress = 100;
		builder.setCancellable(canCancel);
		builder.dimAmount = 0.5F;
		builder.show();
		progressDialog = builder;
	}

	/**
	 * Recomputes totalDue and balance from the payment fields and redraws the summary labels and
	 * the pie chart. Each run hides save and send and shows confirm.
	 */
	public final void refreshSummary(){
		savebtn.setVisibility(View.GONE);
		sendbtn.setVisibility(View.GONE);
		confirmBtn.setVisibility(View.VISIBLE);
		// When a limit is set and cash exceeds it, cash is reset to 0 and the field cleared.
		// totalDue keeps its previous value on this path because the sum below is skipped.
		if(maxPayable != -1 && cashPaid > maxPayable){
			Toast.makeText(activity, getString(R.string.factorGetNew_notEligible), Toast.LENGTH_LONG).show();
			cashPaid = 0;
			cashEditText.setText("0");
		}
		else {
			// totalDue is every payment type added up, minus the converted pay-out to the
			// customer; for example cash 100 and transfer 50 with a converted pay-out of 20 give
			// 130.
			totalDue = cashPaid + autoPaymentAmount + equivalentAmount + transAmount + chequeAmount
					- AppUtils.convertPrice(currencyRate, selectedCustomerId, basePrice, priceType, selectedPrice, totalAmount, false);
		}

		// factorTotal is rounded to the configured decimal digits before it feeds the balance.
		factorTotal = AppUtils.round(factorTotal, db.settings.decimalDigit);

		// The balance is taken against a different base on each path: the factor payable when
		// opened from a factor, the customer total otherwise, and the total less remainingDebt for
		// an exit factor.
		if (fromFactor){
			// With noCredit and a saved record, the raw amounts stored in the first record are
			// added back to the converted payable before totalDue is subtracted. This stops the
			// payment being edited from counting twice.
			if (noCredit && savedPayments.size() > 0){
				double factorPayableTemp1 = AppUtils.round(AppUtils.convertPrice(currencyRate, selectedCustomerId, basePrice, priceType,
						selectedPrice, factorPayable, false), db.settings.decimalDigit);

				balance = ((Report) savedPayments.get(0)).cashAmount
						+ ((Report) savedPayments.get(0)).creditAmount
						+ ((Report) savedPayments.get(0)).transferAmount
						+ ((Report) savedPayments.get(0)).chequeAmount
						+ factorPayableTemp1 - totalDue;
			}
			else {
				// Example: a converted payable of 200 and a totalDue of 130 leave a balance of 70.
				balance = AppUtils.round(AppUtils.convertPrice(currencyRate, selectedCustomerId, basePrice, priceType,
						selectedPrice, factorPayable, false), db.settings.decimalDigit) - totalDue;
			}
		}
		else {
			if (!fromExitFactor)
				balance = AppUtils.round(AppUtils.convertPrice(currencyRate, selectedCustomerId, basePrice, priceType, selectedPrice,
						factorTotal, false), db.settings.decimalDigit) - totalDue;
			else balance = AppUtils.round(AppUtils.convertPrice(currencyRate, selectedCustomerId, basePrice, priceType, selectedPrice,
					factorTotal - remainingDebt, false), db.settings.decimalDigit) - totalDue;
		}

		pendingTextView.setText(AppUtils.formatAmount(totalDue, db.settings.decimalDigit, db.settings.isDecimal));

		resultTextView.setText(TextUtils2.appendAmount(balance, db.settings.decimalDigit, db.settings.isDecimal,
				new StringBuilder().append(getString(R.string.doCredit)).append(" ")));

		// A negative balance means the customer paid more than owed; the excess is converted at
		// changeRate, the seller account's sell price, and shown as change.
		if (balance < 0){
			changeTextView.setText(""+ AppUtils.formatAmount(AppUtils.convertPrice(currencyRate, selectedCustomerId, basePrice, priceType,
					changeRate, -1.0 * balance, false), db.settings.decimalDigit, db.settings.isDecimal));
		}
		else {
			changeTextView.setText("0");
		}

		ArrayList pieData = new ArrayList();

		pieChart.getDescription().setEnabled(false);
		pieChart.getLegend().setEnabled(false);

		// With a negative balance the chart gets fixed slices of 0 and 1 rather than negative
		// values.
		if(balance < 0){
			pieData.add(new PieEntry(0, Integer.valueOf(0)));
			pieData.add(new PieEntry(1, Integer.valueOf(1)));
		}
		else{
			// Slice sizes are truncated to int while the label keeps the double, so a balance of
			// 70.6 draws a slice of 70.
			pieData.add(new PieEntry((int)balance, balance));
			pieData.add(new PieEntry((int)totalDue, totalDue));
		}

		PieDataSet pieDataSet = new PieDataSet(pieData, "");
		pieDataSet.setIconsOffset(new MPPointF(0f, 40));
		ArrayList colors = new ArrayList();

		// Three colors are added for the two slices; the data set applies them in order.
		colors.add(getResources().getColor(R.color.bootstrap_red));
		colors.add(getResources().getColor(2131099777));
		int holoBlue = ColorTemplate.getHoloBlue();
		colors.add(Color.rgb(51, 181, 229));

		pieDataSet.setColors(colors);

		PieData pieChartData = new PieData(pieDataSet);
		pieChartData.setValueTextSize(11f);
		pieChartData.setValueTextColor(Color.WHITE);
		pieChartData.setValueTypeface(Typeface.DEFAULT);

		pieChart.setData(pieChartData);

		// clear any highlighted slice
		pieChart.highlightValues(null);
		// The chart is invalidated once after the data is set and again after the animation
		// starts.
		pieChart.invalidate();

		pieChart.animateXY(500, 500);
		pieChart.invalidate();
	}

	/**
	 * Finds the account whose id equals customerDbId, selects it in accountSpinner and loads its
	 * first price entry into priceType, selectedPrice and selectedRate. Any exception, such as an
	 * empty price list or an empty savedPayments in edit mode, is printed and skipped, and
	 * updateAccountInfo still runs afterwards.
	 */
	public final void selectCustomerAccount(){
		try {
			for (int i = 0; i < accountList.size(); i++){
				if(((Comment) accountList.get(i)).id == customerDbId){
					accountSpinner.setSelection(i, true);
					currencyPriceList = db.getCurrencyPrices(((Comment) accountList.get(i)).id);
					priceType = ((Journey) currencyPriceList.get(0)).priceType;
					selectedPrice = ((Journey) currencyPriceList.get(0)).sellPrice;
					selectedRate = ((Journey) currencyPriceList.get(0)).exchangePrice;
					// In edit mode both selectedPrice and selectedRate are replaced by the price
					// stored on the saved record, so the edited payment keeps its original rate.
					if(isEdit){
						selectedPrice = ((Report) savedPayments.get(0)).price;
						selectedRate = ((Report) savedPayments.get(0)).price;
					}
					priceTextView.setText(AppUtils.formatAmount(selectedPrice, db.settings.decimalDigit, db.settings.isDecimal));
					AppUtils.loadImage(activity, ((Journey) currencyPriceList.get(0)).flag, flagImageView);
					break;
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		updateAccountInfo();
	}

	/**
	 * Selects the account matching sellerId in sellerSpinner and takes its first sell price as
	 * changeRate. refreshSummary runs only when a match is found, so the change amount uses the
	 * new rate.
	 */
	public final void selectSeller(){

		try {
			for (int i = 0; i < accountList.size(); i++){
				if(((Comment) accountList.get(i)).id == sellerId){
					sellerSpinner.setSelection(i, true);
					sellPriceList = db.getCurrencyPrices(((Comment) accountList.get(i)).id);
					changeRate = ((Journey) sellPriceList.get(0)).sellPrice;
					refreshSummary();
					break;
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Expresses cash as a percentage of the debt converted into the selected account. Example:
	 * totalDebt 1000, basePrice 1 and selectedPrice 2 give 2000; cash 500 gives 25.0.
	 */
	public final void updatePercent(){
		double price = totalDebt / basePrice * selectedPrice;
		// When the converted debt is not positive, percentValue keeps its previous value, and that
		// value is still written to the field.
		if(price > 0) percentValue = AppUtils.round(cashPaid * 100.0 / price, 3);
		percentEditText.setText(percentValue + "");
	}

	/**
	 * Rescales the stored totals from the base currency into the selected account as value /
	 * basePrice * selectedPrice; for example 300 with basePrice 3 and selectedPrice 1 shows 100.
	 * Does nothing until a price list has been loaded.
	 */
	public final void updateTotals(){
		if(currencyPriceList.size() > 0){
			totalTextView.setText(AppUtils.formatAmount(factorTotal/basePrice*selectedPrice, db.settings.decimalDigit
					, db.settings.isDecimal));
			payableTextView.setText(AppUtils.formatAmount(originalPayable/basePrice*selectedPrice, db.settings.decimalDigit
					, db.settings.isDecimal));
			balanceTextView.setText(AppUtils.formatAmount(remainingDebt/basePrice*selectedPrice, db.settings.decimalDigit
					, db.settings.isDecimal) );
			refreshSummary();
		}
	}

	/**
	 * With a customer chosen, asks before leaving, using a different message when the payment was
	 * auto-filled; DialogClickListener mode 0 handles the exit. Without a customer the screen
	 * closes directly.
	 */
	public final void confirmExit(){
		if(customerId > 0){
			new AlertDialog.Builder(activity)
					.setTitle(activity.getString(R.string.exit))
					.setMessage(autoFillPayment? getString(R.string.factorPaymentData3) :
							activity.getString(R.string.factorPaymentData1))
					.setCancelable(true)
					.setPositiveButton(activity.getString(R.string.exit_title),
							new DialogClickListener(this, 0))
					.setNegativeButton(getString(R.string.cancel_title),
							new ListClearListener(22)).create().show();
		}
		else finish();
	}

	/**
	 * Reloads a saved payment into the fields and inputs, only when isEdit is set. onCreate can
	 * call it twice on the factor paths: once with the intent's isEdit and again after forcing
	 * isEdit when a sanadId is present.
	 */
	public final void loadExistingPayment(){
		if(isEdit){
			savedSanadId = getIntent().getIntExtra("sanadId", 0);
			sanadId = getIntent().getIntExtra("sanadId", 0);
			int newServerId = getIntent().getIntExtra("serverId", 0);
			sendState = getIntent().getIntExtra("sendState", 0);
			// A record whose sendState is 1 is looked up by its server id rather than its local
			// id.
			if(sendState == 1) sanadId = newServerId;

			// Visitors load before the record, so the latest-factor lookup uses the customerId
			// from the intent, not the one from the record.
			loadVisitors();

			if(sanadId > 0) {
				savedPayments = db.getMoneyRecords(sendState, sanadId, false);
				if (!savedPayments.isEmpty()) {

					paymentStatus = ((Report) savedPayments.get(0)).status;

					confirmBtn.setText(getResources().getString(R.string.editPayment));

					customerId = ((Report) savedPayments.get(0)).customerId;
					customerDbId = ((Report) savedPayments.get(0)).currencyId;
					selectedCustomerId = ((Report) savedPayments.get(0)).currencyId;

					// The visitor and account spinners are locked in edit mode, so the record's
					// currency cannot change.
					visitorSpinner.setEnabled(false);

					int basePriceTemp = db.getCustomerCurrencyId(customerId);
					if(basePriceTemp > 0) {
						// basePrice is first taken from the customer's own currency; loadCurrency
						// just below replaces it with the record currency's price when that
						// currency id is positive and has prices.
						basePrice = ((Journey) db.getCurrencyPrices(basePriceTemp).get(0)).sellPrice;
					}

					if(customerDbId > 0) loadCurrency();

					selectCustomerAccount();
					accountSpinner.setEnabled(false);

					customerIdTextView.setText("" + customerId);
					customerName = db.getCustomerName(customerId);
					customerNameTextView.setText(customerName);

					this.factorId = ((Report) savedPayments.get(0)).factorId;
					// Cash, transfer, cheque and credit amounts pass through convertPrice with the
					// rates set above, so loadCurrency and selectCustomerAccount must run first.
					// The offer amount is copied without conversion.
					cashPaid = AppUtils.convertPrice(currencyRate, selectedCustomerId, basePrice, priceType,
							selectedPrice, ((Report) savedPayments.get(0)).cashAmount, false);
					this.cashDescription = ((Report) savedPayments.get(0)).cashDescription;
					transAmount = AppUtils.convertPrice(currencyRate, selectedCustomerId, basePrice, priceType,
							selectedPrice, ((Report) savedPayments.get(0)).transferAmount, false);
					payerName = ((Report) savedPayments.get(0)).payerName;
					chequeAmount = AppUtils.convertPrice(currencyRate, selectedCustomerId, basePrice, priceType,
							selectedPrice, ((Report) savedPayments.get(0)).chequeAmount, false);
					transactionNumber = ((Report) savedPayments.get(0)).transactionNumber;
					autoPaymentAmount = AppUtils.convertPrice(currencyRate, selectedCustomerId, basePrice, priceType,
							selectedPrice, ((Report) savedPayments.get(0)).creditAmount, false);
					userFactoredAmount = ((Report) savedPayments.get(0)).offerAmount;
					description = ((Report) savedPayments.get(0)).cashDesc;
					descriptionEditText.setText(((Report) savedPayments.get(0)).descriptionText);
					trackingEditText.setText(((Report) savedPayments.get(0)).trackingCode);
					cheques = ((Report) savedPayments.get(0)).cheques;
					transfers = ((Report) savedPayments.get(0)).posRecords;
					sellerId = ((Report) savedPayments.get(0)).sellerId;
					totalAmount = ((Report) savedPayments.get(0)).payToCustomer;

					// Inside onCreate these setText calls run before the text watchers are
					// attached later in onCreate, so they do not trigger FinanceTextWatcher.
					cashEditText.setText(AppUtils.formatAmount(cashPaid, db.settings.decimalDigit, db.settings.isDecimal));
					creditEditText.setText(AppUtils.formatAmount(autoPaymentAmount, db.settings.decimalDigit, db.settings.isDecimal));
					discountEditText.setText(AppUtils.formatAmount(userFactoredAmount, db.settings.decimalDigit, db.settings.isDecimal));
					transferEditText.setText(AppUtils.formatAmount(transAmount, db.settings.decimalDigit, db.settings.isDecimal));
					chequeTotalEditText.setText(AppUtils.formatAmount(chequeAmount, db.settings.decimalDigit, db.settings.isDecimal));
					factorTotal = db.getCustomerMoein(customerId);
					totalTextView.setText(AppUtils.formatAmount(factorTotal, db.settings.decimalDigit, db.settings.isDecimal));
					refreshSummary();
				}
			}
		}
	}

	/**
	 * Fills the visitor spinner from db.getVisitors(0) and preselects the visitor recorded in
	 * tbl_latestFactor for the current customerId.
	 */
	public final void loadVisitors(){
		ArrayList contactName = new ArrayList();
		visitorList = db.getVisitors(0);
		for (int i = 0; i < visitorList.size(); i++) {
			contactName.add(((Vehicle) visitorList.get(i)).name);
		}
		ArrayAdapter contactAdapter = new ArrayAdapter(activity, R.layout.list_item_spinner, contactName);
		contactAdapter.setDropDownViewResource(R.layout.list_item_spinner);
		visitorSpinner.setAdapter(contactAdapter);
		Cursor cursor = null;
		try{
			cursor = db.rawQuery("select visitorId from tbl_latestFactor where customerId = " + customerId);
			int previousVisitor;
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				previousVisitor = cursor.getInt(cursor.getColumnIndexOrThrow("visitorId"));
			} else {
				// With no stored row the id falls back to 0, so a visitor is preselected only if
				// one has id 0.
				previousVisitor = 0;
			}
			for(int i = 0; i < visitorList.size(); i++){
				if(((Vehicle) visitorList.get(i)).id == previousVisitor){
					visitorSpinner.setSelection(i, true);
					break;
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		} finally {
			// The cursor is closed in every case, including after an exception in the lookup.
			if (cursor != null) cursor.close();
		}
	}

	/**
	 * Loads the price list of customerDbId. If the list is empty, shows a non-cancellable notice
	 * handled by DialogClickListener mode 1; otherwise sets basePrice and currencyRate from the
	 * first entry.
	 */
	public final void loadCurrency(){
		ArrayList priceList = db.getCurrencyPrices(customerDbId);
		if(priceList.isEmpty()){
			new AlertDialog.Builder(activity)
					.setTitle(activity.getString(R.string.newProducingFactor_currencyNotSet_title))
					.setMessage(getString(R.string.newProducingFactor_currencyNotSet_msg))
					.setCancelable(false)
					.setPositiveButton(activity.getString(R.string.ok_title),
							new DialogClickListener(this, 1)).create().show();
		}
		else if(priceList.size() > 0){
			basePrice = ((Journey) priceList.get(0)).sellPrice;
			currencyRate = ((Journey) priceList.get(0)).rate;
		}
	}

	/**
	 * Converts the offer amount into the comparison account. With a sellPrice of 1 it multiplies
	 * by selectedPrice (offer 10, selectedPrice 5 gives 50); otherwise it divides by sellPrice
	 * (sellPrice 4 gives 2.5).
	 */
	public final void updateEquivalent(){
		Log.i("currency: ", " | selectedCurrencyPrice = " + selectedPrice + " | DefaultPrice = " + currencyInfo.sellPrice );

		if (currencyInfo.sellPrice == 1) equivalentAmount = userFactoredAmount*selectedPrice;
		else equivalentAmount = userFactoredAmount / currencyInfo.sellPrice;

		// The label names the account currently selected in accountSpinner; an empty account list
		// throws here, and the throw is caught by updateAccountInfo when called from there.
		equivalentTextView.setText("معادل " +AppUtils.formatAmount(equivalentAmount, db.settings.decimalDigit, db.settings.isDecimal)
				+" "+((Comment)accountList
				.get(accountSpinner.getSelectedItemPosition())).name);

	}

	/**
	 * Picks the first account whose id differs from customerDbId as the comparison account. For
	 * example, if entry 0 is the customer's own, the loop sets 1 and then breaks at 1. With a
	 * single matching account selectedIndex keeps its earlier value.
	 */
	public final void updateAccountInfo(){
		try {
			for (int i = 0; i < accountList.size(); i++){
				if(((Comment) accountList.get(i)).id != customerDbId){
					selectedIndex = i;
					break;
				}
				else if(((Comment) accountList.get(0)).id != customerDbId){
					selectedIndex = 0;
				}else if(accountList.size() > 1){
					selectedIndex = 1;
				}
			}
			ArrayList currencyPriceList = db.getCurrencyPrices(((Comment) accountList.get(selectedIndex)).id);
			// currencyInfo is only replaced when the account has prices, so a priceless account
			// leaves the previous entry in use.
			if(currencyPriceList.size() > 0) currencyInfo = (Journey) currencyPriceList.get(0);
			amountTextView.setText("مبلغ به "+((Comment) accountList.get(selectedIndex)).name);
			updateEquivalent();
			AppUtils.loadImage(activity, ((Comment) accountList.get(selectedIndex)).flag, visitorImageView);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Sets up the screen in a fixed order: database and views, then intent extras, then the
	 * path-specific loading, then the offer limit. Listeners and spinner adapters come last,
	 * followed by the account and seller selection.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = activity = this;
		AppUtils.setupActivity(this);

		setContentView(R.layout.activity_finance_get_new);

		db = database = new DatabaseHelper(activity);

		// When restored from saved state, the default helper is closed and reopened by the name
		// stored under dbName in the Main preferences, and the tables are created if needed.
		if(savedInstanceState != null){
			final SharedPreferences prefs = getApplicationContext().getSharedPreferences("Main", MODE_PRIVATE);
			database.close();
			db = database = new DatabaseHelper(getApplicationContext(), prefs != null? prefs.getString("dbName", "") : "");
			try {
				db.createTables();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Both shared lists start empty for each new screen so entries from an earlier payment are
		// not carried over.
		cheques = new ArrayList<>();
		transfers = new ArrayList<>();

		ActionBar actionBar = getSupportActionBar();
		Objects.requireNonNull(actionBar);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setCustomView(R.layout.actionbar_custom);
		TextView title = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txt_title);
		title.setText(getString(R.string.financePayment));

		confirmBtn = (Button) this.findViewById(R.id.btnConfirm);
		saveButton = savebtn = (Button) this.findViewById(R.id.btnSave);
		sendButton = sendbtn = (Button) this.findViewById(R.id.btnSend);

		LinearLayout factorSummaryLayout = (LinearLayout) this.findViewById(R.id.factorSummaryLayout);
		customerNameTextView = (TextView) this.findViewById(R.id.customerNameTextView);
		customerIdTextView = (TextView) this.findViewById(R.id.customerIdTextView);
		totalView = totalTextView = (TextView) this.findViewById(R.id.totalTextView);
		resultTextView = (TextView) this.findViewById(R.id.resultTextView);
		payableTextView = (TextView) this.findViewById(R.id.payableTextView);
		debtTextView = (TextView) this.findViewById(R.id.debtTextView);
		changeTextView = (TextView) this.findViewById(R.id.changeTextView);
		balanceTextView = (TextView) this.findViewById(R.id.balanceTextView);
		factorTextView = (TextView) this.findViewById(R.id.factorTextView);
		accountSpinner = (Spinner) this.findViewById(R.id.accountSpinner);
		sellerSpinner = (Spinner) this.findViewById(R.id.sellerSpinner);
		visitorSpinner = (Spinner) this.findViewById(R.id.visitorSpinner);
		descriptionEditText = (EditText) this.findViewById(R.id.descriptionEditText);
		trackingEditText = (EditText) this.findViewById(R.id.trackingEditText);
		totalEditText = (CurrencyEditText) this.findViewById(R.id.totalEditText);
		customerLayout = (LinearLayout) this.findViewById(R.id.customerLayout);
		priceTextView = (TextView) this.findViewById(R.id.priceTextView);
		flagImageView = (ImageView) this.findViewById(R.id.flagImageView);
		CardView secondCard = (CardView) this.findViewById(R.id.secondCard);
		paymentCard = (CardView) this.findViewById(R.id.paymentCard);
		addedCard = (CardView) this.findViewById(2131362130);
		summaryCard = (CardView) this.findViewById(2131362120);
		multiSellerLayout = (LinearLayout) this.findViewById(R.id.multiSellerLayout);
		LinearLayout sellerLayout = (LinearLayout) this.findViewById(2131362585);
		iconView = iconImageView = (ImageView) this.findViewById(2131362425);
		visitorImageView = (ImageView) this.findViewById(R.id.visitorImageView);
		LinearLayout offerLayout = (LinearLayout) this.findViewById(R.id.offerLayout);
		LinearLayout cashLayout = (LinearLayout) this.findViewById(R.id.cashLayout);
		LinearLayout posLayout = (LinearLayout) this.findViewById(R.id.posLayout);
		LinearLayout chequeLayout = (LinearLayout) this.findViewById(R.id.chequeLayout);


		// Each payment-type section is shown only if its keyword appears in the configured payment
		// types.
		if(db.settings.paymentTypes.contains("offer")){
			offerLayout.setVisibility(View.VISIBLE);
		}else offerLayout.setVisibility(View.GONE);
		if(db.settings.paymentTypes.contains("cash")){
			cashLayout.setVisibility(View.VISIBLE);
		}else cashLayout.setVisibility(View.GONE);
		if(db.settings.paymentTypes.contains("pos")){
			posLayout.setVisibility(View.VISIBLE);
		}else posLayout.setVisibility(View.GONE);
		if(db.settings.paymentTypes.contains("cheque")){
			chequeLayout.setVisibility(View.VISIBLE);
		}else chequeLayout.setVisibility(View.GONE);
		// The second card is shown only in decimal mode.
		if (!db.settings.isDecimal) {
			secondCard.setVisibility(View.GONE);
		}
		addedCard.setVisibility(View.GONE);

		cashTextView = (TextView) this.findViewById(R.id.cashTextView);
		posTextView = (TextView) this.findViewById(R.id.posTextView);
		cardTextView = (TextView) this.findViewById(R.id.cardTextView);
		chequeTextView = (TextView) this.findViewById(R.id.chequeTextView);
		offerTextView = (TextView) this.findViewById(R.id.offerTextView);
		Button readCardBtn = (Button) this.findViewById(R.id.btnReadCard);

		TextUtils2.appendAndSetText(new StringBuilder().append(getString(R.string.posReceiving))
				, (db.settings.onlinePayment == 1 ? " یا پرداخت آنلاین" : ""), cardTextView);

		cashTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
				DrawableUtils.getDrawable(activity, R.drawable.money_16), null);
		posTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
				DrawableUtils.getDrawable(activity, R.drawable.credit_card_16), null);
		cardTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
				DrawableUtils.getDrawable(activity, R.drawable.credit_card_add_16), null);
		chequeTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
				DrawableUtils.getDrawable(activity, R.drawable.cheque_16), null);
		offerTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
				DrawableUtils.getDrawable(activity, R.drawable.hand_paper_16), null);

		cashEditText = (CurrencyEditText) this.findViewById(R.id.cashEditText);
		percentEditText = (EditText) this.findViewById(R.id.percentEditText);
		creditEditText = (CurrencyEditText) this.findViewById(R.id.creditEditText);
		transferEditText = (EditText) this.findViewById(R.id.transferEditText);
		chequeTotalEditText = (EditText) this.findViewById(R.id.chequeTotalEditText);
		totalEditText = (CurrencyEditText) this.findViewById(R.id.totalEditText);
		amountTextView = (TextView) this.findViewById(R.id.amountTextView);
		equivalentTextView = (TextView) this.findViewById(R.id.equivalentTextView);

		discountEditText = (EditText) this.findViewById(R.id.discountEditText);
		cashImgBtn = (ImageButton) this.findViewById(R.id.cashImgBtn);
		posImgBtn = (ImageButton) this.findViewById(R.id.posImgBtn);
		chequeImgBtn = (ImageButton) this.findViewById(R.id.chequeImgBtn);
		offerImgBtn = (ImageButton) this.findViewById(R.id.offerImgBtn);

		pendingTextView = (TextView) this.findViewById(R.id.pendingTextView);

		pieChart = (PieChart) findViewById(R.id.pieChart);

		Intent intent = getIntent();
		position = intent.getIntExtra("position", 0);

		isEdit = getIntent().getBooleanExtra("isEdit", false);
		fromFactor = getIntent().getBooleanExtra("fromFactor", false);
		fromExitFactor = getIntent().getBooleanExtra("fromExitFactor", false);
		customerId = getIntent().getIntExtra("customerId", 0);
		customerName = getIntent().getStringExtra("customerName");
		visitorId = getIntent().getIntExtra("visitorId", 0);
		shortcut = getIntent().getBooleanExtra("shortcut", false);
		autoFillPayment = getIntent().getBooleanExtra("autoFillPayment", false);
		returnOffer= getIntent().getDoubleExtra("returnFactorOffer", 0);
		// maxFactorOffer defaults to -1, which keeps the offer limit disabled unless the caller
		// passes one.
		maxOffer = getIntent().getDoubleExtra("maxFactorOffer", -1);


		// A customer passed in the intent fixes the visitor choice; the spinner is locked before
		// being filled.
		if(customerId > 0){
			visitorSpinner.setEnabled(false);
			loadVisitors();
		}

		accountList = db.getCurrencies();
		// The background load in mode 1 runs only in decimal mode; mode 0 runs on the shortcut,
		// exit-factor and customer-selected paths.
		if(db.settings.isDecimal) new FinanceLoadTask(this, 1).execute(new String[] {""});
		// Shortcut path: the customer comes straight from the intent, so no saved record is
		// loaded.
		if(shortcut){
			customerIdTextView.setText(customerId + "");
			customerName = db.getCustomerName(customerId);
			customerNameTextView.setText(customerName);

			selectedCustomerId = db.getCustomerCurrencyId(customerId);

			customerDbId = selectedCustomerId;
			if(customerDbId > 0) loadCurrency();
			new FinanceLoadTask(this, 0).execute(new String[]{""});


		}
		else {
			loadExistingPayment();
			if (fromFactor){
				payableTextView.setVisibility(View.VISIBLE);
				debtTextView.setVisibility(View.VISIBLE);
				balanceTextView.setVisibility(View.VISIBLE);
				factorTextView.setVisibility(View.VISIBLE);

				sanadId = getIntent().getIntExtra("sanadId", 0);
				factorSendState = getIntent().getIntExtra("factorSendState", 0);
				noCredit = getIntent().getBooleanExtra("noCredit", false);
				creditLimit = db.getCustomerCredit(customerId);

				// Sending is disabled when the factor itself is unsent or the customer has no
				// credit.
				if (factorSendState == 0 || noCredit) sendbtn.setEnabled(false);

				customerIdTextView.setText(customerId + "");
				customerNameTextView.setText(customerName);


				selectedCustomerId = db.getCustomerCurrencyId(customerId);

				customerDbId = selectedCustomerId;
				if(customerDbId > 0){
					loadCurrency();
				}
				factorTotal = AppUtils.round(db.getCustomerMoein(customerId), db.settings.decimalDigit);
				totalTextView.setText(AppUtils.formatAmount(factorTotal, db.settings.decimalDigit, db.settings.isDecimal));
				factorPayable = getIntent().getDoubleExtra("factorPayable", 0);
				originalPayable = getIntent().getDoubleExtra("factorPayable", 0);
				debt = getIntent().getDoubleExtra("dept", 0);
				payableTextView.setText(AppUtils.formatAmount(factorPayable, db.settings.decimalDigit, db.settings.isDecimal));
				// Example: debt 1000, customer total 200 and payable 300 leave a remainingDebt of
				// 500.
				remainingDebt = debt - factorTotal - factorPayable;
				balanceTextView.setText(AppUtils.formatAmount(remainingDebt, db.settings.decimalDigit, db.settings.isDecimal));

				// Auto-fill puts the whole converted payable into the credit field and locks it.
				if(autoFillPayment){
					autoPaymentAmount = AppUtils.convertPrice(currencyRate, selectedCustomerId, basePrice, priceType,
							selectedPrice, factorPayable, false);
					creditEditText.setText(AppUtils.formatAmount(autoPaymentAmount, db.settings.decimalDigit, db.settings.isDecimal));
					creditEditText.requestFocus();
					creditEditText.setEnabled(false);
				}

				// With noCredit the credit limit is added to the debt. factorPayable is then
				// overwritten with this total, while originalPayable keeps the value from the
				// intent for updateTotals.
				if(noCredit){
					totalDebt = debt + creditLimit;
				} else{
					totalDebt = debt;
				}
				factorPayable = totalDebt;

				// A sanadId on a factor path means an existing payment for this factor, so the
				// screen switches to edit mode and reloads it over the values set above.
				if(sanadId > 0){
					isEdit = true;
					loadExistingPayment();
				}
				factorId = getIntent().getIntExtra("factorId", 0);
				refreshSummary();


			}else if (fromExitFactor){
				new FinanceLoadTask(this, 0).execute(new String[]{""});
				factorSendState = 1;
				balanceTextView.setVisibility(View.VISIBLE);
				factorTextView.setVisibility(View.VISIBLE);
				factorTextView.setText(getString(2131887110));
				factorId = getIntent().getIntExtra("factorId", 0);
				debt = getIntent().getDoubleExtra("dept", 0);
				sanadId = getIntent().getIntExtra("sanadId", 0);
				customerIdTextView.setText(customerId + "");
				customerNameTextView.setText(customerName);


				selectedCustomerId = db.getCustomerCurrencyId(customerId);

				customerDbId = selectedCustomerId;
				if(customerDbId > 0){
					loadCurrency();
				}

				factorTotal = db.getCustomerMoein(customerId);
				totalTextView.setText(AppUtils.formatAmount(factorTotal, db.settings.decimalDigit, db.settings.isDecimal));
				remainingDebt = debt;
				balanceTextView.setText(AppUtils.formatAmount(remainingDebt, db.settings.decimalDigit, db.settings.isDecimal));

				if(sanadId > 0){
					isEdit = true;
					loadExistingPayment();
				}

				refreshSummary();
			}
		}
		// The limit is set after the path-specific refreshSummary calls, so those calls still see
		// -1 and skip the cash check.
		maxPayable = maxOffer;
		if(maxOffer >= 0){
			// Without a factor, the limit is maxOffer minus the returned offer; with one, it is
			// maxOffer minus the offer already stored on that sell factor. For example, 100 less a
			// stored 30 gives 70.
			if (factorId == 0)
				maxPayable = maxOffer - returnOffer;
			else {
				// offer already stored on the sell factor
				double factorOffer = 0;
				Cursor cursor = null;
				try {
					cursor = db.rawQuery("select offer from tbl_sellFactor where id = " + factorId);
					if (cursor != null && cursor.getCount() > 0) {
						// If several rows match, the last one supplies the offer; any error leaves
						// it at 0.
						cursor.moveToLast();
						factorOffer = cursor.getDouble(cursor.getColumnIndexOrThrow("offer"));
					}
				} catch (Exception e) {
					factorOffer = 0;
				} finally {
					if (cursor != null) cursor.close();
				}
				maxPayable = maxOffer - factorOffer;
			}
		}

		resultTextView.setOnClickListener(new FinanceGetNewClickListener(this,0));

		accountSpinner.setOnItemSelectedListener(new FinanceSpinnerListener(this,0));
		sellerSpinner.setOnTouchListener(new ItemTouchListener(4, this));
		sellerSpinner.setOnItemSelectedListener(new FinanceSpinnerListener(this,1));


		confirmBtn.setOnClickListener(new FinanceGetNewClickListener(this,8));
		sendbtn.setOnClickListener(new FinanceGetNewClickListener(this,9));
		savebtn.setOnClickListener(new FinanceGetNewClickListener(this,10));
		factorSummaryLayout.setOnClickListener(new FinanceGetNewClickListener(this,11));

		factorSummaryLayout.setOnLongClickListener(new LongClickHandler(1, this));
		readCardBtn.setOnClickListener(new FinanceGetNewClickListener(this,12));

		// With no customer, factor or record to start from, the customer picker opens; its result
		// arrives as request code 2.
		if(!isEdit && !fromFactor && customerId ==0 && !fromExitFactor){
			Intent resultIntent = new Intent(activity, ActivitySelectCustomer.class);
			resultIntent.putExtra("parent", "getpay");

			startActivityForResult(resultIntent, 2);
		}

		changeTextView.setOnClickListener(new ModeClickListener(1));
		totalEditText.addTextChangedListener(new FinanceTextWatcher(this,1));
		cashEditText.addTextChangedListener(new FinanceTextWatcher(this,2));
		percentEditText.addTextChangedListener(new FinanceTextWatcher(this,3));
		creditEditText.addTextChangedListener(new FinanceTextWatcher(this,4));
		transferEditText.setOnClickListener(new ClickDispatcher(8,this));
		transferEditText.addTextChangedListener(new FinanceTextWatcher(this,5));
		chequeTotalEditText.setOnClickListener(new FinanceGetNewClickListener(this,13));
		chequeTotalEditText.addTextChangedListener(new FinanceTextWatcher(this,6));
		customerLayout.setOnClickListener(new FinanceGetNewClickListener(this,1));

		cashImgBtn.setOnClickListener(new FinanceGetNewClickListener(this,2));
		posImgBtn.setOnClickListener(new FinanceGetNewClickListener(this,3));
		chequeImgBtn.setOnClickListener(new FinanceGetNewClickListener(this, 4));
		offerImgBtn.setOnClickListener(new FinanceGetNewClickListener(this,5));


		// The same adapter of account names backs both spinners, so positions map directly onto
		// accountList.
		ArrayList sn = new ArrayList();
		for(int i = 0; i < accountList.size(); i++){
			sn.add(((Comment) accountList.get(i)).name);
		}


		ArrayAdapter<String> sellerAdapter = new ArrayAdapter<String>(activity,
				R.layout.list_item_spinner, sn);
		sellerAdapter.setDropDownViewResource(R.layout.list_item_spinner);
		accountSpinner.setAdapter(sellerAdapter);
		sellerSpinner.setAdapter(sellerAdapter);

		// Selection runs after the adapters are set, since setSelection needs items to select.
		selectCustomerAccount();
		selectSeller();

		// The watcher on totalEditText is already attached, so this setText runs
		// FinanceTextWatcher mode 1.
		totalEditText.setText(AppUtils.formatAmount(totalAmount, db.settings.decimalDigit, db.settings.isDecimal));
		// The multi-seller section is hidden unless decimal mode is on and more than one account
		// exists.
		if(!db.settings.isDecimal || accountList.size() <= 1)multiSellerLayout.setVisibility(View.GONE);
		multiSellerLayout.setOnClickListener(new FinanceGetNewClickListener(this,6));
		discountEditText.addTextChangedListener(new FinanceTextWatcher(this, 0));

		visitorImageView.setOnClickListener(new FinanceGetNewClickListener(this,7));

	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	/**
	 * Closes the database helper before the superclass teardown.
	 */
	@Override
	public final void onDestroy() {
		db.close();
		activity.getSharedPreferences("FactorNew", Context.MODE_PRIVATE);
		AppUtils.releaseResources();
		super.onDestroy();
	}

	/**
	 * The back key goes to confirmExit instead of the superclass handler, so leaving can be
	 * confirmed first.
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			confirmExit();
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Handles customer selection (2), the cheque list (3) and the transfer list (4); resultCode is
	 * not checked for any of them.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 2) {
			try{
				// A picker that returns no data closes this screen, since the payment needs a
				// customer.
				if (data == null) {
					finish();
				}
				else {

					customerId = data.getIntExtra("customerId", 0);
					selectedCustomerId = db.getCustomerCurrencyId(customerId);

					customerDbId = selectedCustomerId;
					visitorSpinner.setEnabled(true);
					loadVisitors();
					// Currency and account selection only run when the customer has a currency id.
					if(customerDbId > 0){
						loadCurrency();
						selectCustomerAccount();
					}
					customerIdTextView.setText("" + customerId);
					customerName = db.getCustomerName(customerId);
					customerNameTextView.setText(customerName);
					new FinanceLoadTask(this, 0).execute(new String[]{""});
				}
			}catch (Exception e){}

			View v = getCurrentFocus();
			if (v != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		}
		else if(requestCode == 3){
			// Totals the shared cheque list from scratch, so removed cheques drop out; amounts of
			// 100 and 250 give 350.
			chequeAmount = 0;
			for (int i =0; i < cheques.size(); i++){
				chequeAmount = chequeAmount + ((Cheque)cheques.get(i)).amount;
			}
			chequeTotalEditText.setText(AppUtils.formatAmount(chequeAmount, db.settings.decimalDigit, db.settings.isDecimal));
		}
		else if(requestCode == 4){
			// Totals the shared transfer list from scratch in the same way.
			transAmount = 0;
			for (int i =0; i < transfers.size(); i++){
				transAmount = transAmount + ((PosRecord)transfers.get(i)).posAmount;
			}
			transferEditText.setText(AppUtils.formatAmount(transAmount, db.settings.decimalDigit, db.settings.isDecimal));
		}
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * The action bar's up arrow follows the same confirm-before-exit path as the back key.
	 */
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home :
				confirmExit();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * The base context is prepared by AppUtils.setupActivity and then wrapped by ViewPump before
	 * being attached.
	 */
	@Override
	public final void attachBaseContext(Context base) {
		super.attachBaseContext(ViewPumpContextWrapper.wrap(AppUtils.setupActivity(base)));
	}

}
