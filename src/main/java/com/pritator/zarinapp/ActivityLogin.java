/*
 * Drives a login screen. onCreate inflates the layout, puts icons on the fields, restores the
 * stored server address from the "Main" preferences, builds a full-screen scanner dialog and
 * attaches numbered listener objects that call back into this activity's public fields and
 * methods. A ViewFlipper holds the pages, and the screen field mirrors which one is showing so
 * that onKeyDown can step back or finish. parseLoginInfo turns a web-service login table into a
 * RouteFilter. When request code 22 is granted, saveLoginPreferences stores the login date, time
 * and database name and then calls AppUtils.finishLogin; dbHelper must already be set by then, and
 * onDestroy closes it.
 */
package com.pritator.zarinapp;

import app.listeners.LoginPermissionCallback;
import app.listeners.LoginClickListener;
import app.listeners.LoginLongClickListener;
import app.listeners.LoginTextWatcher;
import app.listeners.LoginItemSelectedListener;

import app.model.Note;
import app.model.RouteFilter;
import app.model.RouteSettings;
import app.model.Step;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.view.ViewCompat;

import app.dialog.ProgressDialogBuilder;

import app.ui.ListClearListener;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.belvetec.rememberedittext.RememberEditText;

import com.budiyev.android.codescanner.CodeScannerView;


import androidx.appcompat.app.AppCompatActivity;
import app.db.FactorDataSource;

import app.config.AppConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;


import app.db.DatabaseHelper;
import app.db.DatabaseHelper2;
import app.db.AppUtils;
import app.db.FactorDataSource;

import app.compat.DrawableUtils;

import com.budiyev.android.codescanner.CodeScanner;

public class ActivityLogin extends AppCompatActivity {

	/**
	 * Assigned once, in the static initializer below, rather than at the declaration.
	 */
	public static final int DEFAULT_MODE;

	public Typeface fontTypeface;
	public DatabaseHelper dbHelper;
	public ViewFlipper viewFlipper;

	public ActivityLogin activity;
	public CodeScanner codeScanner;
	public Dialog scanDialog;

	public DatabaseHelper2 DbME;
	public ProgressDialogBuilder progressHelper;

	public EditText userNameEdit1;
	public EditText passwordEdit;
	public RememberEditText uri1;

	public LinearLayout scanButton;
	public LinearLayout helpBu;

	/**
	 * screen is 0 on the first flipper page and 1 after moving forward; onKeyDown acts only on
	 * these two values.
	 */
	public int screen = 0, selectedIndex = 0;
	public int appVersion = 0;

	public Spinner dbNameSp, custNameSp;

	public boolean autoDwn = false;
	public String dbName = "";
	public String custcodes = "";

	public ArrayList<Note> products = new ArrayList<>();
	public ArrayList<Note> dbItems = new ArrayList<>();

	public TextView imeitt, imeitt2;

	public int lastselIndex = 0;

	public int tryCount = 0, wrongCount = 0;
	public String userCode = "", pass = "";
	public String imeiNo = "", startTime = "";
	public int custcode = 0, copycount = 0, ftpflag = 0;
	public String path1 = "";

	public String savedIp = "", stativecode = "", webserviceIp = "", uid = "";

	public String langCode = "", oldlang = "";
	public RouteFilter rek = new RouteFilter();
	public RouteFilter loginInfo = new RouteFilter();
	public ArrayList<Step> cachedItems = new ArrayList<>();
	public String savedPassword = "", savedDbName = "", savedCompany = "", lastLanguage = "", userName = "";
	public String serverAddress = "", imei = "", password = "", deviceId = "", username = "";
	public int connectIndex = 0, maxRetries = 0, attemptCount = 0, errorCount = 0, lastErrorCode = 0;
	public int selectedCode = 0, loginMode = 0;
	public boolean autoLogin = false;

	static {
		DEFAULT_MODE = 0;
	}

	/**
	 * Registering in the constructor happens before the activity reaches STARTED, which the
	 * Activity Result API requires; the callback receives this activity and selector 0.
	 */
	public ActivityLogin() {
		ActivityResultContracts.RequestPermission contract = new ActivityResultContracts.RequestPermission();
		registerForActivityResult(contract, new LoginPermissionCallback(this, 0));
	}

	/**
	 * Calls loginQr on the given source and copies columns 0 to 4 and column 7 of the first row
	 * into a new RouteFilter. For a row whose columns 3, 4 and 7 hold "2", "1" and "1", the result
	 * has selectedIndex 2, loginMode 1 and autoLogin true.
	 */
	public static RouteFilter parseLoginInfo(FactorDataSource ws, String password,
			String supcode) {
		final RouteFilter loginInfoFromScan = new RouteFilter();
		String[][] loginRes;

		// Any failure, including a non-numeric cell that makes parseInt throw, reaches the caller
		// as an unchecked RuntimeException wrapping the cause.
		try {
			loginRes = ws.loginQr(password, supcode);

			if (loginRes != null) {
				loginInfoFromScan.language = loginRes[0][0];
				loginInfoFromScan.password = loginRes[0][1];
				loginInfoFromScan.dbName = loginRes[0][2];
				loginInfoFromScan.selectedIndex = Integer.parseInt(loginRes[0][3]);
				loginInfoFromScan.loginMode = Integer.parseInt(loginRes[0][4]);
				// Only the value 1 in column 7 turns autoLogin on; any other number leaves it
				// false.
				loginInfoFromScan.autoLogin = Integer.parseInt(loginRes[0][7]) == 1;
			}
			else {
				// A null table yields a RouteFilter whose fields keep their defaults, not null.
				return loginInfoFromScan;
			}
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}

		return loginInfoFromScan;
	}

	@Override
	public void onCreate(Bundle ic) {

		super.onCreate(ic);
		activity = ActivityLogin.this;

		AppUtils.setupActivity(activity);

		// The layout must be set before the findViewById calls below, or every lookup returns
		// null.
		setContentView(2131558442);

		viewFlipper = (ViewFlipper) findViewById(2131361865);

		this.appVersion = Integer.parseInt(getString(2131886881));
		this.DbME = new DatabaseHelper2(activity);

		fontTypeface = Typeface.createFromAsset(getAssets(), "fonts/" + getString(2131886471));
		Typeface.createFromAsset(getAssets(), "fonts/" + getString(2131886472));

		// requireNonNull throws at once if there is no action bar; the unchecked calls that follow
		// rely on this check having passed.
		Objects.requireNonNull(this.getSupportActionBar()).setDisplayShowCustomEnabled(true);
		this.getSupportActionBar().setDisplayShowTitleEnabled(false);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		this.getSupportActionBar().setCustomView(R.layout.actionbar_custom);

		TextView tv = (TextView) this.getSupportActionBar().getCustomView().findViewById(2131363566);
		tv.setText("");

		ImageView logoImg = (ImageView) findViewById(2131362442);
		TextView titleTv = (TextView) findViewById(2131363612);
		TextView loginButton = (Button) findViewById(2131362012);

		ImageButton lanBu = (ImageButton) findViewById(2131362393);

		LinearLayout uriLayout = (LinearLayout) findViewById(2131362476);
		this.uri1 = (RememberEditText) findViewById(2131362286);

		Button qrcodeButton = (Button) findViewById(2131362050);

		this.scanButton = (LinearLayout) findViewById(2131362593);

		this.helpBu = (LinearLayout) findViewById(2131362644);
		TextView helpTv = (TextView) findViewById(2131363608);

		this.userNameEdit1 = (EditText) findViewById(2131362269);
		this.passwordEdit = (EditText) findViewById(2131362294);

		Drawable iconHome = DrawableUtils.getDrawable(activity, 2131231216);
		Drawable iconInfo = DrawableUtils.getDrawable(activity, 2131231164);
		Drawable iconBack = DrawableUtils.getDrawable(activity, 2131231004);
		Drawable iconUser = DrawableUtils.getDrawable(activity, 2131231036);
		Drawable iconUser2 = DrawableUtils.getDrawable(activity, 2131231201);
		Drawable iconPass = DrawableUtils.getDrawable(activity, 2131231129);
		Drawable iconLang = DrawableUtils.getDrawable(activity, 2131231145);

		uri1.setCompoundDrawablesWithIntrinsicBounds(iconInfo, null, null, null);

		helpTv.setCompoundDrawablesWithIntrinsicBounds(iconHome, null, null, null);

		loginButton.setCompoundDrawablesWithIntrinsicBounds(null, null, iconBack, null);
		userNameEdit1.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, iconUser2, null);
		passwordEdit.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, iconPass, null);
		qrcodeButton.setCompoundDrawablesWithIntrinsicBounds(null, null, iconUser, null);
		lanBu.setImageDrawable(iconLang);

		SharedPreferences sharedpreferences = activity.getSharedPreferences("Main", Context.MODE_PRIVATE);
		// Falls back to an empty string when the "ip" key has never been stored.
		uri1.setText(sharedpreferences != null ? sharedpreferences.getString("ip", "") : "");

		// savedIp starts from the same stored "ip" value that is shown in uri1.
		this.savedIp = sharedpreferences != null ? sharedpreferences.getString("ip", "") : "";

		this.langCode = this.getIntent().getStringExtra("selectedLanguage");

		LinearLayout mainLayout = (LinearLayout) findViewById(2131362872);
		// Left-to-right direction is forced only for "en" and "tr"; for any other code the layout
		// keeps its default direction.
		if (this.langCode.equals("en") || this.langCode.equals("tr")) {
			ViewCompat.setLayoutDirection(mainLayout, View.LAYOUT_DIRECTION_LTR);
		}

		uriLayout.setVisibility(View.VISIBLE);

		this.imeitt = (TextView) findViewById(2131363377);
		this.imeitt2 = (TextView) findViewById(2131363378);
		imeitt.setVisibility(View.VISIBLE);
		imeitt2.setVisibility(View.VISIBLE);

		this.dbNameSp = (Spinner) findViewById(2131363077);
		this.custNameSp = (Spinner) findViewById(2131363085);

		Animation in = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
		Animation out = AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);

		viewFlipper.setInAnimation(in);
		viewFlipper.setOutAnimation(out);

		// Both labels show the device id now and are refreshed in onRequestPermissionsResult when
		// request code 1 is granted.
		imeitt.setText("IMEI: " + AppUtils.getDeviceId(activity));
		imeitt2.setText("IMEI: " + AppUtils.getDeviceId(activity));

		// The dialog is built once here and reused; its content view has to be set before the
		// scanner view can be found inside it.
		scanDialog = new Dialog(this, 2131952496);
		scanDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		scanDialog.setContentView(2131558536);

		if (scanDialog.getWindow() != null) {
			scanDialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			scanDialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}

		scanDialog.setCanceledOnTouchOutside(true);
		scanDialog.setCancelable(true);

		CodeScannerView codeScannerView = (CodeScannerView) scanDialog.findViewById(2131363022);

		// The scanner is bound to the view inside the dialog, so scanning only shows when
		// scanDialog is on screen.
		this.codeScanner = new CodeScanner(activity, codeScannerView);
		codeScanner.setAutoFocusEnabled(true);

		// The second constructor argument selects the behaviour of each shared listener class;
		// LoginClickListener uses selectors 0 to 3 across four views.
		this.scanButton.setOnClickListener(new LoginClickListener(this, 0));

		logoImg.setOnLongClickListener(new LoginLongClickListener(this, 0));

		// The server address, user name and password fields use watcher selectors 1, 2 and 0.
		this.uri1.addTextChangedListener(new LoginTextWatcher(this, 1));
		this.userNameEdit1.addTextChangedListener(new LoginTextWatcher(this, 2));
		this.passwordEdit.addTextChangedListener(new LoginTextWatcher(this, 0));

		this.passwordEdit.setOnLongClickListener(new LoginLongClickListener(this, 1));

		this.helpBu.setOnClickListener(new LoginClickListener(this, 1));
		helpTv.setOnClickListener(new LoginClickListener(this, 2));

		this.dbNameSp.setOnItemSelectedListener(new LoginItemSelectedListener(this, 0));
		this.custNameSp.setOnItemSelectedListener(new LoginItemSelectedListener(this, 1));

		lanBu.setOnClickListener(new LoginClickListener(this, 3));
	}

	public void saveLoginPreferences() {

		// Reads the current settings from dbHelper, which must be non-null; the preference file
		// name depends on the settings id, so each id keeps its own login date and time.
		final RouteSettings sett = this.dbHelper.readSettings();
		SharedPreferences sp = this.activity.getSharedPreferences("update-" + this.dbHelper.settings.id, Context.MODE_PRIVATE);

		String takdate = AppUtils.formatDate(sett.date);
		SharedPreferences.Editor ed = sp.edit();
		ed.putString("loginDate", takdate);
		// commit writes synchronously, so the date is stored before the time is written.
		ed.commit();

		takdate = AppUtils.currentTime();
		ed = sp.edit();
		ed.putString("loginTime", takdate);
		ed.commit();

		// The chosen dbName goes to the shared "Main" file, the same file onCreate reads the "ip"
		// value from.
		final SharedPreferences sharedpreferences = this.activity.getSharedPreferences("Main", Context.MODE_PRIVATE);
		final String ipTemp = this.dbName;
		final SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putString("dbName", ipTemp);
		editor.commit();

		// Runs only after all three values have been committed.
		AppUtils.finishLogin(activity);

	}

	public void populateDbSpinner() {

		final List<String> lables = new ArrayList<>();

		// The query result replaces dbItems, and the labels are taken from it in order, so a
		// spinner position maps directly to the item at the same index.
		this.dbItems = this.DbME.queryPeriods(AppConfig.serverIp, this.selectedIndex, 0);

		for (int i = 0; i < this.dbItems.size(); ++i) {
			lables.add(this.dbItems.get(i).name);
		}

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this.activity, 2131558612, lables);
		dataAdapter.setDropDownViewResource(2131558612);
		// The adapter is set on custNameSp, not dbNameSp.
		this.custNameSp.setAdapter(dataAdapter);

		try {
			// Selects the last entry; with three items the spinner jumps to index 2. With no items
			// the spinner stays empty and nothing is selected.
			if (!this.dbItems.isEmpty()) {
				this.custNameSp.setSelection(this.dbItems.size() - 1, true);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Each call builds a new dialog and replaces the reference held in progressHelper.
	 */
	public void showProgress(String mesage) {
		ProgressDialogBuilder progress = new ProgressDialogBuilder(this.activity);
		progress.applyStyle();
		progress.setLabel(this.activity.getResources().getString(2131886876));
		progress.setDetailsLabel(mesage);
		// Progress runs on a 0 to 100 scale, and the dialog dims the window behind it to half.
		progress.maxProgress = 100;
		progress.setCancellable(true);
		progress.dimAmount = 0.5f;
		progress.show();
		this.progressHelper = progress;
	}

	public void showInfoDialog() {

		// The title joins a string resource, a space and appVersion, which onCreate parses from
		// another string resource.
		final AlertDialog alert = new AlertDialog.Builder(this.activity).setTitle(this.activity.getString(2131886932) + " " + this.appVersion).setMessage(this.getString(2131887217)).setCancelable(true)
				.setPositiveButton(this.activity.getString(2131886827), new ListClearListener(27)).create();

		alert.show();

	}

	@Override
	public void onDestroy() {
		// dbHelper is not assigned in onCreate, so it may still be null when the activity is
		// destroyed.
		if (this.dbHelper != null) {
			this.dbHelper.close();
		}

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		boolean r = false;
		// Key code 4 is consumed here and returns false; every other key goes to the superclass.
		if (paramInt == 4) {
			if (this.screen == 0) {
				// From the first page the key closes the activity; for any screen value other than
				// 0 or 1 it does nothing.
				this.finish();
			}
			else if (this.screen == 1) {
				// screen is reset before the flipper steps back so the next press of the same key
				// closes the activity.
				this.screen = 0;
				this.viewFlipper.showPrevious();
			}
		}
		else {
			r = super.onKeyDown(paramInt, paramKeyEvent);
		}
		return r;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
		boolean r = true;

		// A match finishes the activity and reports the item as handled; other items go to the
		// superclass.
		if (paramMenuItem.getItemId() == 16908332) {
			this.finish();
		}
		else {
			r = super.onOptionsItemSelected(paramMenuItem);
		}

		return r;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 1:
				// An empty result array counts as denied, the same as a refused permission.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
					this.imeitt.setText("IMEI: " + AppUtils.getDeviceId(activity));
					this.imeitt2.setText("IMEI: " + AppUtils.getDeviceId(activity));
					break;
				}
				// On denial this case shows a message, puts a fallback string in the first label
				// and then falls into case 22, whose own check fails again and adds a short toast.
				AppUtils.showMessage(this.getString(2131886795), 1, false, activity);
				imeitt.setText(getString(2131886533));
				// fall through

			case 22:
				// Only a granted result saves the login preferences and finishes the login;
				// otherwise the user gets a toast and stays on this screen.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					this.saveLoginPreferences();
				}
				else {
					Toast.makeText(this, getString(2131886802), Toast.LENGTH_SHORT).show();
				}

				break;

			default:
		}
	}

	@Override
	public void onResume() {
		// Adds nothing beyond the superclass behaviour.
		super.onResume();
	}

}
