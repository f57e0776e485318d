/*
 * Runs a card payment on a POS terminal for one stored money record, then marks that record paid.
 * onCreate reads the device model and fillDetails loads the record and its amount from the
 * intent's sanadId. The pay button picks an integration by model: an intent to an external payment
 * app, a JSON request to another app, or a TransactionRequest sent directly. Successful results,
 * from onActivityResult or the broadcast receiver, are copied into the shared *Value fields.
 * SubmitTask then writes them through submit into the record's first PosRecord and closes the
 * screen.
 */
package com.pritator.zarinapp;

import app.ui.LoadTask;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.kaopiz.kprogresshud.KProgressHUD;

import ir.ikccc.externalpayment.TransactionRequest;
import ir.ikccc.externalpayment.TransactionType;

import java.util.ArrayList;
import java.util.Objects;

import app.dialog.ProgressDialogBuilder;
import app.model.PosRecord;
import app.model.Report;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.PrintStatusResponse;

import app.db.AppUtils;
import app.db.DatabaseHelper;

public class ActivityPosPayment extends AppCompatActivity {
    /**
     * Record id taken from the launching intent. 0 means no record was requested, so fillDetails
     * loads nothing and the amount stays 0.
     */
    public int sanadId = 0;
    public boolean fromList = false;
    /**
     * Filled by fillDetails. submit and the amount lookup use only the first report and its first
     * PosRecord.
     */
    public ArrayList<Report> reports = new ArrayList<>();
    TextView txt_title, txt_amount, txt_doc;
    KProgressHUD hud;
    public DatabaseHelper database;
    public ActivityPosPayment activity;
    public ProgressDialogBuilder progressDialog;
    /**
     * Created and registered only for the two model strings checked in onCreate, so it stays null
     * on every other device.
     */
    MyBroadCastF myBroadCast;
    /**
     * Amount sent to every payment integration. It stays 0 unless the loaded record has a
     * PosRecord.
     */
    public double posAmount = 0;
    public String deviceName = "";
    /**
     * These final fields are initialized empty, so submit always writes empty strings for merchant
     * id, POS serial, reserve number, RRN and PAN hash.
     */
    private final String merchantIdValue = "";
    private final String posSerialValue = "";
    private final String reserveNumberValue = "";
    /**
     * Overwritten by each successful result handler just before SubmitTask starts; submit copies
     * them into the PosRecord.
     */
    public String traceNumberValue = "";
    private final String rrnValue = "";
    public String refValue = "";
    public String maskedPanValue = "";
    private final String panHashValue = "";

    public String terminalNoValue = "";

    /**
     * Set to 1 only after the card-SDK intent is launched in payWithPos.
     */
    int payType = 0;
    boolean paid = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        AppUtils.setupActivity(this);
        setContentView(R.layout.activity_pos_payment);
        database = new DatabaseHelper(activity);
        // When the activity is recreated, the helper is reopened on the database name saved under
        // "dbName" in the "Main" preferences, and tables are created if needed. Failures there are
        // only printed.
        if (savedInstanceState != null) {
            SharedPreferences set = getApplicationContext().getSharedPreferences("Main", MODE_PRIVATE);
            database.close();
            database = new DatabaseHelper(getApplicationContext(), set.getString("dbName", ""));
            try {
                database.createTables();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // requireNonNull fails fast if the theme provides no action bar, because the custom title
        // view below depends on it.
        Objects.requireNonNull(getSupportActionBar()).setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setCustomView(R.layout.actionbar_custom);
        txt_title = getSupportActionBar().getCustomView().findViewById(R.id.txt_title);
        txt_title.setText(getString(R.string.new_bank));
        txt_amount = findViewById(R.id.txt_amount);
        txt_doc = findViewById(R.id.txt_doc);

        Button pay = findViewById(R.id.btn_pay);

        // The model string selects the payment path. The receiver registered here collects results
        // that the card-SDK app sends as broadcasts with the action "com.pec.ThirdCompany".
        deviceName = AppUtils.getDeviceModel();
        if (!deviceName.equals("Unknown KS8223")) {
            if (deviceName.equals("Basewin P1000")) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.pec.ThirdCompany");
                myBroadCast = new MyBroadCastF();
                activity.registerReceiver(myBroadCast, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else if (deviceName.equals("Kozen P3")) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.pec.ThirdCompany");
                myBroadCast = new MyBroadCastF();
                activity.registerReceiver(myBroadCast, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            }
        }


        // Must run before the button can be used, because payWithPos reads posAmount, which only
        // fillDetails sets.
        fillDetails();
        pay.setOnClickListener(view -> payWithPos());
    }

    /**
     * Dispatches on the model string read in onCreate; an unmatched model does nothing. On the
     * second model the first package is preferred if both apps are installed, and nothing happens
     * if neither is installed.
     */
    private void payWithPos() {
        if (deviceName.equals("Basewin P1000")) {
            openPosP1000(this, posAmount, null, null, null, null);
            payType = 1;
        } else if (deviceName.equals("Kozen P3")) {
            if (isAppInstalled(activity, "ir.co.pna.pos"))
                openNovinPayment(posAmount);
            else if (isAppInstalled(activity, "com.dml.sima7.sepehr"))
                openSepehrPayment(posAmount);

        } else if (deviceName.equals("UBX i9100/W")) {
            // The amount is cast to long, so a fractional part is dropped, e.g. 12500.75 becomes
            // 12500.
            openUBX9100Payment((long) posAmount);
        }
    }

    /**
     * Looks up the package's ApplicationInfo. NameNotFoundException is the only signal of absence,
     * so it is mapped to false.
     */
    private static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /**
     * Reads sanadId and fromList from the intent and loads the money records for that id. It shows
     * the first report's id and the formatted amount using the settings' decimal digits and
     * decimal flag.
     */
    public void fillDetails(){
        sanadId = getIntent().getIntExtra("sanadId", 0);
        fromList = getIntent().getBooleanExtra("fromList", false);
        if (sanadId > 0) {

            reports = database.getMoneyRecords(0, sanadId, false);

            // With no matching report the document field stays blank, but the amount line is still
            // set, showing the formatted 0.
            if (!reports.isEmpty()) {
                if (!reports.get(0).posRecords.isEmpty()) {
                    posAmount = ((PosRecord) reports.get(0).posRecords.get(0)).posAmount;
                }
                String doc = reports.get(0).id + "";
                txt_doc.setText(doc);
            }

            String amount = AppUtils.formatAmount(posAmount, database.settings.decimalDigit, database.settings.isDecimal);
            txt_amount.setText(amount);
        }
    }

    /**
     * Runs on SubmitTask's background thread. Precondition: reports and its first posRecords list
     * are non-empty, otherwise get(0) throws. It mutates the PosRecord held in reports, then saves
     * the whole report.
     */
    private long submit() {
        PosRecord pos = (PosRecord) reports.get(0).posRecords.get(0);
        pos.terminalNo = terminalNoValue;
        pos.merchantId = merchantIdValue;
        pos.posSerial = posSerialValue;
        pos.reserveNumber = reserveNumberValue;
        pos.traceNumber = traceNumberValue;
        pos.rrn = rrnValue;
        pos.ref = refValue;
        pos.maskedPan = maskedPanValue;
        pos.panHash = panHashValue;
        pos.paid = true;
        long getId = database.updateSanad(reports.get(0), reports.get(0).id, sanadId, 0);
        // Any positive result from updateSanad is replaced by the record id, e.g. a return of 1
        // with sanadId 42 gives 42. Zero or negative values pass through and make SubmitTask show
        // the error toast.
        if (getId > 0) getId = sanadId;

        return getId;
    }

    // progress
    public void showDialog(String msg, boolean isCancel) {

        // Stores the HUD in hud so that SubmitTask.onPostExecute can dismiss it. Each call
        // replaces the previous reference.
        hud = KProgressHUD.create(activity).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(activity.getResources().getString(R.string.please_wait))
                .setDetailsLabel(msg)
                .setMaxProgress(100)
                .setCancellable(isCancel)
                .setDimAmount(0.5f)
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home arrow closes the screen without saving anything.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.v(this.getClass().getSimpleName(), "onPause()");
    }


    /**
     * Started only from the success paths, on the main thread. onPreExecute shows a
     * non-cancellable HUD, doInBackground saves, and onPostExecute reports the result and closes
     * the HUD.
     */
    class SubmitTask extends AsyncTask<String, Integer, Boolean> {

        long getId = 0;

        @Override
        protected void onPreExecute() {
            showDialog(getString(R.string.submited_str), false);
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // The database write runs off the main thread. The outcome is carried in getId rather
            // than in the returned Boolean, which is always null.
            getId = submit();
            return null;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (getId > 0) {
                Toast.makeText(activity, getResources().getString(R.string.manage_msg_send_sucess), Toast.LENGTH_SHORT).show();
                // When opened from a list, LoadTask is started with argument 7 before the activity
                // finishes.
                if (fromList)
                    new LoadTask(7).execute("");

                finish();
            } else
                Toast.makeText(activity, getResources().getString(R.string.new_msg_error), Toast.LENGTH_SHORT).show();

            hud.dismiss();
            super.onPostExecute(aBoolean);
        }
    }

    /**
     * Builds the card-SDK sale intent with receipt printing flags and the company name. Optional
     * fields are added only when they pass their checks; payWithPos passes null for all four, so
     * only the amount is sent.
     */
    public void openPosP1000(Context packageContext, double amount, String stmtId, String custPhone, String custNID, String additionalData) {
        int reqCode;
        Intent intent = new Intent("com.pec.smartpos.cpsdk");
        intent.putExtra("transactionType", "Sale");
        intent.putExtra("AutoAdvRvs", "1");
        intent.putExtra("NeedPrint", "1");
        intent.putExtra("NeedCustomerPrint", "1");
        intent.putExtra("CompanyName", "zarin");
        // The double is converted with string concatenation, so 12500 becomes "12500.0" and
        // 12500.75 stays "12500.75".
        intent.putExtra("AM", amount + "");
        if (additionalData != null && !additionalData.isEmpty()) {
            intent.putExtra("AdditionalData", additionalData);
        }
        // The statement id is sent only if it is 3 to 9 characters long. The phone value is sent
        // up to 30 characters, and the national id only at exactly 30.
        if (stmtId != null)
            if (stmtId.length() >= 3 & stmtId.length() <= 9)
                intent.putExtra("SC", stmtId);
        if (custPhone != null && custPhone.length() <= 30)
            intent.putExtra("ID", custPhone);
        if (custNID != null && custNID.length() == 30)
            intent.putExtra("GovID", custNID);
        intent.putExtra("paymentType", "CARD");
        // Request code 123 is also used by openSepehrPayment, so both apps' results go through the
        // same branch of onActivityResult.
        reqCode = 123;
        startActivityForResult(intent, reqCode);
    }
    /**
     * Sends a JSON request string in the "Data" extra to the package-scoped activity. Its result
     * returns under request code 1002 as JSON in the "Result" extra.
     */
    public void openNovinPayment( double amount){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("AndroidPosMessageHeader", "@@PNA@@");
            jsonObject.put("ECRType","1");
            // The amount is truncated to int before sending, e.g. 12500.75 is sent as "12500".
            jsonObject.put("Amount",""+(int)amount);
            jsonObject.put("TransactionType","00");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Intent intent = null;
        intent = new Intent("ir.co.pna.pos.view.cart.IAPCActivity");
        intent.setPackage("ir.co.pna.pos");
        intent.putExtra("Data", jsonObject.toString());
        startActivityForResult(intent, 1002);
    }
    /**
     * Sends a purchase request with receipt printing and display enabled. If send returns false, a
     * long toast is shown and nothing else happens.
     */
    public void openUBX9100Payment(long amount){
        TransactionRequest request = new TransactionRequest(activity);
        request.setRequestType(TransactionType.PURCHASE.getTransactionType());
        request.setAmount(amount+"");
        request.setPrint(true); // Print Receipt
        request.setShowReceipt(true); // Show Receipt
        // Slashes are removed from the current date string, so a date in the form yyyy/mm/dd is
        // sent as yyyymmdd.
        request.setInstallmentDate(AppUtils.currentDate(false).replace("/", ""));
        if (!request.send()){
            Toast.makeText(activity, "خطا در ارتباط با دستگاه پوز", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts the swipe-card activity of the second Kozen-path app with the amount truncated to an
     * int string. FLAG_ACTIVITY_CLEAR_TOP is set, and the result is expected under request code
     * 123.
     */
    public void openSepehrPayment(double amount){
        Intent intent = new Intent("com.dml.sima7.sepehr.activity.Intent_SwipeCardActivity");
        intent.setPackage("com.dml.sima7.sepehr");
        intent.putExtra("amount", ""+(int)amount);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, 123);

    }
    /**
     * Each branch, on success, fills terminal, trace, reference and masked PAN values and then
     * starts SubmitTask. Results with other request codes or non-OK codes for 123 and 1002 are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For code 123, payment counts as successful only when the "resultCode" extra is "00". Any
        // other value, or missing data, shows the start-of-payment error.
        if (requestCode == 123 && resultCode == RESULT_OK) {
            if (data != null && "00".equals(data.getStringExtra("resultCode"))) {
                terminalNoValue = data.getStringExtra("terminalNo");
                traceNumberValue = data.getStringExtra("traceNo");
                refValue = data.getStringExtra("refrenceCode");
                maskedPanValue = data.getStringExtra("maskedPan");
                runOnUiThread(() -> {
                    AppUtils.showMessage(getString(R.string.payment_success), 2, false, activity);
                    new SubmitTask().execute("");
                });

            } else AppUtils.showMessage(getString(R.string.start_of_payment_was_error), 0, false, activity);

        }else if(requestCode == 1002 && resultCode == RESULT_OK && data != null && data.getStringExtra("Result") != null){
            try {
                // Missing keys make getString throw JSONException, which is rethrown and crashes
                // the activity.
                JSONObject jsonObject = new JSONObject(Objects.requireNonNull(data.getStringExtra("Result")));
                // An "ERROR" status shows the returned description. Otherwise only ResponseCode
                // "00" proceeds; any other code is silently ignored.
                if(jsonObject.getString("Status").equals("ERROR")){
                    Toast.makeText(activity, jsonObject.getString("Description"), Toast.LENGTH_SHORT).show();
                }else if (jsonObject.getString("ResponseCode").equals("00")) {

                    terminalNoValue = jsonObject.getString("TerminalID");
                    traceNumberValue = jsonObject.getString("STAN");
                    refValue = jsonObject.getString("RRN");
                    maskedPanValue = jsonObject.getString("CustomerCardNO");
                    runOnUiThread(() -> {
                        AppUtils.showMessage(getString(R.string.payment_success), 2, false, activity);
                        new SubmitTask().execute("");
                    });

                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

        }
        else if (requestCode == 1010) {
            Log.e("specialTag", "| onActivityResult->requestCode-> " + requestCode);
            Log.e("specialTag", "| onActivityResult->resultCode-> " + resultCode);
            if (data != null){
                if (resultCode == Activity.RESULT_CANCELED) {
                    Log.e("specialTag", "| paymentAmount  -> " + data.getStringExtra("paymentAmount"));
                    Log.e("specialTag", "| paymentId      -> " + data.getStringExtra("paymentId"));
                    Log.e("specialTag", "| message        -> " + data.getStringExtra("message"));
                    Log.e("specialTag", "| cardNumber     -> " + data.getStringExtra("cardNumber"));
                    Log.e("specialTag", "| cardBank       -> " + data.getStringExtra("cardBank"));
                    Log.e("specialTag", "| referenceCode  -> " + data.getStringExtra("referenceCode"));
                    Log.e("specialTag", "| dateTime       -> " + data.getStringExtra("dateTime"));
                    Log.e("specialTag", "| merchantID     -> " + data.getStringExtra("merchantID"));
                    Log.e("specialTag", "| terminalID     -> " + data.getStringExtra("terminalID"));
                    Log.e("specialTag", "| stan           -> " + data.getStringExtra("stan"));
                    Log.e("specialTag", "| txResponseCode -> " + data.getStringExtra("txResponseCode"));
                    Log.e("specialTag", "| txResponseTitle-> " + data.getStringExtra("txResponseTitle"));
                    Log.e("specialTag", "| phoneNumber    -> " + data.getStringExtra("phoneNumber"));
                    Log.e("specialTag", "| serial         -> " + data.getStringExtra("serial"));
                    Log.e("specialTag", "| merchantName   -> " + data.getStringExtra("merchantName"));
                    terminalNoValue = data.getStringExtra("terminalID");
                    traceNumberValue = data.getStringExtra("stan");
                    refValue = data.getStringExtra("referenceCode");
                    maskedPanValue = data.getStringExtra("cardNumber");
                    runOnUiThread(() -> {
                        AppUtils.showMessage(getString(R.string.payment_success), 2, false, activity);
                        new SubmitTask().execute("");
                    });
                } else {
                    AppUtils.showMessage(data.getStringExtra("message"), 0, false, activity);
                }
            } else {
                AppUtils.showMessage(getString(R.string.start_of_payment_was_error), 0, false, activity);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the helper opened in onCreate, or the one reopened after recreation.
        database.close();
        super.onDestroy();
    }

    /**
     * Receives the card-SDK broadcasts and copies every known extra into a PrintStatusResponse.
     * Only a sale response is acted on.
     */
    public class MyBroadCastF extends BroadcastReceiver {
        public final ActivityPosPayment activity = ActivityPosPayment.this;

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("AAAAAAAA", "******** MyBroadCast ********");
            PrintStatusResponse response = new PrintStatusResponse();
            response.compName = intent.getStringExtra("CompanyName");
            response.ER = intent.getStringExtra("Error");
            response.message = intent.getStringExtra("Message");
            response.TO = intent.getStringExtra("TimeOut");
            response.SC = intent.getStringExtra("SwipeCard");
            response.BR = intent.getStringExtra("BarCodeStatus");
            response.CP = intent.getStringExtra("CheckPaper");
            response.status = intent.getStringExtra("PrintStatus");

            response.MI = intent.getStringExtra("MifareResult");
            response.RS = intent.getStringExtra("ResponseCode");
            response.GI = intent.getStringArrayExtra("GetInfo");
            response.TS = intent.getStringExtra("getLastSaleSuccessfulTrx");
            response.TF = intent.getStringExtra("getLastSaleFailedTrx");
            response.GC = intent.getStringExtra("CardInfo");
            // A payment result is recognized by a non-null ResponseCode. It is submitted only when
            // that code is "00" and an RRN is present.
            if (response.RS != null) {
                String CardNumber = intent.getStringExtra("CardNumber");
                String RRN = intent.getStringExtra("RRN");
                String SerialNumber = intent.getStringExtra("SerialNumber");
                String TransactionType = intent.getStringExtra("TransactionType");
                String TerminalNumber = intent.getStringExtra("TerminalNumber");
                String CompanyName = intent.getStringExtra("CompanyName");
                String ResponseCode = intent.getStringExtra("ResponseCode");
                String DateTime = intent.getStringExtra("DateTime");
                String Amount = intent.getStringExtra("Amount");
                // This reads the same "ResponseCode" extra that was just checked as non-null, so
                // requireNonNull cannot fail here.
                if (Objects.requireNonNull(ResponseCode).equals("00")) {
                    if (RRN != null) {
                        // This path stores the RRN as the trace number and the serial number as
                        // the reference, unlike the other handlers.
                        terminalNoValue = TerminalNumber;
                        traceNumberValue = RRN;
                        refValue = SerialNumber;
                        maskedPanValue = CardNumber;
                        runOnUiThread(() -> {
                            AppUtils.showMessage(getString(R.string.payment_success), 2, false, activity);
                            new SubmitTask().execute("");
                        });
                    }
                }


            }
        }
    }


}
