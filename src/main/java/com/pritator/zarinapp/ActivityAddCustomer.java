/*
 * Collects a customer's details in a form and stores them in one of three ways: as a new local
 * row, as an edit to an unconfirmed row in tbl_customersTemp, or as an edit to a confirmed row in
 * tbl_customers that is then sent to a SOAP service. onCreate opens the database and, in location
 * mode 1, asks for the device's last location or for location permission. It then wires the views,
 * reads pending region ids from the intent, fills the spinners through AddCustomerSpinnerRunnable
 * and loads existing data when editing. Listener classes get this activity plus an integer code
 * and work on its public fields. saveCustomer reads the inputs and the selected ids held in
 * fields, and isConfirmed and then isEdit decide which branch it takes.
 */
package com.pritator.zarinapp;

import app.listeners.AddCustomerSpinnerRunnable;
import app.listeners.CustomerSelectDialogListener;
import app.listeners.AppCallbackHolder;
import app.listeners.LocationUpdateCallback2;
import app.listeners.AddCustomerTextWatcher;
import app.listeners.AddCustomerItemSelectedListener;
import app.listeners.AddCustomerClickListener;
import app.listeners.DialogActionListener;

import app.model.Badge2;
import app.model.EventRecord;
import app.model.Leg;
import app.model.Photo;
import app.model.Reminder;


import app.dialog.ProgressDialogBuilder;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import app.crypto.CodeConverter;

import androidx.appcompat.app.AppCompatActivity;

import app.compat.DrawableUtils;
import permissions.PermissionRequester;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.serialization.SoapObject;

import java.util.ArrayList;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.db.DatabaseHelper;
import app.db.FactorDataSource;
import app.db.AppUtils;

public class ActivityAddCustomer extends AppCompatActivity  {

	public static final int DEFAULT_STATE=0;
	public ActivityAddCustomer activity;
	public DatabaseHelper database;
	public TextView titleView;
	
	public LinearLayout confirmLayout;
	/**
	 * saveCustomer writes phone1Input to the tell1 column and phone2Input to tell2;
	 * loadCustomerData fills them from mobile and tel.
	 */
	public EditText passwordInput,nameInput,phone2Input
		,phone1Input, nationalCodeInput,economicCodeInput
		,postalCodeInput,addressInput;
	public Spinner groupSpinner, provinceSpinner, citySpinner, priceLevelSpinner;

	public Button saveButton, cancelButton, mapButton, pickLocationButton;
	public ImageButton clearButton;
	
	public double latitude, longitude;
	
	public FusedLocationProviderClient mFusedLocationClient;
    public LocationRequest mLocationRequest;

	public ProgressDialogBuilder progressDialog;
	
	/**
	 * Record shown in the form. loadCustomerData sets its password first, but in both edit
	 * branches it is then replaced by a freshly loaded object, so that early password is kept only
	 * when adding.
	 */
	public Leg customer = new Leg();
	public int customerId = 0;
	/**
	 * Passed to getCustomers to find an unconfirmed row; when it is above 0, a successful local
	 * edit is also sent to the server.
	 */
	public int sendState;
	public int DEFAULT_STATE2 = 0;
	public int DEFAULT_STATE3 = 0;

	/**
	 * Lists whose entries back the spinners. loadCustomerData scans priceLevelList to preselect an
	 * entry.
	 */
	public ArrayList<Reminder> groupList = new ArrayList();
	public ArrayList<Photo> provinceList = new ArrayList();
	public ArrayList<Badge2> cityList = new ArrayList<>();
	public ArrayList<EventRecord> priceLevelList = new ArrayList<>();
	
	/**
	 * The selected ids are written into every saved row; the pending ids come from intent extras
	 * and default to 0 when absent.
	 */
	public int provinceId = 0, cityId = 0, partId = 0, groupId = 0, priceLevelId = 0
			, pendingProvinceId=0,pendingCityId=0,pendingPathId=0
			;
	
	public boolean addedValue = false;
	/**
	 * isConfirmed is checked before isEdit in saveCustomer, so a confirmed edit never reaches the
	 * tbl_customersTemp branch.
	 */
	public boolean isEdit=false, isConfirmed=false;

	public int DEFAULT_STATE4 = 0;
	public int locationStatus = 0, sendResult = 0;

	public ActivityAddCustomer() {
		new ArrayList<>();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		activity=this;
		AppUtils.setupActivity(activity);
		setContentView(R.layout.activity_addcustomer);
		database = new DatabaseHelper(activity);
		// As in the about screen, a recreated activity swaps the helper for one opened on the
		// database name stored in preferences.
		if (savedInstanceState != null) {
			SharedPreferences prefSetting = getApplicationContext()
					.getSharedPreferences("Main", Context.MODE_PRIVATE);
			String dbPath="";
			if (prefSetting != null)
				dbPath=prefSetting.getString("dbName","");
			database.close();
			database = new DatabaseHelper(getApplicationContext(), dbPath);
			try {
				database.createTables();
			}
			catch (Exception e) {e.printStackTrace();}
		}
		// The last location is fetched only when both fine and coarse permissions are granted.
		// Otherwise both are requested with request code 1, and onRequestPermissionsResult handles
		// the answer.
		if(database.settings.locationMode ==1){

			if (DrawableUtils.checkPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
					&& DrawableUtils.checkPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
				fetchLastLocation();
			else {
				PermissionRequester.requestPermissions(
					activity,
					new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
						Manifest.permission.ACCESS_COARSE_LOCATION},
					1);
			}
		}

		// requireNonNull throws at once if there is no action bar; the chained calls after it rely
		// on one existing.
		Objects.requireNonNull(getSupportActionBar()).setDisplayShowCustomEnabled(true);getSupportActionBar().setDisplayShowTitleEnabled(false);getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setCustomView(R.layout.actionbar_custom);
		titleView=(TextView)getSupportActionBar().getCustomView().findViewById(R.id.toolbar_title);
		titleView.setText(R.string.mainAdminAddNew);

		LinearLayout main = (LinearLayout) findViewById(R.id.layout_addCustomer);
		pickLocationButton= (Button)findViewById(R.id.addCustomer_button_pickLocation);
		clearButton = (ImageButton) findViewById(R.id.addCustomer_button_locationClear);
		saveButton = (Button) findViewById(R.id.addCustomer_button_Save);

		mapButton = (Button) findViewById(R.id.button_map);
		cancelButton = (Button) findViewById(R.id.button_back);

		confirmLayout=(LinearLayout)findViewById(R.id.layout_confirmedForEdit);
		passwordInput = (EditText) findViewById(R.id.editCustomer_input_password);
		nameInput = (EditText) findViewById(R.id.addCustomer_input_name);
		phone2Input = (EditText) findViewById(R.id.addCustomer_input_tel);
		phone1Input = (EditText) findViewById(R.id.addCustomer_input_mobile);
		nationalCodeInput = (EditText) findViewById(R.id.addCustomer_input_codeMelli);
		economicCodeInput = (EditText) findViewById(R.id.addCustomer_input_economicCode);
		postalCodeInput = (EditText) findViewById(R.id.addCustomer_input_postalCode);
		addressInput = (EditText) findViewById(R.id.addCustomer_input_address);

		groupSpinner = (Spinner) findViewById(R.id.addCustomer_input_group);
		provinceSpinner = (Spinner) findViewById(R.id.addCustomer_input_province);
		citySpinner = (Spinner) findViewById(R.id.addCustomer_input_city);
		priceLevelSpinner = (Spinner) findViewById(R.id.addCustomer_input_price);
		TextView mandatoryMobile=(TextView) findViewById(R.id.addCustomer_text_mandatoryMobile);
		TextView mandatoryName=(TextView) findViewById(R.id.addCustomer_text_mandatoryName);

		mandatoryMobile.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(activity, R.drawable.ic_error_red18),
				null, null, null);
		mandatoryName.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(activity, R.drawable.ic_error_red18),
				null, null, null);
		
		// Extras that are absent give 0 for each pending id.
		Intent intent = getIntent();
		pendingCityId = intent.getIntExtra("idCityPOS", 0);
		pendingProvinceId = intent.getIntExtra("idOstanPOS", 0);
		pendingPathId= intent.getIntExtra("idPathPOS", 0);
		
		database.getCurrencies();
				
		// Called on the UI thread, so Activity.runOnUiThread runs the runnable immediately, before
		// loadCustomerData reads priceLevelList.
		runOnUiThread(new AddCustomerSpinnerRunnable(activity, 0));

		// A load failure only shows a toast; the listeners below are still attached, so the form
		// stays usable.
		try {
			loadCustomerData();
		}
		catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity, getString(R.string.databaseErrorInLoading), Toast.LENGTH_SHORT).show();
		}
		nameInput.addTextChangedListener(new AddCustomerTextWatcher(activity,0));
		phone2Input.addTextChangedListener(new AddCustomerTextWatcher(activity,1));
		main.setOnClickListener(new AddCustomerClickListener(activity,0));
		groupSpinner.setOnItemSelectedListener(new AddCustomerItemSelectedListener(activity,0));
		provinceSpinner.setOnItemSelectedListener(new AddCustomerItemSelectedListener(activity,1));
		citySpinner.setOnItemSelectedListener(new AddCustomerItemSelectedListener(activity,2));
		priceLevelSpinner.setOnItemSelectedListener(new AddCustomerItemSelectedListener(activity,3));

		saveButton.setOnClickListener(new AddCustomerClickListener(activity,1));
		cancelButton.setOnClickListener(new AddCustomerClickListener(activity,2));
		mapButton.setOnClickListener(new AddCustomerClickListener(activity,3));
		pickLocationButton.setOnClickListener(new AddCustomerClickListener(activity,4));

		// The clear button starts hidden; only its listener code 5 is attached here.
		clearButton.setVisibility(View.GONE);
		clearButton.setOnClickListener(new AddCustomerClickListener(activity,5));
	}

	/**
	 * Returns early only when both location permissions are denied, so one granted permission is
	 * enough. The result goes to AppCallbackHolder with code 0, and passing the activity to
	 * addOnSuccessListener ties the listener to its lifecycle.
	 */
	public final void fetchLastLocation() {
		mFusedLocationClient =
				LocationServices.getFusedLocationProviderClient(activity);
		if (DrawableUtils.checkPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& DrawableUtils.checkPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}

		mFusedLocationClient.getLastLocation()
				.addOnSuccessListener(activity, new AppCallbackHolder(0,activity)
				);
	}
	
	/**
	 * Reads the stored password for the intent's customerId (0 when absent). A non-empty value is
	 * Base64-decoded, AES-decrypted with the bytes of CodeConverter.KEY and read as UTF-8. A
	 * decryption failure is printed and leaves password unchanged. If several rows match, the last
	 * one decoded wins.
	 */
	public final void loadCustomerData() {

		String password = "";
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("select password from tbl_customers where id = " + getIntent().getIntExtra("customerId", 0));
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					try {
						if (cursor.getString(cursor.getColumnIndexOrThrow("password")).equals(""))
							password = "";
						else {
							// stored passwords are AES-encrypted and Base64-encoded
							String encrypted = cursor.getString(cursor.getColumnIndexOrThrow("password"));
							SecretKeySpec keySpec = new SecretKeySpec(CodeConverter.KEY.getBytes(), "AES");
							Cipher cipher = Cipher.getInstance("AES");
							cipher.init(Cipher.DECRYPT_MODE, keySpec);
							byte[] decrypted = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT));
							password = new String(decrypted, "utf-8");
						}
					}
					catch (Exception e) {
						e.printStackTrace();
					}
					cursor.moveToNext();
				}
			}
		}
		catch (Exception e) {
			Log.i("getCustomerPassword", e.getMessage());
		}
		finally {
			if (cursor != null)
				cursor.close();
		}
		// For edits this object is replaced just below, so the decoded password matters only for a
		// new customer.
		customer.password=password;

		isEdit = getIntent().getBooleanExtra("isEdit", false);
		isConfirmed = getIntent().getBooleanExtra("confirmedCustomer", false);

		if (isEdit) {
			customerId = getIntent().getIntExtra("customerId", 0);
			sendState = getIntent().getIntExtra("sendState", 0);
			if(isConfirmed){
				titleView.setText(R.string.mainAdminEdit);
				// Confirmed edits reload from getCustomer and show its password only when it is
				// non-empty. The password area appears only when settings.passwordEditable is set.
				customer = database.getCustomer(customerId);
				customer.onCustomerLoaded();
				if(!customer.password.equals(""))
					passwordInput.setText(customer.password);
				if(database.settings.passwordEditable)
					confirmLayout.setVisibility(View.VISIBLE);
			}
			else {
				titleView.setText(R.string.mainAdminEditNew);
				// Expects at least one matching unconfirmed row; an empty list throws
				// IndexOutOfBoundsException, which onCreate catches and turns into a toast.
				customer = (Leg) database.getCustomers(sendState, customerId, false).get(0);
			}
			nameInput.setText(customer.name);
			// A stored 0 means no national code, so the field stays blank rather than showing "0";
			// postalCode below follows the same rule.
			if (customer.nationalCode != 0)
				nationalCodeInput.setText(""+ customer.nationalCode);
			if (customer.economicCode != null && customer.economicCode.length() > 0)
				economicCodeInput.setText(""+ customer.economicCode);
			
			phone2Input.setText(customer.tel);
			addressInput.setText(customer.address);
			phone1Input.setText(customer.mobile);
			if (customer.postalCode != 0)
				postalCodeInput.setText(""+ customer.postalCode);

			// For confirmed customers, a phone longer than 8 characters is locked. For example,
			// "021123456" (9 characters) disables the field, while "12345678" stays editable.
			if(isConfirmed && !phone2Input.getText().toString().equals("") && phone2Input.getText().toString().length()>8)
				phone2Input.setEnabled(false);

			provinceId = customer.provinceId;
			groupId = customer.groupId;
			cityId = customer.cityId;
			partId = customer.partId;
			
			// Selects the first price level entry whose id equals customer.groupId and stops
			// there; if none matches, the spinner keeps its current selection.
			for (int i = 0; i < priceLevelList.size(); i++) {

				if (customer.groupId == ((EventRecord) priceLevelList.get(i)).id) {
					priceLevelSpinner.setSelection(i, true);
					break;
				}
			}
			
			// Runnable code 1 runs 300 ms later on this thread's looper, after onCreate has
			// finished attaching the spinner listeners.
			try {

				Handler handler = new Handler();
				Runnable r = new AddCustomerSpinnerRunnable(activity, 1);
				handler.postDelayed(r, 300);
			} catch (Exception e) {
			}
			saveButton.setText(getResources().getString(R.string.mainAdminEdit));
		} 
	}
	
	/**
	 * The same spinner_text layout is used for the closed view and the drop-down rows.
	 * ArrayAdapter shows each element by its toString.
	 */
	public final void fillSpinner(Spinner spinner, ArrayList list){
		
		ArrayAdapter adapter = new ArrayAdapter(activity, R.layout.spinner_text, list);
		adapter.setDropDownViewResource(R.layout.spinner_text);
		spinner.setAdapter(adapter);
	}

	/**
	 * A negative old appends the offline message and offers a "No" button. Otherwise the negative
	 * label is empty, and AlertDialog hides buttons with empty text. The dialog cannot be
	 * dismissed by back or an outside tap, so one of its buttons must be used.
	 */
	public final void showSaveDialog(final int old){

        AlertDialog alertDialog= (new AlertDialog.Builder(activity))
				.setTitle(activity.getString(R.string.systemTitle))
				.setMessage((isConfirmed?getString(R.string.confirmedCusSaveMsg):activity.getString(R.string.addCustomerSave))+"\n"+(old<0?getString(R.string.addCustomerOfflineMsg):""))
				.setCancelable(false)
				.setPositiveButton(activity.getString(R.string.buttonYes),
						new DialogActionListener(0, activity))
				.setNegativeButton((old<0?getString(R.string.buttonNo):"")
						, new CustomerSelectDialogListener(activity, old, 0))
				.create();
		alertDialog.show();
	}

	/**
	 * The dialog is kept in progressDialog so other code holding the activity can reach it later.
	 */
	public final void showProgressDialog(){
		ProgressDialogBuilder dialog=new ProgressDialogBuilder(activity);
		dialog.applyStyle();
		dialog.setLabel(activity.getResources().getString(R.string.messageLoading));
		dialog.setDetailsLabel(getString(R.string.creatingCustomer));
		dialog.maxProgress = 100;
		dialog.setCancellable(false);
		dialog.dimAmount = 0.5f;
		dialog.show();
		progressDialog=dialog;
	}
	
	/**
	 * Priority 100 is LocationRequest's high-accuracy level, with updates every second delivered
	 * to LocationUpdateCallback2 code 0 on the main looper. The request and client are built
	 * before the permission check, but updates are requested only if at least one location
	 * permission is granted.
	 */
	public final void startLocationUpdates() {

		mLocationRequest =  LocationRequest.create();
		mLocationRequest.setPriority(100);
		mLocationRequest.setInterval(1000);
		mLocationRequest.setFastestInterval(1000);
		LocationUpdateCallback2 mLocationCallback=new LocationUpdateCallback2(activity,0);
		mFusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
		if (DrawableUtils.checkPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& DrawableUtils.checkPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback,
				Looper.getMainLooper());
	}

	/**
	 * Returns a code that depends on the branch. A confirmed edit returns the server's integer, -1
	 * for an empty or failed call, -2 when unreachable, or 0 when no local row changed. An
	 * unconfirmed edit returns the updated row count, or -1 if the remote call throws. A new
	 * customer returns the positive insert row id, or -1 if the insert fails.
	 */
	public final long saveCustomer(double latIn, double lonIn, int edited){
		
		long id;
		String name = null, cellphone = null, tel = null, address = null
			, economicCode=null;
		long code = 0, postal = 0;
		
		// Blank fields keep null or 0. The numeric ones are converted with toLatinDigits before
		// parsing, and Long.parseLong throws here, uncaught, on any other non-digit text.
		name = AppUtils.normalizeText(nameInput.getText().toString());
		
		if (!phone2Input.getText().toString().equals(""))
			tel = phone2Input.getText().toString();
		if (!phone1Input.getText().toString().equals(""))
			cellphone = phone1Input.getText().toString();
		if (!nationalCodeInput.getText().toString().equals(""))
			code = Long.parseLong(AppUtils.toLatinDigits(nationalCodeInput.getText().toString()));
		if (!economicCodeInput.getText().toString().equals(""))
			economicCode = AppUtils.toLatinDigits(economicCodeInput.getText().toString());
		if (!postalCodeInput.getText().toString().equals(""))
			postal = Long.parseLong(AppUtils.toLatinDigits(postalCodeInput.getText().toString()));
		
		address = AppUtils.normalizeText(addressInput.getText().toString());

		String password=passwordInput.getText().toString();
		int idCurrencyPrices = database.readSettings().currencyId;
		double credit = 0;

		// An unconfirmed customer gets credit -1 when creditMode is 0, and 0 otherwise. The
		// confirmed branch zeroes the location arguments, which it never writes.
		if(!isConfirmed){
			if (database.settings.creditMode == 0)
				credit = -1;
		}
		else {
			latIn = 0;
			lonIn = 0;
			edited = 0;
		}

		if (isConfirmed) {
			// update the confirmed customer locally, then send the edit to the server
			database.db = database.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("name", name);
			values.put("idCity", cityId);
			values.put("idOstan", provinceId);
			values.put("idPart", partId);
			values.put("idGroup", groupId);
			values.put("address", address);
			values.put("tell1", cellphone);
			values.put("tell2", tel);
			values.put("nationalCode", code);
			values.put("postalCode", postal);
			values.put("economicCodeStr", economicCode);
			values.put("priceLevelId", priceLevelId);
			try {
				// If encryption throws, "password" is left out of values, so the update keeps the
				// column's old value.
				values.put("password", password.equals("") ? "" : CodeConverter.encrypt(password));
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			int result;
			if (database.db.update("tbl_customers", values, "id = " + customerId, null) > 0) {
				FactorDataSource soapClient = new FactorDataSource(database.context);
				if (soapClient.isReachable()) {
					String dbName = database.settings.dbName;
					// The request is built from the row just written, read back through
					// getCustomer, not from the form inputs.
					Leg savedCustomer = database.getCustomer(customerId);
					SoapObject request = new SoapObject("http://tempuri.org/", "EditConfirmedCustomer");
					request.addProperty("dbName", dbName);
					request.addProperty("customerId", savedCustomer.id);
					request.addProperty("name", savedCustomer.name);
					request.addProperty("tel", savedCustomer.tel);
					request.addProperty("mobile", savedCustomer.mobile);
					request.addProperty("idGroup", savedCustomer.groupId);
					request.addProperty("idOstan", savedCustomer.provinceId);
					request.addProperty("idCity", savedCustomer.cityId);
					request.addProperty("idPart", savedCustomer.partId);
					request.addProperty("address", savedCustomer.address);
					request.addProperty("MelliCode", savedCustomer.nationalCode);
					request.addProperty("PostalCode", savedCustomer.postalCode);
					request.addProperty("EconomicCode", savedCustomer.economicCode);
					request.addProperty("Password", savedCustomer.password);
					SoapSerializationEnvelope envelope = soapClient.envelope;
					envelope.bodyOut = request;
					String response;
					try {
						soapClient.transport.call("http://tempuri.org/EditConfirmedCustomer", envelope);
						response = envelope.getResponse().toString();
					}
					catch (Exception e) {
						Log.e("SOAP Error:", e.toString());
						response = "";
					}
					// A non-numeric response makes Integer.parseInt throw out of this method.
					result = response != null && !response.equals("") ? Integer.parseInt(response) : -1;
				}
				else
					result = -2;
			}
			else
				result = 0;
			id = result;
		}
		else if (isEdit) {
			database.db = database.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("name", name);
			values.put("idCity", cityId);
			values.put("idOstan", provinceId);
			values.put("idPart", partId);
			values.put("idGroup", groupId);
			values.put("address", address);
			values.put("tell1", cellphone);
			values.put("tell2", tel);
			values.put("nationalCode", code);
			values.put("postalCode", postal);
			values.put("economicCodeStr", economicCode);
			values.put("priceLevelId", priceLevelId);
			values.put("idCurrency", idCurrencyPrices);
			id = database.db.update("tbl_customersTemp", values, "id = " + customerId, null);
			// Only a successful local update of a row with sendState above 0 reaches the server.
			// EditId negates the local id, so a stored id of -7 is sent as 7. The response is read
			// but not used; only an exception changes the result, to -1.
			if (id > 0 && sendState > 0) {
				FactorDataSource soapClient = new FactorDataSource(database.context);
				String dbName = database.settings.dbName;
				Leg savedCustomer = (Leg) database.getCustomers(sendState, customerId, false).get(0);
				SoapObject request = new SoapObject("http://tempuri.org/", "EditNewPeople");
				request.addProperty("dbName", dbName);
				request.addProperty("name", savedCustomer.name);
				request.addProperty("mobile", savedCustomer.mobile);
				request.addProperty("tel", savedCustomer.tel);
				request.addProperty("idGroup", savedCustomer.groupId);
				request.addProperty("idOstan", savedCustomer.provinceId);
				request.addProperty("idCity", savedCustomer.cityId);
				request.addProperty("idPart", savedCustomer.partId);
				request.addProperty("address", savedCustomer.address);
				request.addProperty("MelliCode", savedCustomer.nationalCode);
				request.addProperty("PostalCode", savedCustomer.postalCode);
				request.addProperty("EconomicCode", savedCustomer.economicCode);
				request.addProperty("EditId", savedCustomer.id * -1);
				SoapSerializationEnvelope envelope = soapClient.envelope;
				envelope.bodyOut = request;
				try {
					soapClient.transport.call("http://tempuri.org/EditNewPeople", envelope);
					envelope.getResponse().toString();
				}
				catch (Exception e) {
					Log.e("SOAP Error:", e.toString());
					id = -1;
				}
			}
		}
		else {
			database.db = database.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("name", name);
			values.put("rate", 0);
			values.put("idCity", cityId);
			values.put("idOstan", provinceId);
			values.put("idPart", partId);
			values.put("idGroup", groupId);
			values.put("address", address);
			values.put("tell1", cellphone);
			values.put("tell2", tel);
			values.put("credit", credit);
			values.put("manualId", 0);
			values.put("nationalCode", code);
			values.put("postalCode", postal);
			values.put("economicCodeStr", economicCode);
			values.put("lat", latIn);
			values.put("lng", lonIn);
			values.put("credit", credit);
			// pointState records the edited argument; when it is 1, the location is also saved as
			// the customer's point below.
			values.put("pointState", edited);
			values.put("serverId", 0L);
			values.put("sendState", 0);
			values.put("priceLevelId", priceLevelId);
			values.put("openFactor", -1);
			values.put("type", 0);
			values.put("addedValue", addedValue ? 1 : 0);
			values.put("idCurrency", idCurrencyPrices);
			id = database.db.insert("tbl_customersTemp", null, values);
			if (id > 0) {
				// new customers are stored under the negated row id
				ContentValues idValues = new ContentValues();
				// For example, an insert that returns 12 renumbers that row to -12, and -12 is
				// passed to saveCustomerPoint, while the method still returns 12. The (int) cast
				// truncates ids beyond int range.
				long newId = -1L * id;
				idValues.put("id", newId);
				database.db.update("tbl_customersTemp", idValues, "id = " + id, null);
				if (edited == 1)
					database.saveCustomerPoint(latIn, lonIn, (int) newId);
			}
		}
		return id;
	}
	
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {

		 int id = item.getItemId();

		 // The action bar's up arrow, enabled in onCreate, simply closes the screen.
		 if ( id == android.R.id.home) {
			 finish();
			 return true;
		 }

		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onDestroy() {

		database.close();
		super.onDestroy();
	}
	@Override
	public final void onResume() {

		super.onResume();
	}
	@Override
	public final void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Only request code 1 is handled, and only the first result, fine location, is checked.
		// fetchLastLocation checks the permissions again before using them.
		switch (requestCode){
			case 1:{
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){

					fetchLastLocation();
				}
				else {
					AppUtils.showMessage(getString(R.string.access_denied_title),
							1,false,activity);
				}
				return;
			}
		}
	}

}
