/*
 * Builds an on-screen printable invoice (a "factor") for one customer and one sale, return or exit
 * record, and composes a plain-text summary of it in the static printText. onCreate must run
 * first: it picks a layout, binds every view field, applies the typeface and reads the intent
 * extras, then calls applyFontSizes and openFactor in that order. applyFontSizes sets fontSize,
 * which openFactor passes on to the row adapters. openFactor picks a table from factorType and
 * loads company info, customer print settings, the invoice rows, the linked payment record,
 * currency prices and the customer balance through DatabaseHelper. It then sums the first
 * booking's line items, fills and hides views from those totals, and finally reads text back out
 * of the filled views to build printText. onDestroy closes the DatabaseHelper that onCreate
 * opened.
 */
package com.pritator.zarinapp;

import app.listeners.UiActionRunnable;

import app.util.TextUtils2;

import app.model.CompanyInfo;
import app.model.Journey;
import app.model.Leg;
import app.model.Booking;
import app.model.Options;
import app.model.Report;
import app.model.RouteSettings;
import app.model.Vehicle;

import app.report.Balance;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.SwipeRowAdapter;
import app.ui2.TransactionAdapter;
import app.ui2.ItemListAdapter;
import app.ui2.SqlUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import app.db.AppUtils;
import app.db.DatabaseHelper;

/**
 * Most state is held in public fields that onCreate and openFactor fill in. printText and
 * sharedLogoBitmap are static, so they belong to the class rather than to one screen, and any
 * instance's openFactor empties printText.
 */
public class PrintFactor extends Activity {

    public static Bitmap sharedLogoBitmap;
    // summary of the printed factor, built afresh in openFactor()
    public static String printText = "";
    /**
     * Set to this in onCreate and passed as the Context to the row adapters that openFactor
     * creates.
     */
    public PrintFactor activity;
    /**
     * Created in onCreate, replaced with a new helper when the activity is recreated from saved
     * state, and closed in onDestroy; every database read in openFactor goes through it.
     */
    public DatabaseHelper dataAccess;
    public LinearLayout smallLayout, subItemsLayout, invoiceTotalLayout, sumValueLayout, returnValueLayout, logoLayout, itemsLayout, hiddenLayout, partyLayout, visitorLayout, priceDetailsLayout;
    public LinearLayout headerLayout,noteLayout,detailsLayout,itemsHeaderLayout,itemsFooterLayout,priceLayout,summaryLayout,signatureLayout;
    public LinearLayout footerLayout, returnTitleLayout, returnHeaderLayout;
    public TextView totalCountView, discountLabelView, descriptionView, commentView, priceTitleView;
    public TextView rowHeaderView,amountHeaderView,secondAmountHeaderView,priceHeaderView,nameHeaderView;
    public TextView rowFooterView,amountFooterView,secondAmountFooterView,priceFooterView,nameFooterView,totalFooterView,footerNoteView;
    public TextView totalUnitView, discountUnitView, taxUnitView, netUnitView, paidUnitView, remainUnitView,headerTextView,headerTextView2,headerTextView3,headerTextView4;
    public TextView priceView, priceView2, priceView3, priceView4, invoiceTotalView, invoiceValueView, balanceValueView,finalValueView,sumValueView,returnValueView;
    public TextView invoiceTotalLabelView, invoiceValueLabelView, balanceValueLabelView, returnValueLabelView, finalBalanceLabelView, sumValueLabelView;
    public TextView companyInfoView,invoiceTypeView,detailsView,factorNoView,sumLabelView,taxRateView,factorTaxView,discountView,customerNoteView;
    public TextView taxView,taxPercentView,taxNoteView,paidView,paidLabelView,balanceLabelView,netTotalLabelView;
    public TextView sumPercentView,sumPercentLabelView,noteView,noteLabelView;
    public TextView partyInfoView,partyNoteView,invoiceNoteView,sumView,sumView2;
    public TextView titleView,titleTextView;
    public TextView customerNameView,balanceView;
    public ImageView logoImageA, logoImageB,headerImage,signatureImage;
    /**
     * Replaced in openFactor by dataAccess.getCustomer(customerId). Its showBalance, zoneName,
     * mobile and address fields decide what the customer block shows and whether balances are
     * masked.
     */
    public Leg printSettings = new Leg();
    /**
     * Currency rate of the first payment record, read only when that record's currency has prices.
     * It stays at 1 otherwise, and is passed to AppUtils.convertPrice together with ratio2 and
     * ratio3.
     */
    public double ratio = 1;
    /**
     * Exchange rate of the first payment record, set only when the customer's currency has prices;
     * it stays at 1 otherwise.
     */
    public double ratio2 = 1;
    /**
     * Rate of the first price entry for the customer's currency, set under the same condition as
     * ratio2.
     */
    public double ratio3 = 1;
    /**
     * Name and symbol of the payment record's currency. They stay empty when there is no payment
     * record or no price entry, so the bracketed converted amounts then show no unit.
     */
    public String currencyName = "";
    public String currencyUnit = "";
    /**
     * Symbol shown before the second-currency cash amount on the cash payment line.
     */
    public String secondCurrencyUnit = "";
    /**
     * Symbol of the customer's currency. In multi-currency mode it becomes the unit on every total
     * row, and it is put in front of amounts unless the language is "en".
     */
    public String customerCurrencyUnit = "";
    /**
     * Currency id of the first payment record. Zero means no bracketed converted amount is added,
     * because each such suffix checks discountType > 0 and also that it differs from
     * factorCustomerId.
     */
    public int discountType = 0;
    /**
     * Customer's currency id, looked up only when the invoice has a payment record (moneyId > 0);
     * otherwise it keeps its earlier value, 0 on a fresh screen.
     */
    public int factorCustomerId = 0;
    /**
     * Customer balance from getCustomerBalance. It supplies sumGet, sumReturn, totalDebt,
     * finalBalance and the daily balance that fill the bottom balance rows.
     */
    public Balance totals= new Balance();
    /**
     * Invoice rows returned by the database. Only the first element is read, cast to Booking, and
     * its getItems() list holds the invoice lines.
     */
    public ArrayList items;
    /**
     * Payment records, cast to Report, for the invoice's money id. Only the first record is read,
     * and the invoice counts as a cash invoice when this list is non-empty.
     */
    public ArrayList moneyRecords = new ArrayList<>();
    /**
     * Price lists, cast to Journey, for the second, payment and customer currencies. Only the
     * first entry of each is used, for its symbol, name or rate.
     */
    public ArrayList secondCurrencyPrices = new ArrayList<>();
    public ArrayList discountCurrencyPrices = new ArrayList<>();
    public ArrayList customerCurrencyPrices = new ArrayList<>();
    /**
     * Intent extra that selects the invoice kind. openFactor recognises "sell", "returnSell",
     * "latest", "exitFactor" and "exitFactorList" and calls equals on it, so a missing extra
     * (null) throws inside the try in onCreate and the page stays unfilled.
     */
    public String factorType = "";
    /**
     * Table that openFactor reads rows from. For a factorType outside the recognised values it is
     * not reassigned.
     */
    public String tableName;
    /**
     * Four labels added in a fixed order in onCreate. A booking's returnReason is parsed as an int
     * and used as an index into this list, so it must be "0" to "3".
     */
    public final ArrayList unitLabels=new ArrayList<>();
    /**
     * True when the "hideFactorKala" preference in "editor" is above zero.
     */
    public boolean hideProductColumn = false;
    public RecyclerView itemsRecycler,subItemsRecycler,detailRecycler,returnRecycler;
    /**
     * "small" removes the row-number column, narrows the name column and hides smallLayout. Any
     * other value, "big" by default, leaves the full layout.
     */
    public String printerSize="";
    /**
     * Print text size in sp, computed by applyFontSizes from a stored step. The row adapters
     * created in openFactor receive it, so it has to be set before openFactor runs.
     */
    public int fontSize;
    /**
     * Language code from preferences, "fa" by default. With "en" the currency unit is left off the
     * front of amounts.
     */
    public String selectedLanguage="";
    public Typeface appTypeface;
    /**
     * Customer whose invoice, print settings, currency and balance are loaded.
     */
    public int customerId=0;
    /**
     * Intent extra. 0 shows the local factorId as the invoice number; any other value shows the
     * booking's serverId. It is also passed to the factor and money lookups.
     */
    public int sendState;
    /**
     * Local id of the invoice, taken from the intent. For "exitFactor" it is also passed to the
     * balance query so that invoice is taken into account.
     */
    public int factorId=0;
    /**
     * Id of the payment record linked to the invoice. 0 means none, and the payment section is
     * then hidden.
     */
    public int moneyId=0;
    public String parent = "";

    /**
     * Fills the whole invoice page and printText from the database for the current factorType,
     * customerId, factorId and sendState. It assumes onCreate has bound every view and that
     * applyFontSizes has set fontSize. When no invoice rows are found, only the header part
     * (company info, images, unit labels) is filled and printText stays empty.
     */
    public final void openFactor(){
        // Cleared first so that repeated calls do not append a second summary to the first.
        printText = "";
        // Each invoice kind maps to its own table and title. The two exit kinds share one table.
        if (factorType.equals("sell")){
            tableName = "tbl_sellFactor";
            titleView.setText(getString(R.string.factor));
        }else if (factorType.equals("returnSell")){
            tableName = "tbl_returnFactor";
            titleView.setText(getString(R.string.returnFactor));
        }else if (factorType.equals("latest")){
            tableName = "tbl_latestFactor";
            titleView.setText(R.string.lastFactor);
        }else if (factorType.equals("exitFactor") || factorType.equals("exitFactorList")){
            tableName = "tbl_exitFactorListFactor";
            titleView.setText(R.string.factor);
        }
        // On the small printer the row-number column is dropped. The name header and footer get
        // zero width, a height of 100 px and weight 0.7, so they share the row's remaining width
        // in proportion to the other columns' weights.
        if (printerSize.equals("small")){
            rowHeaderView.setVisibility(View.GONE);
            rowFooterView.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,100);
            params.weight = 0.7f;
            nameHeaderView.setLayoutParams(params);
            nameFooterView.setLayoutParams(params);
        }

        // Reloaded on every call, so the customer block always reflects the stored customer rather
        // than an earlier call's settings.
        printSettings = dataAccess.getCustomer(customerId);
        CompanyInfo companyInfo = dataAccess.getCompanyInfo();
        // The economic id line is left out when the id is empty or "0". The phone line is always
        // present, even when the phone is empty.
        companyInfoView.setText(new StringBuilder().append((companyInfo.economicId.isEmpty() || companyInfo.economicId.equals("0")) ? "" : getString(R.string.companyId) + ": " + companyInfo.economicId + "\n").append(getString(R.string.phone)).append(": ").append(companyInfo.tell).toString());

        // The PO box line is left out when the PO box is empty or "0".
        customerNameView.setText(new StringBuilder().append(companyInfo.name).append((companyInfo.poBox.isEmpty() || companyInfo.poBox.equals("0")) ? "" : "\n" + getString(R.string.po_box) + ": " + companyInfo.poBox).toString());
        // The address is shown with the company header text on a following line when the header is
        // non-empty. Without an address the whole view is hidden, so the header text is not shown
        // either.
        if (companyInfo.address!=null && !companyInfo.address.equals("")){
            customerNoteView.setText(new StringBuilder().append(companyInfo.address).append(companyInfo.header.isEmpty() ? "" : "\n" + companyInfo.header).toString());
        }else{
            customerNoteView.setVisibility(View.GONE);
        }
        // The stored Base64 string must decode to an image. BitmapFactory returns null for bytes
        // it cannot decode, and the getHeight call that follows would then throw. The view is full
        // width and three times the bitmap's pixel height; a 40 px tall image gets a 120 px tall
        // view.
        if (companyInfo.headerImage!=null && !companyInfo.headerImage.isEmpty()){
            byte[] imgBytesData  = Base64.decode(companyInfo.headerImage,Base64.DEFAULT);
            Bitmap b = BitmapFactory.decodeByteArray(imgBytesData, 0, imgBytesData.length);
            headerImage.setImageBitmap(b);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,b.getHeight()*3);
            headerImage.setLayoutParams(params);
            headerImage.requestLayout();
        }
        // Same decoding as the header image, but the signature view is twice the bitmap height: an
        // 80 px image gives 160 px.
        if (companyInfo.footerImage!=null && !companyInfo.footerImage.isEmpty()){
            byte[] imgBytesData  = Base64.decode(companyInfo.footerImage,Base64.DEFAULT);
            Bitmap b = BitmapFactory.decodeByteArray(imgBytesData, 0, imgBytesData.length);
            signatureImage.setImageBitmap(b);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,b.getHeight()*2);
            signatureImage.setLayoutParams(params);
            signatureImage.requestLayout();
        }
        // Without a stored logo the company logo view is hidden rather than left empty.
        if (companyInfo.logo!=null && !companyInfo.logo.isEmpty()) {
            byte[] imgBytesData  = Base64.decode(companyInfo.logo,Base64.DEFAULT);
            Bitmap b = BitmapFactory.decodeByteArray(imgBytesData, 0, imgBytesData.length);
            logoImageA.setImageBitmap(b);
        }else{
            logoImageA.setVisibility(View.GONE);
        }

        itemsLayout.requestLayout();
        // hideTotalCount 1 hides the total-count label. quantityMode 0 labels it as a count and
        // any other mode as a weight.
        if (dataAccess.getServerConfig().hideTotalCount==1) totalCountView.setVisibility(View.GONE);
        if (dataAccess.getServerConfig().quantityMode==0){
            totalCountView.setText(getString(R.string.totalNumber));
        }else{
            totalCountView.setText(getString(R.string.totalWeight));
        }
        // The first and second unit labels from the server configuration head both the column
        // headers and the matching footers.
        amountHeaderView.setText(dataAccess.getServerConfig().firstUnitLabel);
        secondAmountHeaderView.setText(dataAccess.getServerConfig().secondUnitLabel);
        amountFooterView.setText(dataAccess.getServerConfig().firstUnitLabel);
        secondAmountFooterView.setText(dataAccess.getServerConfig().secondUnitLabel);
        // The row source depends on the kind: "latest" loads by customer, the exit kinds load with
        // customer, factor and table, and the rest load by factor id, table and sendState.
        if (factorType.equals("latest")){
            items=dataAccess.getLatestFactors(customerId);
        }else if (factorType.equals("exitFactor") || factorType.equals("exitFactorList")){
            items=dataAccess.loadInvoices(customerId,factorId,0,tableName);
        }else{
            items=dataAccess.getFactors(factorId,tableName,sendState,false);
        }

        // Everything below reads items.get(0), so it runs only when at least one invoice row was
        // found.
        if (!items.isEmpty()) {
            // A sale or return with an extra discount in multi-currency mode is titled as a sample
            // print, replacing the title set at the top.
            if (factorType.equals("sell") || factorType.equals("returnSell")){
                if (((Booking) items.get(0)).extraDiscount > 0 && dataAccess.getServerConfig().isMultiCurrency()) titleView.setText(R.string.factorSamplePrint);
            }
            // A positive visitorId shows the visitor's name, and the mobile line only when the
            // mobile is non-empty. If the lookup returns no visitor, both views keep their layout
            // text.
            if (((Booking)items.get(0)).visitorId>0){
                ArrayList visitors = dataAccess.getVisitors(((Booking)items.get(0)).visitorId);
                if (!visitors.isEmpty()){
                    partyInfoView.setText(getString(R.string.partnerName)+": "+((Vehicle)visitors.get(0)).name);
                    if (((Vehicle)visitors.get(0)).mobile.isEmpty()){
                        partyNoteView.setVisibility(View.GONE);
                    }else{
                        partyNoteView.setVisibility(View.VISIBLE);
                        partyNoteView.setText(getString(R.string.visitNote)+": "+((Vehicle)visitors.get(0)).mobile);
                    }
                }
            }else {
                partyInfoView.setVisibility(View.GONE);
                partyNoteView.setVisibility(View.GONE);
            }
            // Payment mode 3 appends the bank details, on a new line after the visitor name when
            // one is shown, and makes the view visible again even if the visitor branch hid it.
            if (dataAccess.getServerConfig().paymentMode==3){
                partyInfoView.setVisibility(View.VISIBLE);
                partyInfoView.setText(new StringBuilder().append(partyInfoView.getText().length() > 0 ? partyInfoView.getText() + "\n" : "").append(getString(R.string.payFromBankInfo)).append(": ").append(dataAccess.getServerConfig().bankInfo).toString());
            }

            // The adapter receives fontSize, so applyFontSizes must already have run.
            setItemsAdapter();

            if (printerSize.equals("small")) smallLayout.setVisibility(View.GONE);
            // The payment record is looked up by the local factorId when currencyMode is 0, and by
            // the booking's server id otherwise.
            int type;
            if (((Booking)items.get(0)).currencyMode==0) {
                type=factorId;
            }else{
                type= ((Booking)items.get(0)).serverId;
            }
            moneyId = dataAccess.getMoneyIdByFactor(type,sendState);
            // Rates and symbols are filled only when a payment record exists and the matching
            // price lists are non-empty. Otherwise the ratios stay at 1 and the symbols stay
            // empty.
            if (moneyId > 0){
                moneyRecords = dataAccess.getMoneyRecords(sendState, moneyId,false);
                factorCustomerId = dataAccess.getCustomerCurrencyId(customerId);
                customerCurrencyPrices = dataAccess.getCurrencyPrices(factorCustomerId);
                if (!moneyRecords.isEmpty()){
                    discountType = ((Report)moneyRecords.get(0)).currencyId;
                    discountCurrencyPrices = dataAccess.getCurrencyPrices(discountType);
                    secondCurrencyPrices = dataAccess.getCurrencyPrices(((Report)moneyRecords.get(0)).secondCurrencyId);
                    if (!discountCurrencyPrices.isEmpty()){
                        ratio = ((Report)moneyRecords.get(0)).currencyRate;
                        currencyName = ((Journey)discountCurrencyPrices.get(0)).name;
                        currencyUnit = ((Journey)discountCurrencyPrices.get(0)).symbol;
                    }
                    if (!secondCurrencyPrices.isEmpty()){
                        secondCurrencyUnit = ((Journey)secondCurrencyPrices.get(0)).symbol;
                    }
                    if (!customerCurrencyPrices.isEmpty()){
                        customerCurrencyUnit = ((Journey)customerCurrencyPrices.get(0)).symbol;
                        ratio3 = ((Journey)customerCurrencyPrices.get(0)).rate;
                        ratio2 = ((Report)moneyRecords.get(0)).exchangeRate;
                    }
                }
            }
            // Multi-currency invoices show the customer's currency symbol on all six unit labels,
            // which is empty without a payment record. Others show the configured currency name.
            String unitText = dataAccess.getServerConfig().isMultiCurrency() ? customerCurrencyUnit : dataAccess.getServerConfig().getCurrencyName();
            totalUnitView.setText(unitText);
            discountUnitView.setText(unitText);
            taxUnitView.setText(unitText);
            netUnitView.setText(unitText);
            paidUnitView.setText(unitText);
            remainUnitView.setText(unitText);
            // The note adds the payment currency's name and rate in brackets unless the
            // configuration hides the discount rate.
            if (dataAccess.getServerConfig().isMultiCurrency()) taxNoteView.setText(new StringBuilder().append(getString(R.string.totalWorth)).append(dataAccess.getServerConfig().hideDiscountRate ? "" : " (" + currencyName + " " + getString(R.string.discountRate) + " " + AppUtils.formatAmount(ratio, dataAccess.getServerConfig().decimalDigit, dataAccess.getServerConfig().isDecimal)+")").toString());

            // The booking's own image goes in the second logo view; without one its whole layout
            // is hidden.
            if (((Booking)items.get(0)).image != null && !((Booking)items.get(0)).image.isEmpty()){
                byte[] imgBytesData  = Base64.decode(((Booking)items.get(0)).image,Base64.DEFAULT);
                Bitmap b = BitmapFactory.decodeByteArray(imgBytesData, 0, imgBytesData.length);
                logoImageB.setImageBitmap(b);
            }else{
                logoLayout.setVisibility(View.GONE);
            }

            // Only "exitFactor" passes its factorId as the last argument; every other kind passes
            // 0.
            totals = dataAccess.getCustomerBalance(customerId,0,0,0,factorType.equals("exitFactor") ? factorId : 0);
            // When either the server or the customer settings hide balances, the final balance is
            // zeroed. It is still printed as a number further on, while the view itself is masked
            // later.
            if (dataAccess.getServerConfig().showBalance==0 || printSettings.showBalance==0) totals.finalBalance = 0;

            // For an exit invoice the amount already paid on it is taken off; a balance of 500
            // with 200 paid becomes 300.
            if (factorType.equals("exitFactor")) totals.finalBalance -= ((Booking) items.get(0)).paidAmount;
            // Appending "" turns the numeric id into a String for setText.
            factorNoView.setText(new StringBuilder().append(sendState == 0 ? factorId : ((Booking)items.get(0)).serverId).append("").toString());
            String customerInfo = "";
            // Any exception while building the customer lines is logged, and detailsView keeps its
            // layout text. The zone line is skipped when the zone is null, empty or "0", and the
            // mobile and address lines when they are empty.
            try {
                customerInfo = getString(R.string.tagId)+": "+((Booking)items.get(0)).customerCode+"\n"+getString(R.string.personelCode)+": "+((Booking)items.get(0)).customerName;
                customerInfo += (printSettings.zoneName == null) || printSettings.zoneName.isEmpty() || printSettings.zoneName.equals("0") ? "" : "\n" + getString(R.string.zoneName) + ": " + printSettings.zoneName;
                customerInfo += printSettings.mobile.isEmpty() ? "" : "\n" + getString(2131886677) + ": " + printSettings.mobile;
                customerInfo += printSettings.address.isEmpty() ? "" : "\n" + getString(R.string.address) + ": " + printSettings.address;
                detailsView.setText(customerInfo);
            }catch (Exception e){
                e.printStackTrace();
            }

            sumLabelView.setText(new StringBuilder().append(getString(R.string.sumTotal)).append(": ").append(((Booking)items.get(0)).getTotalCount()).toString());
            taxRateView.setText(new StringBuilder().append(getString(R.string.taxRate)).append(": ").append(AppUtils.formatNumber(dataAccess.getServerConfig().taxRate)).toString());
            factorTaxView.setText(new StringBuilder().append(getString(R.string.factorTax)).append(": ").append(AppUtils.today()).toString());
            if (((Booking)items.get(0)).getDiscount()>0) sumPercentView.setText(AppUtils.formatAmount(((Booking)items.get(0)).getDiscount(),dataAccess.getServerConfig().decimalDigit,dataAccess.getServerConfig().isDecimal));
            // An empty description hides the note block; otherwise the description becomes the
            // note text.
            if (((Booking)items.get(0)).description.isEmpty()){
                noteLayout.setVisibility(View.GONE);
            }else{
                noteView.setText(((Booking)items.get(0)).description);
            }
            // Running totals over the first booking's lines: gift-line prices (giftFlag 1), all
            // line prices, all net prices, the amount accumulated by SqlUtil.addPercent from each
            // line's taxable amount and percent, service amounts and charge amounts.
            double sumTotalWorth=0;
            double sumTotalData = 0;
            double sumTotal = 0;
            double sumTotalSum_data = 0;
            double sumTotalService = 0;
            double sumTotalTax = 0;
            for (int z = 0; z<((Booking)items.get(0)).getItems().size();z++){
                if (((Options)((Booking)items.get(0)).getItems().get(z)).giftFlag == 1) sumTotalWorth += ((Options)((Booking)items.get(0)).getItems().get(z)).totalPrice;
                sumTotalData += ((Options)((Booking)items.get(0)).getItems().get(z)).totalPrice;
                sumTotalSum_data += ((Options)((Booking)items.get(0)).getItems().get(z)).netPrice;
                sumTotal = SqlUtil.addPercent(((Options)((Booking)items.get(0)).getItems().get(z)).taxableAmount, ((Options)((Booking)items.get(0)).getItems().get(z)).taxPercent, 100.0, sumTotal);
                sumTotalService +=  ((Options)((Booking)items.get(0)).getItems().get(z)).serviceAmount;
                sumTotalTax +=  ((Options)((Booking)items.get(0)).getItems().get(z)).chargeAmount;
            }
            // The discount percent is discount * 100 / gross line total, formatted with the US
            // number format. A discount of 50 on a gross of 1000 gives "50 (5%)". A gross of 0
            // makes the division infinite.
            if (((Booking)items.get(0)).getDiscount()>0){
                double worth_data = (((Booking) items.get(0)).getDiscount() * 100);
                DecimalFormat formatter1 = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
                sumPercentView.setText(new StringBuilder().append(AppUtils.formatAmount(((Booking) items.get(0)).getDiscount(), dataAccess.getServerConfig().decimalDigit, dataAccess.getServerConfig().isDecimal)).append(" (").append(formatter1.format((worth_data)/ sumTotalData)).append("%)").toString());
            }else{
                // Without a discount the discount value, its label and its unit are all hidden.
                sumPercentView.setVisibility(View.GONE);
                sumPercentLabelView.setVisibility(View.GONE);
                discountUnitView.setVisibility(View.GONE);
            }
            // For every kind except the exit kinds the extra discount is taken off the gross after
            // the percent above was computed: 1000 with an extra discount of 100 gives 900.
            if (!factorType.equals("exitFactor") && !factorType.equals("exitFactorList")) sumTotalData -= ((Booking)items.get(0)).extraDiscount;
            // Tax as a percent of the reduced gross: with 90 of tax on 900 this is 10.
            double factorTotalDouble_data =sumTotal*100/sumTotalData;
            sumView.setText(AppUtils.formatNumber(sumTotalService));
            sumView2.setText(AppUtils.formatNumber(sumTotalTax));

            // Net payable is the sum of net line prices minus the booking discount; 950 net with a
            // 50 discount gives 900.
            double sumTotalNetTotal = sumTotalSum_data-((Booking)items.get(0)).getDiscount();

            // The bracketed converted amount is added only in multi-currency mode, when the
            // payment currency is set and differs from the customer's currency and the amount is
            // positive. The same four checks guard every later converted suffix.
            String discountRatioText = "";
            if (discountType>0 && discountType!=factorCustomerId && sumTotalData > 0 && dataAccess.getServerConfig().isMultiCurrency()) discountRatioText = new StringBuilder().append(" (").append(AppUtils.formatAmount(AppUtils.convertPrice(ratio3, factorCustomerId, ratio2, discountType,ratio,sumTotalData,false), dataAccess.getServerConfig().decimalDigit,dataAccess.getServerConfig().isDecimal)).append(" "+currencyUnit+")").toString();
            discountView.setText(new StringBuilder().append(selectedLanguage.equals("en") ? "" : customerCurrencyUnit + " ").append(AppUtils.formatAmount(sumTotalData, dataAccess.getServerConfig().decimalDigit,dataAccess.getServerConfig().isDecimal)).append(discountRatioText).toString());
            String sumTotalDataRatioText = "";
            if (discountType>0 && discountType!=factorCustomerId && sumTotalNetTotal > 0 && dataAccess.getServerConfig().isMultiCurrency()) sumTotalDataRatioText = new StringBuilder().append(" (").append(AppUtils.formatAmount(AppUtils.convertPrice(ratio3, factorCustomerId, ratio2, discountType,ratio,sumTotalNetTotal,false), dataAccess.getServerConfig().decimalDigit,dataAccess.getServerConfig().isDecimal)).append(" "+currencyUnit+")").toString();
            balanceLabelView.setText(new StringBuilder().append(selectedLanguage.equals("en") ? "" : customerCurrencyUnit + " ").append(AppUtils.formatAmount(sumTotalNetTotal, dataAccess.getServerConfig().decimalDigit,dataAccess.getServerConfig().isDecimal)).append(sumTotalDataRatioText).toString());

            // The extra discount line also shows the first line's discount percent when it is
            // positive. Without an extra discount its layout is hidden. An exception, such as an
            // empty line list, is logged and leaves both unchanged.
            try {
                if (((Booking)items.get(0)).extraDiscount>0 ) {
                    balanceView.setText(new StringBuilder().append(AppUtils.formatAmount(((Booking)items.get(0)).extraDiscount, dataAccess.getServerConfig().decimalDigit,dataAccess.getServerConfig().isDecimal)).append(((Options)((Booking)items.get(0)).getItems().get(0)).discountPercent > 0 ? " (" + AppUtils.formatNumber(((Options)((Booking)items.get(0)).getItems().get(0)).discountPercent) + "%)" : "").toString());
                }else {
                    hiddenLayout.setVisibility(View.GONE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // The gift total row shows only when at least one gift line has a positive price;
            // otherwise its value, label and unit are hidden.
            if (sumTotalWorth>0) paidView.setText(AppUtils.formatAmount(sumTotalWorth,dataAccess.getServerConfig().decimalDigit,dataAccess.getServerConfig().isDecimal));
            else{
                paidView.setVisibility(View.GONE);
                paidLabelView.setVisibility(View.GONE);
                paidUnitView.setVisibility(View.GONE);
            }
            // The tax row shows the tax amount with its percent of the reduced gross, and is
            // hidden with its percent and unit when the tax is zero.
            if (sumTotal>0) taxView.setText(new StringBuilder().append(AppUtils.formatAmount(sumTotal,dataAccess.getServerConfig().decimalDigit,dataAccess.getServerConfig().isDecimal)).append(" (").append(AppUtils.formatNumber(factorTotalDouble_data)).append("%)").toString());
            else {
                taxView.setVisibility(View.GONE);
                taxPercentView.setVisibility(View.GONE);
                taxUnitView.setVisibility(View.GONE);
            }

            // Without a linked payment record both payment sections are hidden. A positive moneyId
            // is expected to come with at least one record, since the branch below reads
            // moneyRecords.get(0).
            if (moneyId==0){
                priceLayout.setVisibility(View.GONE);
                priceDetailsLayout.setVisibility(View.GONE);
            }else{
                // The cash line shows the cash amount as stored, plus a second line with the
                // second currency's cash when that is non-zero. Cheque, card and transfer are
                // shown through AppUtils.convertPrice with its last flag set to true.
                discountRatioText = "";
                if (discountType>0 && discountType!=factorCustomerId && ((Report)moneyRecords.get(0)).cash > 0 && dataAccess.getServerConfig().isMultiCurrency()) discountRatioText = new StringBuilder().append(" (").append(AppUtils.formatAmount(AppUtils.convertPrice(ratio3, factorCustomerId, ratio2, discountType, ratio,((Report)moneyRecords.get(0)).cash,false),dataAccess.getServerConfig().decimalDigit,dataAccess.getServerConfig().isDecimal)).append(" "+currencyUnit+")").toString();
                priceView.setText(new StringBuilder().append(selectedLanguage.equals("en") ? "" : customerCurrencyUnit + " ").append(AppUtils.formatAmount(((Report)moneyRecords.get(0)).cash,dataAccess.getServerConfig().decimalDigit,dataAccess.getServerConfig().isDecimal)).append(discountRatioText).toString() + (((Report)moneyRecords.get(0)).secondCurrencyCash==0 ? "" : "\n"+secondCurrencyUnit+" "+AppUtils.formatAmount(((Report)moneyRecords.get(0)).secondCurrencyCash,dataAccess.getServerConfig().decimalDigit,dataAccess.getServerConfig().isDecimal)));
                discountRatioText = "";
                if (discountType>0 && discountType!=factorCustomerId && ((Report)moneyRecords.get(0)).cheque > 0 && dataAccess.getServerConfig().isMultiCurrency()) discountRatioText = new StringBuilder().append(" (").append(AppUtils.formatAmount(AppUtils.convertPrice(ratio3, factorCustomerId, ratio2, discountType, ratio,((Report)moneyRecords.get(0)).cheque,false),dataAccess.getServerConfig().decimalDigit,dataAccess.getServerConfig().isDecimal)).append(" "+currencyUnit+")").toString();
                priceView2.setText(new StringBuilder().append(selectedLanguage.equals("en") ? "" : customerCurrencyUnit + " ").append(AppUtils.formatAmount(AppUtils.convertPrice(ratio3, factorCustomerId, ratio2, discountType, ratio,((Report)moneyRecords.get(0)).cheque,true),dataAccess.getServerConfig().decimalDigit,dataAccess.getServerConfig().isDecimal)).append(discountRatioText).toString());
                discountRatioText = "";
                if (discountType>0 && discountType!=factorCustomerId && ((Report)moneyRecords.get(0)).card > 0 && dataAccess.getServerConfig().isMultiCurrency()) discountRatioText = new StringBuilder().append(" (").append(AppUtils.formatAmount(AppUtils.convertPrice(ratio3, factorCustomerId, ratio2, discountType, ratio,((Report)moneyRecords.get(0)).card,false),dataAccess.getServerConfig().decimalDigit,dataAccess.getServerConfig().isDecimal)).append(" "+currencyUnit+")").toString();
                priceView3.setText(new StringBuilder().append(selectedLanguage.equals("en") ? "" : customerCurrencyUnit + " ").append(AppUtils.formatAmount(AppUtils.convertPrice(ratio3, factorCustomerId, ratio2, discountType, ratio,((Report)moneyRecords.get(0)).card,true),dataAccess.getServerConfig().decimalDigit,dataAccess.getServerConfig().isDecimal)).append(discountRatioText).toString());
                discountRatioText = "";
                if (discountType>0 && discountType!=factorCustomerId && ((Report)moneyRecords.get(0)).transfer > 0 && dataAccess.getServerConfig().isMultiCurrency()) discountRatioText = new StringBuilder().append(" (").append(AppUtils.formatAmount(AppUtils.convertPrice(ratio3, factorCustomerId, ratio2, discountType, ratio,((Report)moneyRecords.get(0)).transfer,false),dataAccess.getServerConfig().decimalDigit,dataAccess.getServerConfig().isDecimal)).append(" "+currencyUnit+")").toString();
                priceView4.setText(new StringBuilder().append(selectedLanguage.equals("en") ? "" : customerCurrencyUnit + " ").append(AppUtils.formatAmount(AppUtils.convertPrice(ratio3, factorCustomerId, ratio2, discountType, ratio,((Report)moneyRecords.get(0)).transfer,true),dataAccess.getServerConfig().decimalDigit,dataAccess.getServerConfig().isDecimal)).append(discountRatioText).toString());
                // Cheques fill the sub-items list. The sub-items layout itself is shown or hidden
                // by whether there are POS records, not by the cheques.
                if (!((Report)moneyRecords.get(0)).cheques.isEmpty()){
                    ItemListAdapter serviceViewAdapter = new ItemListAdapter(activity, ((Report)moneyRecords.get(0)).cheques, true,fontSize, dataAccess.getServerConfig(),false);
                    subItemsRecycler.setAdapter(serviceViewAdapter);
                }
                if (((Report)moneyRecords.get(0)).posRecords.isEmpty()){
                    subItemsLayout.setVisibility(View.GONE);
                }else{
                    subItemsLayout.setVisibility(View.VISIBLE);
                    TransactionAdapter payViewAdapter = new TransactionAdapter(activity, ((Report)moneyRecords.get(0)).posRecords, dataAccess.getServerConfig(),true, fontSize, null);
                    detailRecycler.setAdapter(payViewAdapter);
                }
            }
            // Only kinds other than "latest", and only outside multi-currency mode, get the
            // invoice note. Its label depends on whether the daily balance is at most zero, and a
            // non-empty returnReason adds the matching entry of unitLabels.
            if (!factorType.equals("latest") && !dataAccess.getServerConfig().isMultiCurrency()){
                String returnLabel = totals.getDailyBalance(dataAccess.getServerConfig().showBalance==0 || printSettings.showBalance==1) <= 0 ? getResources().getString(R.string.beforePaymentTotal) : getResources().getString(R.string.beforeReturnTotal);
                if (((Booking)items.get(0)).returnReason.length()>0) returnLabel = returnLabel+"\n"+getString(R.string.returnDescription)+": "+(String)unitLabels.get(Integer.parseInt(((Booking)items.get(0)).returnReason));
                invoiceNoteView.setText(returnLabel);
            }else{
                invoiceNoteView.setVisibility(View.GONE);
            }

            // Any payment record makes this a cash invoice. Its total adds cash, transfer, cheque
            // and card, plus the second-currency cash as stored when that currency is the
            // customer's, or its converted amount otherwise. For example, 100 + 50 + 20 + 0 + 30
            // gives 200.
            if (moneyRecords.size() > 0){
                invoiceTypeView.setText("CASH INVOICE");
                double cashInvoiceTotalDouble = ((Report)moneyRecords.get(0)).cash+((Report)moneyRecords.get(0)).transfer+(((Report)moneyRecords.get(0)).secondCurrencyId==factorCustomerId ? ((Report)moneyRecords.get(0)).secondCurrencyCash : ((Report)moneyRecords.get(0)).convertedSecondCurrencyCash);
                cashInvoiceTotalDouble = ((Report)moneyRecords.get(0)).cheque+cashInvoiceTotalDouble;
                cashInvoiceTotalDouble = ((Report)moneyRecords.get(0)).card+cashInvoiceTotalDouble;
                String invoiceRatioText = "";
                if (discountType>0 && discountType!=factorCustomerId && cashInvoiceTotalDouble > 0 && dataAccess.getServerConfig().isMultiCurrency()) invoiceRatioText =  new StringBuilder().append(" (").append(AppUtils.formatAmount(AppUtils.convertPrice(ratio3, factorCustomerId, ratio2, discountType, ratio,cashInvoiceTotalDouble,false),dataAccess.getServerConfig().decimalDigit,dataAccess.getServerConfig().isDecimal)).append(" "+currencyUnit+")").toString();
                invoiceTotalView.setText(new StringBuilder().append(AppUtils.formatAmount(cashInvoiceTotalDouble, dataAccess.getServerConfig().decimalDigit,dataAccess.getServerConfig().isDecimal)).append(invoiceRatioText).toString());
            }else{
                invoiceTypeView.setText("CREDIT INVOICE");
            }
            // The boolean argument is true when the server hides balances or the customer settings
            // have showBalance 1.
            invoiceValueView.setText(AppUtils.formatAmount(totals.getDailyBalance(dataAccess.getServerConfig().showBalance==0 || printSettings.showBalance==1),dataAccess.getServerConfig().decimalDigit,dataAccess.getServerConfig().isDecimal));
            // Remaining amount is the net payable minus the balance's sumGet: 900 - 300 gives 600.
            balanceValueView.setText(AppUtils.formatAmount(sumTotalNetTotal - totals.sumGet, dataAccess.getServerConfig().decimalDigit,dataAccess.getServerConfig().isDecimal));
            // Sales and exit invoices show the stored return sum. A return shows the return sum
            // minus its own net total, hides the cash-invoice rows and takes its title from return
            // type 1, 2 or 3; any other type keeps the earlier title.
            if (factorType.equals("sell") || factorType.equals("exitFactor")) {
                returnValueView.setText(AppUtils.formatAmount(totals.sumReturn,dataAccess.getServerConfig().decimalDigit,dataAccess.getServerConfig().isDecimal));
            }else if (factorType.equals("returnSell")){
                returnValueView.setText(AppUtils.formatAmount((totals.sumReturn)-(sumTotalNetTotal),dataAccess.getServerConfig().decimalDigit,dataAccess.getServerConfig().isDecimal));
                invoiceTotalView.setVisibility(View.GONE);
                invoiceTotalLabelView.setVisibility(View.GONE);
                invoiceNoteView.setVisibility(View.GONE);
                invoiceTotalLayout.setVisibility(View.GONE);
                if (((Booking)items.get(0)).getReturnType()==1){
                    titleView.setText(R.string.generalReturnReceipt);
                }else if (((Booking)items.get(0)).getReturnType()==2){
                    titleView.setText(R.string.damageReturnReceipt);
                }else if (((Booking)items.get(0)).getReturnType()==3){
                    titleView.setText(R.string.consumerReturnReceipt);
                }
            }
            // For a sale the debt excludes this invoice's net total; for a return the whole debt
            // is shown. The other kinds leave the view's layout text in place.
            if (factorType.equals("sell")){
                sumValueView.setText(AppUtils.formatAmount((totals.totalDebt)-(sumTotalNetTotal),dataAccess.getServerConfig().decimalDigit,dataAccess.getServerConfig().isDecimal));
            }else if (factorType.equals("returnSell")){
                sumValueView.setText(AppUtils.formatAmount((totals.totalDebt),dataAccess.getServerConfig().decimalDigit,dataAccess.getServerConfig().isDecimal));
            }
            // Exit kinds show the booking's own final balance with a "before sale" suffix; the
            // rest show the balance's final balance after the zeroing and exit adjustments above.
            if (factorType.equals("exitFactor") || factorType.equals("exitFactorList")) {
                finalBalanceLabelView.setText(new StringBuilder().append(getString(R.string.finalBalance)).append(" ").append(getString(R.string.beforeSellTotal)).toString());
                finalValueView.setText(AppUtils.formatAmount(((Booking) items.get(0)).getFinalBalance(), dataAccess.getServerConfig().decimalDigit,dataAccess.getServerConfig().isDecimal));
            }else{
                finalBalanceLabelView.setText(getString(R.string.finalBalance));
                finalValueView.setText(AppUtils.formatAmount(totals.finalBalance,dataAccess.getServerConfig().decimalDigit,dataAccess.getServerConfig().isDecimal));
            }
            // Hidden balances are masked in the view. printText still receives
            // totals.finalBalance.
            if (dataAccess.getServerConfig().showBalance==0 || printSettings.showBalance==0) finalValueView.setText("****");


            // The zero check parses the view's text after AppUtils.cleanNumber. Double.parseDouble
            // throws NumberFormatException on anything that is not a number, which ends openFactor
            // before printText is built. This matters for the kinds that never set sumValueView.
            if (Double.parseDouble(AppUtils.cleanNumber(sumValueView.getText().toString())) == 0){
                sumValueView.setVisibility(View.GONE);
                sumValueLabelView.setVisibility(View.GONE);
                sumValueLayout.setVisibility(View.GONE);
            }


            // A non-zero return value on a sale or exit invoice loads the customer's return
            // invoice and lists its lines under the return header. The lookup has to return at
            // least one row, because the list's first element is read.
            if (Double.parseDouble(AppUtils.cleanNumber(returnValueView.getText().toString())) == 0){
                returnValueView.setVisibility(View.GONE);
                returnValueLabelView.setVisibility(View.GONE);
                returnValueLayout.setVisibility(View.GONE);
            }else{
                if (factorType.equals("sell") || factorType.equals("exitFactor")){
                    long returnFactorId = dataAccess.getReturnFactorId(customerId);
                    ArrayList returnItems=dataAccess.getFactors(returnFactorId,"tbl_ReturnFactor",dataAccess.getLinkedReturnSendState(factorId),false);
                    SwipeRowAdapter returnViewAdapter = new SwipeRowAdapter(activity, ((Booking)returnItems.get(0)).getItems(), fontSize, dataAccess.getServerConfig(),printerSize,selectedLanguage,dataAccess.getServerConfig().alternateLayout);
                    returnRecycler.setAdapter(returnViewAdapter);
                }
            }

            // openFactor emptied printText first, so it holds this factor's text alone.
            printText += getString(R.string.header)+" ";
            // The invoice number follows the same sendState rule as the number view.
            printText += (sendState == 0 ? factorId : ((Booking)items.get(0)).serverId)+"\n";
            printText += getString(R.string.factorNoLabel)+": ";
            printText += ((Booking) items.get(0)).customerName+"\n\n";
            // The amounts come from the text of the views filled above, so this block must stay
            // after them. It also copies their currency prefixes and bracketed conversions.
            printText += discountLabelView.getText()+": ";
            printText += discountView.getText().toString()+"\n";
            // Tax and discount lines are added under the same conditions that keep their views
            // visible.
            if (sumTotal > 0){
                printText += getString(R.string.sumTax)+": ";
                printText += taxView.getText().toString()+"\n";
            }

            if (((Booking) items.get(0)).getDiscount() > 0){
                printText += getString(R.string.sumTypeValue)+": ";
                printText += sumPercentView.getText().toString()+"\n";
            }

            printText += netTotalLabelView.getText()+": "+balanceLabelView.getText().toString()+"\n\n";

            // The cash invoice total goes in only where the page shows one (a credit invoice's is empty).
            if (invoiceTotalView.getVisibility() == View.VISIBLE && invoiceTotalView.length() > 0)
                printText += invoiceTotalLabelView.getText()+": "+invoiceTotalView.getText().toString()+"\n";
            printText += balanceValueLabelView.getText()+": ";
            printText += balanceValueView.getText().toString()+"\n\n";
            // Concatenation prints the raw double in Java's default form (300 appears as 300.0),
            // not the formatted or masked text of finalValueView.
            printText += getString(R.string.finalBalance)+": ";
            printText += totals.finalBalance+"\n";

            printText += getString(R.string.dailyBalance)+": ";
            printText += invoiceValueView.getText().toString()+"\n";
        }
    }

    /**
     * Shows the first booking's lines in the main list. Unlike openFactor it takes the
     * configuration from dataAccess.settings rather than getServerConfig(). Any exception, for
     * example from an empty list, is logged and leaves the list without an adapter.
     */
    public final void setItemsAdapter(){
        try {
            SwipeRowAdapter itemViewAdapter = new SwipeRowAdapter(activity, ((Booking) items.get(0)).getItems(), fontSize, dataAccess.settings, printerSize, selectedLanguage, dataAccess.settings.alternateLayout);
            itemsRecycler.setAdapter(itemViewAdapter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads the "fontSizePrint" step from the "editor" preferences, 3 by default, and sets
     * fontSize to step * 4 + 4, which is 16 sp at the default. Column headers and footers get
     * fontSize - 2 (14 sp), balance labels fontSize - 3 (13 sp) and the cash or credit heading
     * fontSize + 14 (30 sp). It needs the views bound by onCreate and must run before openFactor
     * builds its adapters.
     */
    public final void applyFontSizes(){
        SharedPreferences sharedPreferencesEditor = getSharedPreferences("editor", 0);
        fontSize = sharedPreferencesEditor.getInt("fontSizePrint", 3);
        fontSize = (sharedPreferencesEditor.getInt("fontSizePrint", 3) * 4) + 4;
        headerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        headerTextView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        headerTextView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        headerTextView4.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        rowHeaderView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize-2);
        amountHeaderView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize-2);
        secondAmountHeaderView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize-2);
        priceHeaderView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize-2);
        nameHeaderView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize-2);
        priceTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        taxNoteView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        priceView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        priceView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        priceView4.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        invoiceTotalView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        invoiceValueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        balanceValueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        returnValueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        finalValueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        sumValueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        invoiceTotalLabelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize-3);
        invoiceValueLabelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize-3);
        balanceValueLabelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize-3);
        returnValueLabelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize-3);
        finalBalanceLabelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize-3);
        sumValueLabelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize-3);
        noteView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        noteLabelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        rowFooterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize-2);
        amountFooterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize-2);
        secondAmountFooterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize-2);
        priceFooterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize-2);
        nameFooterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize-2);
        totalFooterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize-2);
        footerNoteView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        customerNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        customerNoteView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        companyInfoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        partyInfoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        partyNoteView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        invoiceNoteView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        invoiceTypeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize+14);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        factorNoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        detailsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        sumLabelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        taxRateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        factorTaxView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        discountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        discountLabelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        taxView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        taxPercentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        sumPercentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        sumPercentLabelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        paidView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        paidLabelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        balanceLabelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        netTotalLabelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        sumView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        commentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        balanceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
    }


    /**
     * Sets up the screen, reads the print preferences and intent extras, then fills the page. The
     * view lookups and typeface calls must come before applyFontSizes and openFactor, which use
     * every one of these fields.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        AppUtils.setupActivity(this);
        dataAccess = new DatabaseHelper(activity);
        // English gets its own layout. For other languages the alternateLayout setting chooses
        // between two layouts, which must all contain the view ids looked up below.
        setContentView(getSharedPreferences("editor", Context.MODE_PRIVATE).getString("selectedLanguage", "fa").equals("en") ? 2131558709 : (dataAccess.settings.alternateLayout ? 2131558711 : 2131558710));

        // On recreation the DatabaseHelper is rebuilt from the application context, using the database
        // name stored in the "Main" preferences, and its tables are created. It replaces the
        // instance made just above.
        if (savedInstanceState != null) {
            // With no "dbName" saved the helper gets an empty name. A failure in createTables is
            // logged and the screen keeps going with the new helper.
            SharedPreferences mainSharedPreferences = getApplicationContext().getSharedPreferences("Main", 0);
            dataAccess.close();
            dataAccess = new DatabaseHelper(getApplicationContext(),mainSharedPreferences != null ? mainSharedPreferences.getString("dbName", "") : "");
            try {
                dataAccess.createTables();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        SharedPreferences sharedPreferencesEditor = activity.getSharedPreferences("editor", Context.MODE_PRIVATE);
        selectedLanguage = sharedPreferencesEditor.getString("selectedLanguage", "fa");
        sharedPreferencesEditor.getFloat("fontScale", 0.9f);
        // Any value above zero counts as true; a missing key reads as 0.
        hideProductColumn = sharedPreferencesEditor.getInt("hideFactorKala" ,0) >0;

        // The typeface file name comes from a string resource and sits under the assets "fonts"
        // folder; it is applied to each text view below.
        appTypeface = Typeface.createFromAsset(getAssets(), "fonts/"+getString(R.string.fontFile));
        // The order fixes the index each return reason maps to, from 0 to 3.
        unitLabels.add(getString(R.string.per));
        unitLabels.add(getString(R.string.carton));
        unitLabels.add(getString(R.string.doperson));
        unitLabels.add(getString(R.string.pishkar));
        titleTextView = (TextView) findViewById(R.id.titleTextView);
        subItemsLayout = (LinearLayout) findViewById(R.id.serviceLayout);
        invoiceTotalLayout = (LinearLayout) findViewById(R.id.layoutT1);
        LinearLayout summaryRowLayout = (LinearLayout) findViewById(R.id.layoutA1);
        LinearLayout totalsRowLayout = (LinearLayout) findViewById(R.id.layoutB1);
        sumValueLayout = (LinearLayout) findViewById(R.id.layoutU1);
        returnValueLayout = (LinearLayout) findViewById(R.id.layoutV1);
        LinearLayout returnRowLayout = (LinearLayout) findViewById(R.id.layoutC1);
        smallLayout = (LinearLayout) findViewById(R.id.layoutSmall);
        logoLayout = (LinearLayout) findViewById(R.id.logoLayout);
        itemsLayout = (LinearLayout) findViewById(R.id.itemsLayout);
        footerLayout = (LinearLayout) findViewById(R.id.layoutD1);
        LinearLayout bottomLayout = (LinearLayout) findViewById(R.id.layoutE1);
        totalCountView = (TextView) findViewById(R.id.labelA1);
        sumView = (TextView) findViewById(R.id.sumView);
        sumView2 = (TextView) findViewById(R.id.sumView2);
        descriptionView = (TextView) findViewById(R.id.valueD1);
        commentView = (TextView) findViewById(R.id.valueE1);
        balanceView = (TextView) findViewById(R.id.balanceView);
        hiddenLayout = (LinearLayout) findViewById(R.id.hiddenLayout);
        priceTitleView = (TextView) findViewById(R.id.labelE);
        taxNoteView = (TextView) findViewById(R.id.taxNoteView);
        priceView = (TextView) findViewById(2131363464);
        priceView2 = (TextView) findViewById(2131363463);
        priceView3 = (TextView) findViewById(2131363462);
        priceView4 = (TextView) findViewById(2131363465);
        headerTextView = (TextView) findViewById(2131362524);
        headerTextView2 = (TextView) findViewById(2131362523);
        headerTextView3 = (TextView) findViewById(2131362522);
        headerTextView4 = (TextView) findViewById(2131362525);
        invoiceTotalView = (TextView) findViewById(2131363468);
        invoiceValueView = (TextView) findViewById(2131363467);
        balanceValueView = (TextView) findViewById(2131363466);
        returnValueView = (TextView) findViewById(2131363318);
        finalValueView = (TextView) findViewById(2131363421);
        sumValueView = (TextView) findViewById(2131363317);
        invoiceTotalLabelView = (TextView) findViewById(2131362528);
        invoiceValueLabelView = (TextView) findViewById(2131362527);
        balanceValueLabelView = (TextView) findViewById(2131362526);
        returnValueLabelView = (TextView) findViewById(2131362503);
        finalBalanceLabelView = (TextView) findViewById(2131362513);
        sumValueLabelView = (TextView) findViewById(2131362502);
        noteView = (TextView) findViewById(2131363355);
        noteLabelView = (TextView) findViewById(2131362508);
        rowHeaderView = (TextView) findViewById(2131363395);
        TextView extraHeaderView = (TextView) findViewById(2131363373);
        amountHeaderView = (TextView) findViewById(2131363579);
        secondAmountHeaderView = (TextView) findViewById(2131363584);
        priceHeaderView = (TextView) findViewById(2131363481);
        nameHeaderView = (TextView) findViewById(2131363475);
        nameFooterView = (TextView) findViewById(2131363544);
        priceFooterView = (TextView) findViewById(2131363482);
        secondAmountFooterView = (TextView) findViewById(2131363585);
        amountFooterView = (TextView) findViewById(2131363580);
        rowFooterView = (TextView) findViewById(2131363434);
        totalFooterView = (TextView) findViewById(2131363374);
        footerNoteView = (TextView) findViewById(2131363503);
        logoImageA = (ImageView) findViewById(R.id.logoImageA);
        logoImageB = (ImageView) findViewById(R.id.logoImageB);
        headerImage = (ImageView) findViewById(R.id.headerImage);
        signatureImage = (ImageView) findViewById(R.id.signatureImage);
        customerNameView = (TextView) findViewById(R.id.customerNameView);
        customerNoteView = (TextView) findViewById(R.id.customerNoteView);
        companyInfoView = (TextView) findViewById(R.id.companyInfoView);
        partyInfoView = (TextView) findViewById(R.id.partyInfoView);
        partyNoteView = (TextView) findViewById(R.id.partyNoteView);
        invoiceNoteView = (TextView) findViewById(R.id.invoiceNoteView);
        invoiceTypeView = (TextView) findViewById(R.id.invoiceTypeView);
        titleView = (TextView) findViewById(R.id.titleView);
        factorNoView = (TextView) findViewById(R.id.factorNoView);
        detailsView = (TextView) findViewById(R.id.detailsView);
        sumLabelView = (TextView) findViewById(R.id.sumLabelView);
        taxRateView = (TextView) findViewById(R.id.sumLabelU);
        factorTaxView = (TextView) findViewById(R.id.sumLabelV);
        discountView = (TextView) findViewById(R.id.discountView);
        discountLabelView = (TextView) findViewById(R.id.footerLabelD);
        taxView = (TextView) findViewById(R.id.taxView);
        taxPercentView = (TextView) findViewById(R.id.taxPercentView1);
        sumPercentView = (TextView) findViewById(R.id.sumPercentView2);
        sumPercentLabelView = (TextView) findViewById(R.id.discountPercentView2);
        paidView = (TextView) findViewById(R.id.paidView);
        paidLabelView = (TextView) findViewById(R.id.paidLabelView);
        balanceLabelView = (TextView) findViewById(R.id.balanceLabelView);
        netTotalLabelView = (TextView) findViewById(R.id.labelJ0);
        totalUnitView = (TextView) findViewById(2131363283);
        discountUnitView = (TextView) findViewById(2131363284);
        taxUnitView = (TextView) findViewById(2131363285);
        netUnitView = (TextView) findViewById(2131363286);
        paidUnitView = (TextView) findViewById(2131363287);
        remainUnitView = (TextView) findViewById(2131363288);
        priceDetailsLayout = (LinearLayout) findViewById(R.id.layoutR1);
        partyLayout = (LinearLayout) findViewById(R.id.layoutP1);
        visitorLayout = (LinearLayout) findViewById(R.id.layoutQ1);
        headerLayout = (LinearLayout) findViewById(R.id.headerLayout);
        noteLayout = (LinearLayout) findViewById(R.id.noteLayout);
        detailsLayout = (LinearLayout) findViewById(R.id.detailsLayout);
        itemsHeaderLayout = (LinearLayout) findViewById(R.id.layoutI1);
        itemsFooterLayout = (LinearLayout) findViewById(R.id.layoutJ1);
        priceLayout = (LinearLayout) findViewById(R.id.priceLayout);
        summaryLayout = (LinearLayout) findViewById(R.id.layoutL1);
        signatureLayout = (LinearLayout) findViewById(R.id.layoutM1);
        LinearLayout extraLayout = (LinearLayout) findViewById(R.id.layoutF1);
        itemsRecycler = (RecyclerView) findViewById(R.id.itemsRecycler);
        // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed. Each list below is set up
        // the same way and declares a fixed size.
        itemsRecycler.setLayoutManager(new LinearLayoutManager(this, 1, false));
        TextUtils2.setupRecyclerView(itemsRecycler);
        itemsRecycler.setHasFixedSize(true);
        subItemsRecycler = (RecyclerView) findViewById(R.id.subItemsRecycler);
        subItemsRecycler.setLayoutManager(new LinearLayoutManager(this, 1, false));
        TextUtils2.setupRecyclerView(subItemsRecycler);
        subItemsRecycler.setHasFixedSize(true);
        detailRecycler = (RecyclerView) findViewById(R.id.detailRecycler);
        detailRecycler.setLayoutManager(new LinearLayoutManager(this, 1, false));
        TextUtils2.setupRecyclerView(detailRecycler);
        detailRecycler.setHasFixedSize(true);
        returnTitleLayout = (LinearLayout) findViewById(R.id.returnTitleLayout);
        returnHeaderLayout = (LinearLayout) findViewById(R.id.returnHeaderLayout);
        returnRecycler = (RecyclerView) findViewById(R.id.returnRecycler);
        returnRecycler.setLayoutManager(new LinearLayoutManager(this, 1, false));
        TextUtils2.setupRecyclerView(returnRecycler);
        returnRecycler.setHasFixedSize(true);

        headerTextView.setTypeface(appTypeface);
        headerTextView2.setTypeface(appTypeface);
        headerTextView3.setTypeface(appTypeface);
        headerTextView4.setTypeface(appTypeface);
        rowHeaderView.setTypeface(appTypeface);
        amountHeaderView.setTypeface(appTypeface);
        secondAmountHeaderView.setTypeface(appTypeface);
        priceHeaderView.setTypeface(appTypeface);
        nameHeaderView.setTypeface(appTypeface);
        priceTitleView.setTypeface(appTypeface);
        taxNoteView.setTypeface(appTypeface);
        priceView.setTypeface(appTypeface);
        priceView2.setTypeface(appTypeface);
        priceView3.setTypeface(appTypeface);
        priceView4.setTypeface(appTypeface);
        invoiceTotalView.setTypeface(appTypeface);
        invoiceValueView.setTypeface(appTypeface);
        balanceValueView.setTypeface(appTypeface);
        returnValueView.setTypeface(appTypeface);
        finalValueView.setTypeface(appTypeface);
        sumValueView.setTypeface(appTypeface);
        invoiceTotalLabelView.setTypeface(appTypeface);
        invoiceValueLabelView.setTypeface(appTypeface);
        balanceValueLabelView.setTypeface(appTypeface);
        returnValueLabelView.setTypeface(appTypeface);
        finalBalanceLabelView.setTypeface(appTypeface);
        sumValueLabelView.setTypeface(appTypeface);
        noteView.setTypeface(appTypeface);
        noteLabelView.setTypeface(appTypeface);
        rowFooterView.setTypeface(appTypeface);
        amountFooterView.setTypeface(appTypeface);
        secondAmountFooterView.setTypeface(appTypeface);
        priceFooterView.setTypeface(appTypeface);
        nameFooterView.setTypeface(appTypeface);
        totalFooterView.setTypeface(appTypeface);
        footerNoteView.setTypeface(appTypeface);
        customerNameView.setTypeface(appTypeface);
        customerNoteView.setTypeface(appTypeface);
        companyInfoView.setTypeface(appTypeface);
        partyInfoView.setTypeface(appTypeface);
        partyNoteView.setTypeface(appTypeface);
        invoiceNoteView.setTypeface(appTypeface);
        invoiceTypeView.setTypeface(appTypeface);
        titleView.setTypeface(appTypeface);
        factorNoView.setTypeface(appTypeface);
        detailsView.setTypeface(appTypeface);
        sumLabelView.setTypeface(appTypeface);
        taxRateView.setTypeface(appTypeface);
        factorTaxView.setTypeface(appTypeface);
        discountView.setTypeface(appTypeface);
        discountLabelView.setTypeface(appTypeface);
        taxView.setTypeface(appTypeface);
        taxPercentView.setTypeface(appTypeface);
        sumPercentView.setTypeface(appTypeface);
        sumPercentLabelView.setTypeface(appTypeface);
        paidView.setTypeface(appTypeface);
        paidLabelView.setTypeface(appTypeface);
        balanceLabelView.setTypeface(appTypeface);
        netTotalLabelView.setTypeface(appTypeface);
        totalUnitView.setTypeface(appTypeface);
        discountUnitView.setTypeface(appTypeface);
        taxUnitView.setTypeface(appTypeface);
        netUnitView.setTypeface(appTypeface);
        paidUnitView.setTypeface(appTypeface);
        remainUnitView.setTypeface(appTypeface);
        totalCountView.setTypeface(appTypeface);
        sumView.setTypeface(appTypeface);
        sumView2.setTypeface(appTypeface);
        descriptionView.setTypeface(appTypeface);
        commentView.setTypeface(appTypeface);
        balanceView.setTypeface(appTypeface);
        titleTextView.setTypeface(appTypeface);

        // A fresh empty list, so nothing from a previous screen is read. getIntExtra defaults to 0
        // when an extra is missing, while getStringExtra gives null for a missing factorType or
        // parent.
        items = new ArrayList<>();
        factorId = getIntent().getIntExtra("factorId", 0);
        customerId = getIntent().getIntExtra("customerId", 0);
        factorType = getIntent().getStringExtra("factorType");
        sendState = getIntent().getIntExtra("sendState", 0);
        parent = getIntent().getStringExtra("parent");

        // A failure while sizing fonts or filling the page is logged only. The activity then stays
        // open with whatever was filled before the exception.
        try{
            printerSize = getSharedPreferences("editor", 0).getString("printerSize","big");
            applyFontSizes();
            openFactor();
        }catch (Exception e){
            e.printStackTrace();
        }

        // Queued on headerLayout so it runs on the UI thread after the current setup has finished;
        // what code 8 does is defined in UiActionRunnable.
        headerLayout.post(new UiActionRunnable(8, this));

    }

    /**
     * The helper is closed before the superclass call. After a recreation, the one being closed is
     * the replacement built in onCreate.
     */
    @Override
    public final void onDestroy() {
        dataAccess.close();
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
