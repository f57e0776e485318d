/*
 * Shows the visit tour: a customer list loaded from the local database and narrowed by the chosen
 * ostan, city and path, customer groups, filter mode, sort order and search text, with QR lookup,
 * update warnings and customer point submission. The filter state lives in static fields, which
 * restoreSettings loads from the "editor" shared preferences and saveSettings writes back. The
 * filter, path tour and exit factor dialogs change that state and then call
 * taskRunner.executeTask. That call runs FillList on a single background thread and posts
 * setAdapterList to the main thread, which rebuilds the adapter, counts and path label.
 * onDestroyView closes the database and shuts down both executors.
 */
package com.pritator.zarinapp;

import adapters.adapterCustomers;
import adapters.adapterExitFactor;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.edwardvanraak.materialbarcodescanner.MaterialBarcodeScanner;
import com.edwardvanraak.materialbarcodescanner.MaterialBarcodeScannerBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.kaopiz.kprogresshud.KProgressHUD;

import ir.hamsaa.persiandatepicker.Listener;
import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;
import ir.hamsaa.persiandatepicker.util.PersianCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import listItem.ItemExitFactor;
import listItem.Item_city;
import listItem.Item_customerGroup;
import listItem.Item_ostan;
import listItem.Item_part;
import listItem.itemCustomerList;

import utility.ApplicationUpdateChecker;
import utility.DBHelper;
import utility.RecyclerItemClickListener;
import utility.SettingsData;
import utility.WebService;
import utility.tools;

public class FragmentTour extends Fragment {
	/**
	 * Text typed into the search view, passed to getCustomers as the search string. setAdapterList
	 * refreshes the counts only while it is empty. It is static, so it is shared by every instance
	 * and outlives the view.
	 */
	static public String searchStr="";
	LinearLayoutManager linearLayoutManager;
	/**
	 * Static, so it survives view recreation until onDestroyView clears it. setAdapterList and
	 * SendLocationPointRunner replace it, and onResume calls endVisit on it.
	 */
	static adapterCustomers adapter;

	/**
	 * Filter mode passed to getCustomers and getVisitState. In this file radio_all gives 0,
	 * radio_this_path 1 (also the restore default), radio_no_point 2, radio_exit_factor 3 and
	 * radio_visited 4. The not-path box switches between 0 and 1, or between 5 and 4 while in a
	 * visited mode.
	 */
	static public int filtering = 1;//فیلتر
	/**
	 * Sort mode. radio_alphabet gives 0, radio_id 1, radio_manual_id 2 and radio_latestFactor 5.
	 */
	static private int sorting = 0;//مرتب سازی
	/**
	 * Selected ids, where 0 means none chosen. With idOstan at 0, setAdapterList opens the path
	 * tour on its own, and the filter button stores 0 for city or path when their boxes are
	 * unchecked.
	 */
	static private int idOstan = 0;
	static private int idCity = 0;
	static private int idPath=0;
	/**
	 * Spinner positions rather than ids. They restore the path tour spinners and are handed to
	 * ActivityAddCustomer.
	 */
	static private int idOstanPOS = 0;
	static private int idCityPOS = 0;
	static private int idPathPOS=0;

	Button btn_qr;
	private CheckBox chkB_not_path, chkB_city, chkB_path;
	/**
	 * True while the search view is expanded. onCreateOptionsMenu uses it to hide the other menu
	 * items, and typed text reloads the list only while it is true.
	 */
	public static boolean isFocus = false;
	MenuItem item;
	private Dialog dialog_scanner, dialogExitFactor;
	private Dialog pathTourDialog;
	public static SearchView searchView;
	private ImageButton imgB_map;
	RecyclerView recyclerView;
	private ListView listview_customerGroup;
	DBHelper dbHelper;

	private LinearLayout linear_qr, linear_update_msg;
	Activity activity;
	KProgressHUD hud, hudSend;
	CardView card_searchItem;
	/**
	 * Field to search in, set by group_radio: 0 all, 1 name, 2 code, 3 address, 4 mobile.
	 */
	int searchItem = 0;
	private TextView txt_count, txt_visited_count, txt_novisit_count, txt_currrent_path, txt_date;
	private Spinner spinner_city;
	private Spinner spinner_ostan;
	private Spinner spinner_path;
	private RecyclerView recyclerView_exit_factor;
	private Button btn_apply;
	private CodeScanner mCodeScanner;

	/**
	 * Replaced as a whole by each FillList call, sometimes on the TaskRunner thread.
	 * setAdapterList and refreshCount read it on the main thread after that call.
	 */
	private ArrayList<itemCustomerList> itemsCustomer = new ArrayList<>();
	RadioGroup group_radio;
	boolean chkB_not_path_state = false;
	private ArrayList<Item_ostan> ostanArray = new ArrayList<>();
	private ArrayList<Item_city> cityArray = new ArrayList<>();
	private ArrayList<Item_part> pathArray = new ArrayList<>();
	private ArrayList<Item_customerGroup> customerGroup = new ArrayList<>();
	/**
	 * Exit factors shown in the picker. A clicked position indexes this list, so it must match the
	 * adapter set by the latest fillExitFactor.
	 */
	private ArrayList<ItemExitFactor> itemExitFactor;
	private int customerCount = 0;
	/**
	 * Comma-separated group ids such as "3,7". Empty means no saved selection, and the group list
	 * then checks every group.
	 */
	private String selectedCustomerGroup = "";
	/**
	 * Date shown in txt_date as yyyy/MM/dd. It starts at today from tools.getDate and is replaced
	 * by showDatePicker.
	 */
	private String selectedDate = "";
	/**
	 * Chosen exit factor id, passed to getCustomers, getVisitState and the adapters. It stays 0
	 * until a factor is picked.
	 */
	private int exitFactorId = 0;

	/**
	 * Last update date and time read by updateAlert. setAdapterList shows the list only when
	 * upDate is not empty, and otherwise shows the update message.
	 */
	String upDate = "", upTime = "";
	/**
	 * Passed to getCustomers as its equal argument. Every assignment in this file sets it false
	 * before FillList; only showCustomerByQR passes true, as a literal.
	 */
	boolean equal = false;
	/**
	 * Built with the instance and rebuilt in onCreateView after onDestroyView has set them to
	 * null.
	 */
	TaskRunner taskRunner = new TaskRunner();
	SendLocationPointRunner sendLocationPointRunner = new SendLocationPointRunner();
	/**
	 * Runs the delayed path tour check from setAdapterList. onDestroyView removes all of its
	 * callbacks.
	 */
	Handler handler = new Handler();

	// Launcher for the notification permission request; the result is not used.
	ActivityResultLauncher<String> requestPermissionLauncher =
			registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
			});

	/**
	 * Builds the view, opens the database, loads the saved filter state and starts the first load,
	 * then wires every control. Any exception during setup is logged, and the view is returned
	 * with whatever was wired before it.
	 */
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_tour, container, false);
		try {
			FloatingActionButton fab = view.findViewById(R.id.fab);
			activity = getActivity();
			// onDestroyView sets both runners to null, so a view created again on the same
			// instance needs new ones before any load.
			if (taskRunner == null)
				taskRunner = new TaskRunner();
			if (sendLocationPointRunner == null)
				sendLocationPointRunner = new SendLocationPointRunner();
			chkB_not_path_state = false;
			dbHelper = new DBHelper(activity);
			// After a state restore the helper is rebuilt on the database name saved under
			// "dbName" in the "Main" settings. A failure in createDataBase is only logged, and the
			// rebuilt helper is kept.
			if (savedInstanceState != null) {
				SettingsData mSettingData = new SettingsData(activity, "Main");
				dbHelper = new DBHelper(activity, mSettingData.getDataString("dbName", ""));
				try {
					dbHelper.createDataBase();
				} catch (Exception e) {
					Log.e("FragmentTour", Objects.requireNonNull(e.getMessage()));
				}
			}
			dbHelper.getSettingsGps();
			customerCount = dbHelper.getCustomerCount();
			chkB_not_path = view.findViewById(R.id.chkB_not_path);
			chkB_not_path.setButtonDrawable(AppCompatResources.getDrawable(activity, R.drawable.checkbox_not_path));
			Button btnUpdate = view.findViewById(R.id.btn_update);
			linear_update_msg = view.findViewById(R.id.linear_update_msg);
			linear_qr = view.findViewById(R.id.linear_qr);
			btn_qr = view.findViewById(R.id.btn_qr);
			txt_count = view.findViewById(R.id.txt_count);
			txt_visited_count = view.findViewById(R.id.txt_visited_count);
			txt_novisit_count = view.findViewById(R.id.txt_novisit_count);
			txt_currrent_path = view.findViewById(R.id.txt_currrent_path);
			card_searchItem = view.findViewById(R.id.card_searchItem);
			group_radio = view.findViewById(R.id.group_radio);
			ImageButton btnAddCustomer = view.findViewById(R.id.imgB_addCustomer);
			imgB_map = view.findViewById(R.id.imgB_map);
			LinearLayout layoutContainer = view.findViewById(R.id.container);
			btn_qr.setCompoundDrawablesWithIntrinsicBounds(null, AppCompatResources.getDrawable(activity, R.drawable.ic_qr_barcode), null, null);
			recyclerView = view.findViewById(R.id.recyclerView);
			linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
			recyclerView.setLayoutManager(linearLayoutManager);
			recyclerView.setItemAnimator(new DefaultItemAnimator());
			recyclerView.setHasFixedSize(true);
			// restoreSettings must run before executeTask, because FillList reads the static
			// filter fields it loads.
			try {
				restoreSettings();
				taskRunner.executeTask();
			} catch (Exception ex) {
				Log.e("FragmentTour", Objects.requireNonNull(ex.getMessage()));
			}
			// updateAlert sets upDate. The load above posts setAdapterList back to the main
			// thread, so that step runs only after this method returns and sees the value set
			// here.
			if (!MainActivity.dismissUpdateAlert)
				updateAlert();
			// Each choice sets searchItem and reloads the list in the background, whatever text is
			// in the search view.
			group_radio.setOnCheckedChangeListener((radioGroup, i) -> {
				switch (radioGroup.getCheckedRadioButtonId()) {
					case R.id.radio_address:
						searchItem = 3;
						break;
					case R.id.radio_all:
						searchItem = 0;
						break;
					case R.id.radio_code:
						searchItem = 2;
						break;
					case R.id.radio_mobile:
						searchItem = 4;
						break;
					case R.id.radio_name:
						searchItem = 1;
						break;
				}
				taskRunner.executeTask();
			});
			// When camera permission is missing, the request goes through the activity with code
			// 6, and the scanner does not open on that click.
			btn_qr.setOnClickListener(view1 -> {
				try {
					if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
						activity.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.CAMERA}, 6);
					} else {
						showScanner();
					}
				} catch (Exception e2) {
					Log.e("FragmentTour", Objects.requireNonNull(e2.getMessage()));
				}
			});
			// Tapping the update message finishes the prompt held by MainActivity and clears its
			// showTip flag.
			linear_update_msg.setOnClickListener(view12 -> {
				if (MainActivity.mPromptDistribution != null) {
					MainActivity.mPromptDistribution.finish();
				}
				MainActivity.showTip = false;

			});
			// On return from ActivityUpdate, the update state is checked again and the list
			// reloaded, since upDate decides whether the list is shown.
			ActivityResultLauncher<Intent> launcher = registerForActivityResult(
					new ActivityResultContracts.StartActivityForResult(),
					result -> {
						try {
							if (!MainActivity.dismissUpdateAlert)
								updateAlert();
							taskRunner.executeTask();
						} catch (Exception e) {
							Log.e("FragmentTour", Objects.requireNonNull(e.getMessage()));
						}

					});
			btnUpdate.setOnClickListener(view13 -> launcher.launch(new Intent(activity, ActivityUpdate.class)));
			// The map opens only when marketing is 1, the user id is positive and location
			// permission is granted. requestLocationPermission uses code 1, and
			// onRequestPermissionsResult clicks this button again once that permission is granted.
			imgB_map.setOnClickListener(view14 -> {
				if (dbHelper.settings().getMarketing()==1) {
					if (dbHelper.settings().getUserId()>0) {
						if (tools.requestLocationPermission(activity,1)) {
							Intent intent = new Intent(activity, ActivityMap.class);
							startActivity(intent);
						}
					}
					else {
						tools.showMsg(getString(R.string.limited_access), 1, true, activity);
					}

				}
				else
					tools.showNotPermissionAlert(activity,MainActivity.fontBold);
			});
			fab.setOnClickListener(v -> showCustomerFiltering());
			txt_currrent_path.setOnClickListener(view15 -> showPathTour());
			// Marks that the user has touched the box. Until then, the change listener below
			// ignores setChecked calls made from code, such as those in refreshCount. The flag is
			// reset in onCreateView, and after the first touch every change is acted on except
			// those made in refreshCount.
			chkB_not_path.setOnTouchListener((view16, motionEvent) -> {
				chkB_not_path_state = true;
				return false;
			});
			// In visited modes a checked box gives 5 and an unchecked one gives 4. Otherwise, with
			// getFreeSell at 0 and filtering not 3, a checked box gives 0 and an unchecked one
			// gives 1. For example, filtering 1 with the box checked becomes 0, and the list
			// reloads synchronously on the main thread. With getFreeSell not 0, the box is
			// unchecked again and a message is shown unless filtering is 3.
			chkB_not_path.setOnCheckedChangeListener((compoundButton, b) -> {
				if (chkB_not_path_state) {
					if (filtering != 4 && filtering != 5) {
						if (dbHelper.settings().getFreeSell() == 0) {
							if (filtering != 3 && filtering != 4) {
								if (b)
									filtering = 0;
								else
									filtering = 1;
								equal = false;
								FillList(equal);
								setAdapterList();
							}
						} else {
							chkB_not_path.setChecked(false);
							if (filtering != 3) {
								tools.showMsg(getString(R.string.cant_see_customer_that_no_this_path), 1, true, activity);

							}

						}
					} else {
						if (b)
							filtering = 5;
						else
							filtering = 4;
						equal = false;
						FillList(equal);
						setAdapterList();
					}
				}
			});
			// Customers can be added only with the add permission, so the button is hidden when
			// that setting is 0.
			if (dbHelper.settings().getCustomerAddPermission() == 0) {
				btnAddCustomer.setVisibility(View.GONE);
			}
			// A visitor or user id must be positive. The spinner positions let the form start on
			// the current ostan, city and path, and request code 2 is handled in onActivityResult.
			btnAddCustomer.setOnClickListener(v -> {
				if (dbHelper.settings().getVisitorId() > 0 || dbHelper.settings().getUserId() > 0) {
					Intent intent = new Intent(activity, ActivityAddCustomer.class);
					intent.putExtra("idCityPOS", idCityPOS);
					intent.putExtra("idOstanPOS", idOstanPOS);
					intent.putExtra("idPathPOS", idPathPOS);
					startActivityForResult(intent, 2);
				} else {
					tools.showMsg(getString(R.string.limited_access), 1, true, activity);
				}
			});
			setHasOptionsMenu(true);
			// Notification permission is asked for only when tracking is enabled.
			if (dbHelper.settings().isTracker())
				requestNotificationPermission();
		} catch (Exception e) {
			Log.e("FragmentTour", Objects.requireNonNull(e.getMessage()));
		}
		return view;
	}

	/**
	 * Runs the customer query synchronously and replaces itemsCustomer. TaskRunner calls it on its
	 * worker thread, and the search, checkbox and point handlers call it on the main thread. The
	 * getOnlyNearCustomer branch only writes a log line.
	 */
	private void FillList(boolean equal) {
		if (dbHelper.settings().getOnlyNearCustomer() > 0) {
			Log.i("fragmentTour","requestLocationUpdate");
		}

		itemsCustomer = dbHelper.getCustomers(searchStr, filtering, sorting, idOstan, idCity, idPath, selectedCustomerGroup, equal, exitFactorId, 0, searchItem, 0, false,false);
	}

	/**
	 * Must run after FillList, since it reads the size of itemsCustomer. The total comes from
	 * getVisitState with the same filter state as the list and is shown for every filter.
	 */
	public void refreshCount() {
		int allCount = dbHelper.getVisitState(0, idOstan, idCity, idPath, filtering, selectedCustomerGroup, exitFactorId);
		// Visited and not-visited counts only make sense for filters 1, 2 and 4. The not-visited
		// count is the loaded list size, and the visited count is the total minus it. For example,
		// 40 on the path with 25 listed gives visited 15. The touch flag is held off while the
		// setChecked calls below run, so they do not change the filter through the listener.
		boolean touched = chkB_not_path_state;
		chkB_not_path_state = false;
		if (filtering == 1 || filtering == 2 || filtering == 4) {
			txt_novisit_count.setVisibility(View.VISIBLE);
			txt_visited_count.setVisibility(View.VISIBLE);
			txt_novisit_count.setText(activity.getString(R.string.no_visited) + ": " + itemsCustomer.size());
			txt_visited_count.setText(activity.getString(R.string.visited) + ": " + (allCount - itemsCustomer.size()));
			chkB_not_path.setChecked(false);
		} else {
			txt_novisit_count.setVisibility(View.GONE);
			txt_visited_count.setVisibility(View.GONE);
			chkB_not_path.setChecked(true);
		}
		chkB_not_path_state = touched;
		txt_count.setText(activity.getString(R.string.all_path) + ": " + allCount);
	}

	/**
	 * Runs on the main thread. While upDate is empty it only shows the update message and leaves
	 * the list as it was. Counts are refreshed only without search text, so a filtered result is
	 * not taken as the not-visited count.
	 */
	private void setAdapterList() {
		try {
			if (!upDate.isEmpty()) {
				adapter = new adapterCustomers(getActivity(), itemsCustomer, dbHelper.settings(), this, null, true, false, 0);
				recyclerView.setAdapter(adapter);
				if (searchStr.isEmpty())
					refreshCount();
				// The ostan, city and path names are joined with no separator between them.
				String currentPath = dbHelper.getOstanName(idOstan) + dbHelper.getCityName(idCity) + dbHelper.getPathName(idPath);

				if (filtering == 0) {
					txt_currrent_path.setText(getString(R.string.current_path_dot) + " " + getString(R.string.free_sell));
				} else if (filtering == 4)
					txt_currrent_path.setText(getString(R.string.visited_customers));

				else if (filtering == 5) {

					txt_currrent_path.setText(getString(R.string.current_path_dot) + " " + currentPath);
				} else if (idOstan == 0)
					txt_currrent_path.setText(getString(R.string.current_path_dot) + " " + currentPath);
				else {
					txt_currrent_path.setText(getString(R.string.current_path_dot) + " " + currentPath);

				}
				// With the QR-only setting the list is hidden and the QR panel is shown instead.
				if (dbHelper.settings().isQRSearchOnly()) {
					recyclerView.setVisibility(View.GONE);
					linear_qr.setVisibility(View.VISIBLE);
				} else {
					recyclerView.setVisibility(View.VISIBLE);
					linear_qr.setVisibility(View.GONE);
				}
				linear_update_msg.setVisibility(View.GONE);

				// After 300 ms the path tour opens when no ostan is chosen and the list is not
				// empty. The isShowing check keeps repeated loads from stacking a second dialog on
				// an open one.
				handler.postDelayed(() -> {
					if (idOstan == 0) {
						if (!itemsCustomer.isEmpty() && (pathTourDialog == null || !pathTourDialog.isShowing())) {
							showPathTour();
						}
					}
				}, 300);
			} else
				linear_update_msg.setVisibility(View.VISIBLE);
		} catch (Exception ex) {
			Log.e("FragmentTour", Objects.requireNonNull(ex.getMessage()));
		}
	}

	/**
	 * The radios start from the current static state. A change is written to the statics at once,
	 * but the list reloads and the state is saved only on apply. Closing without apply leaves the
	 * changed values in memory, and the next load uses them without saving them.
	 */
	private void showCustomerFiltering() {
		final Dialog dialog = new Dialog(activity, R.style.Theme_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_customer_filtering);
		if (dialog.getWindow() != null) {
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
			dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
		}
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		ImageButton btnClose = dialog.findViewById(R.id.btn_close);
		// Kept in a field so that a click on an exit factor can press apply for this dialog.
		btn_apply = dialog.findViewById(R.id.btn_apply);
		Button btnChange = dialog.findViewById(R.id.btn_change);
		RadioGroup filteringGroup = dialog.findViewById(R.id.radio_group_filtering);
		RadioGroup sortingGroup = dialog.findViewById(R.id.radio_group_sorting);
		RadioButton radioAll = dialog.findViewById(R.id.radio_all);
		RadioButton radioThisPath = dialog.findViewById(R.id.radio_this_path);
		RadioButton radio_no_point = dialog.findViewById(R.id.radio_no_point);
		RadioButton radio_exit_factor = dialog.findViewById(R.id.radio_exit_factor);
		RadioButton radio_visited = dialog.findViewById(R.id.radio_visited);

		RadioButton radioAlphabet = dialog.findViewById(R.id.radio_alphabet);
		RadioButton radioId = dialog.findViewById(R.id.radio_id);
		RadioButton radioManualId = dialog.findViewById(R.id.radio_manual_id);
		RadioButton radio_latestFactor = dialog.findViewById(R.id.radio_latestFactor);
		HorizontalScrollView horizontalScrollView = dialog.findViewById(R.id.horizontalScrollView);
		TextView txt_current_path = dialog.findViewById(R.id.txt_current_path);
		txt_current_path.setText(getString(R.string.current_path_dot) + " " + dbHelper.getOstanName(idOstan) + dbHelper.getCityName(idCity) + dbHelper.getPathName(idPath));
		// Posted so the scroll reset runs after the dialog has been laid out.
		horizontalScrollView.post(new Runnable() {
			public void run() {
				horizontalScrollView.scrollTo(0, 0);
				horizontalScrollView.pageScroll(HorizontalScrollView.FOCUS_UP);
				horizontalScrollView.smoothScrollTo(0, 0);
			}
		});

		// Both 4 and 5 check radio_visited. A value with no case here leaves the group unchecked.
		switch (filtering) {
			case 1:
				radioThisPath.setChecked(true);
				break;
			case 2:
				radio_no_point.setChecked(true);
				break;
			case 3:
				radio_exit_factor.setChecked(true);
				break;
			case 0:
				radioAll.setChecked(true);
				break;
			case 4://visitedCustomers
			case 5:
				radio_visited.setChecked(true);
				break;
		}
		switch (sorting) {
			case 0:
				radioAlphabet.setChecked(true);
				break;
			case 1:
				radioId.setChecked(true);
				break;
			case 2:
				radioManualId.setChecked(true);
				break;
			case 5:
				radio_latestFactor.setChecked(true);
				break;
		}

		// radio_all is refused while getFreeSell is not 0. Checking radio_this_path again calls
		// this listener and sets filtering to 1.
		filteringGroup.setOnCheckedChangeListener((radioGroup, i) -> {
			switch (radioGroup.getCheckedRadioButtonId()) {
				case R.id.radio_all:
					if (dbHelper.settings().getFreeSell() == 0)
						filtering = 0;
					else {
						tools.showMsg(getString(R.string.cant_see_customer_that_no_this_path), 1, true, activity);
						radioThisPath.setChecked(true);
					}
					break;
				case R.id.radio_exit_factor:
					filtering = 3;

					break;

				case R.id.radio_no_point:
					filtering = 2;
					break;
				case R.id.radio_this_path:
					filtering = 1;

					break;
				case R.id.radio_visited:
					filtering = 4;
					break;

			}
		});
		// A click listener, unlike the change listener, fires even when the radio is already
		// checked, so the factor picker can be opened again.
		radio_exit_factor.setOnClickListener(view -> {
			filtering = 3;
			showExitFactorDialog();

		});

		sortingGroup.setOnCheckedChangeListener((radioGroup, i) -> {
			switch (radioGroup.getCheckedRadioButtonId()) {
				case R.id.radio_alphabet:
					sorting = 0;
					break;
				case R.id.radio_id:
					sorting = 1;
					break;
				case R.id.radio_latestFactor:
					sorting = 5;
					break;
				case R.id.radio_manual_id:
					sorting = 2;
					break;
			}
		});
		btnChange.setOnClickListener(view -> showPathTour());
		// The reload runs first, but it reads the statics already set by the radios, so both it
		// and the save see the same state.
		btn_apply.setOnClickListener(view -> {

			taskRunner.executeTask();

			saveSettings();
			dialog.dismiss();
		});

		btnClose.setOnClickListener(view -> {
			dialog.dismiss();
		});
		dialog.show();

	}

	/**
	 * Lists exit factors with today's date shown. Tapping one stores its id, closes this dialog
	 * and presses btn_apply, which reloads, saves and closes the filter dialog. btn_apply must
	 * therefore already be set by showCustomerFiltering, the only caller.
	 */
	private void showExitFactorDialog() {
		dialogExitFactor = new Dialog(activity);
		dialogExitFactor.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogExitFactor.setContentView(R.layout.dialog_select_exist_factor);
		if (dialogExitFactor.getWindow() != null) {
			dialogExitFactor.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		}
		Button btnGet = dialogExitFactor.findViewById(R.id.btn_get);
		txt_date = dialogExitFactor.findViewById(R.id.txt_date);
		recyclerView_exit_factor = dialogExitFactor.findViewById(R.id.recyclerView);
		LinearLayoutManager exitFactorLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
		recyclerView_exit_factor.setLayoutManager(exitFactorLayoutManager);
		recyclerView_exit_factor.setItemAnimator(new DefaultItemAnimator());
		recyclerView_exit_factor.setHasFixedSize(true);
		selectedDate = tools.getDate(dbHelper.settings().getIsMiladi());
		txt_date.setText(selectedDate);
		fillExitFactor();
		btnGet.setOnClickListener(view -> fillExitFactor());

		txt_date.setOnClickListener(view -> {
			showDatePicker(activity);
		});

		recyclerView_exit_factor.addOnItemTouchListener(
				new RecyclerItemClickListener(activity, (view, position) -> {
					// The position indexes itemExitFactor, which the latest fillExitFactor
					// replaced together with the adapter.
					exitFactorId = itemExitFactor.get(position).getId();

					dialogExitFactor.dismiss();
					btn_apply.performClick();
				}));
		dialogExitFactor.show();
	}

	/**
	 * Replaces both the list and the adapter, so positions in clicks stay in line with the rows
	 * shown.
	 */
	private void fillExitFactor() {
		itemExitFactor = dbHelper.getExitFactors();
		adapterExitFactor adapterExitFactor = new adapterExitFactor(activity, itemExitFactor, dbHelper.settings());
		recyclerView_exit_factor.setAdapter(adapterExitFactor);

	}

	/**
	 * Modal and not cancelable, it is left only through close or filter. The spinners cascade:
	 * choosing an ostan refills the city spinner for that id, and choosing a city refills the path
	 * spinner. After 500 ms the saved state is reloaded and the ostan position selected, and 500
	 * ms later the city position, so that the city list has had time to be refilled for the
	 * selected ostan.
	 */
	private void showPathTour() {
		try {
			Dialog dialog = new Dialog(activity);
			pathTourDialog = dialog;

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_path_tour);
			if (dialog.getWindow() != null) {
				dialog.getWindow().setGravity(Gravity.CENTER);
				dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
			}
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			Button btnfilter = dialog.findViewById(R.id.btn_filter);
			ImageButton btnClose = dialog.findViewById(R.id.btn_close);
			spinner_ostan = dialog.findViewById(R.id.spinner_ostan);
			spinner_city = dialog.findViewById(R.id.spinner_city);
			spinner_path = dialog.findViewById(R.id.spinner_path);
			listview_customerGroup = dialog.findViewById(R.id.listview_customerGroup);
			CheckBox chk_select_all_group = dialog.findViewById(R.id.chk_select_all_group);
			chkB_city = dialog.findViewById(R.id.chkB_city);
			chkB_path = dialog.findViewById(R.id.chkB_path);
			SharedPreferences sharedPreferences = activity.getSharedPreferences("editor", Context.MODE_PRIVATE);
			chkB_city.setChecked(sharedPreferences.getBoolean("chkB_city", false));
			chkB_path.setChecked(sharedPreferences.getBoolean("chkB_path", false));
			fillOstanSpinner();
			fillCitySpinner();
			fillPathSpinner();
			fillCustomerGroupList();
			try {

				Handler handlerOstan = new Handler();
				handlerOstan.postDelayed(() -> {
					// restoreSettings here replaces any filter changes that were not saved with
					// the stored values.
					restoreSettings();
					// A saved position can be past the end once the data has changed, so it is
					// applied only when it is in range.
					if (spinner_ostan.getAdapter().getCount() > idOstanPOS)
						spinner_ostan.setSelection(idOstanPOS);
					Handler handlerCity = new Handler();
					handlerCity.postDelayed(() -> {
						if (spinner_city.getAdapter().getCount() > idCityPOS)
							spinner_city.setSelection(idCityPOS);
					}, 500);
				}, 500);
			} catch (Exception e) {
				Log.e("FragmentTour", Objects.requireNonNull(e.getMessage()));
			}
			spinner_ostan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

					// The index is checked against ostanArray because the adapter list and
					// ostanArray are replaced together but read separately.
					if (i < ostanArray.size()) {
						idOstan = ostanArray.get(i).getId();
						idOstanPOS = i;
						fillCitySpinner();
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {

				}
			});
			spinner_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
					if (i < cityArray.size()) {
						idCity = cityArray.get(i).getId();
						idCityPOS = i;
						fillPathSpinner();
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {
				}
			});
			spinner_path.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
					if (i < pathArray.size()) {
						idPath = pathArray.get(i).getId();
						idPathPOS = i;
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {

				}
			});
			// Sets or clears every group row to match the select-all box.
			chk_select_all_group.setOnCheckedChangeListener((compoundButton, b) -> {
				for (int j = 0; j < customerGroup.size(); j++) {

					listview_customerGroup.setItemChecked(j, b);

				}
			});
			btnClose.setOnClickListener(view -> dialog.dismiss());

			// Reads the spinner selections, storing city and path ids only when their boxes are
			// checked and 0 otherwise. Checked group positions 0 and 2 with ids 3 and 7 build
			// ",3,7", which becomes "3,7". With no group checked the string stays empty, and the
			// next opening checks all groups. An empty city or path spinner gives position -1, so
			// get throws, the exception is logged and the dialog stays open.
			btnfilter.setOnClickListener(view -> {
				try {
					// When there is no ostan at all, nothing changes and the dialog just closes.
					if (spinner_ostan.getAdapter().getCount() > 0) {
						idOstan = ostanArray.get(spinner_ostan.getSelectedItemPosition()).getId();
						if (chkB_city.isChecked())
							idCity = cityArray.get(spinner_city.getSelectedItemPosition()).getId();
						else
							idCity = 0;
						if (chkB_path.isChecked())
							idPath = pathArray.get(spinner_path.getSelectedItemPosition()).getId();
						else
							idPath = 0;
						selectedCustomerGroup = "";
						SparseBooleanArray sparseBooleanArray = listview_customerGroup.getCheckedItemPositions();
						for (int i = 0; i < sparseBooleanArray.size(); i++) {
							if (sparseBooleanArray.valueAt(i))
								selectedCustomerGroup += "," + customerGroup.get(sparseBooleanArray.keyAt(i)).getId();
						}
						// Removes the leading comma; an empty string is left as it is.
						if (selectedCustomerGroup.length() > 1)
							selectedCustomerGroup = selectedCustomerGroup.substring(1);

						activity.getSharedPreferences("editor", Context.MODE_PRIVATE).edit()
								.putBoolean("chkB_city", chkB_city.isChecked())
								.putBoolean("chkB_path", chkB_path.isChecked()).apply();
						saveSettings();
						taskRunner.executeTask();
					}
					dialog.dismiss();
				} catch (Exception e) {
					Log.e("FragmentTour", Objects.requireNonNull(e.getMessage()));
				}
			});

			dialog.show();
		} catch (Exception ex) {
			Log.e("FragmentTour", Objects.requireNonNull(ex.getMessage()));
		}
	}

	/**
	 * Uses the Gregorian picker when isMiladi is set and the Persian date picker library
	 * otherwise. Both write the date as yyyy/MM/dd with Latin digits, padding month and day to two
	 * places.
	 */
	private void showDatePicker(Context context) {

		if (dbHelper.settings().getIsMiladi()) {
			final Calendar c = Calendar.getInstance();
			int mYear = c.get(Calendar.YEAR); // current year
			int mMonth = c.get(Calendar.MONTH); // current month
			int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
			DatePickerDialog datePickerDialog = new DatePickerDialog(context,
					(view, year, monthOfYear, dayOfMonth) -> {
						// show the picked date as yyyy/MM/dd in the date text
						monthOfYear = monthOfYear + 1;
						// Calendar months start at 0, so monthOfYear 2 becomes 3 and is padded to
						// "03".
						String month = monthOfYear < 10 ? "0" + monthOfYear : "" + monthOfYear;
						String day = dayOfMonth < 10 ? "0" + dayOfMonth : "" + dayOfMonth;
						selectedDate = tools.convertToEnglishDigits(year + "/" + month + "/" + day);
						txt_date.setText(selectedDate);
					}, mYear, mMonth, mDay);
			datePickerDialog.show();
		} else {


			new PersianDatePickerDialog(context).setPositiveButtonString(context.getString(R.string.select)).setNegativeButton(context.getString(R.string.havaleh_cancel))
					.setTodayButton(context.getString(R.string.today)).setTodayButtonVisible(true).setMaxYear(-1)
					.setMinYear(1380).setActionTextColor(Color.GRAY).setTypeFace(MainActivity.fontBold)
					.setListener(new Listener() {
						@Override
						public void onDateSelected(PersianCalendar persianCalendar) {
							String month = persianCalendar.getPersianMonth() < 10 ? "0" + persianCalendar.getPersianMonth() : "" + persianCalendar.getPersianMonth();
							String day = persianCalendar.getPersianDay() < 10 ? "0" + persianCalendar.getPersianDay() : "" + persianCalendar.getPersianDay();
							selectedDate = tools.convertToEnglishDigits(persianCalendar.getPersianYear() + "/" + month + "/" + day);
							txt_date.setText(selectedDate);
						}

						@Override
						public void onDismissed() {
						}
					}).show();
		}
	}

	/**
	 * Reads the last update date and time from settings named "update-" plus the database name,
	 * and shows the alert when tools.getUpdateTime says an update is due. upDate also gates
	 * whether setAdapterList shows the list.
	 */
	private void updateAlert() {
		SettingsData settingsData = new SettingsData(activity, "update-" + dbHelper.settings().getDbName());
		upDate = settingsData.getDataString("upDate", "");
		upTime = settingsData.getDataString("upTime", "");
		Log.i("upDate", upDate);
		Log.i("upTime", upTime);
		boolean needUpdate = tools.getUpdateTime(upDate, upTime, dbHelper.settings().getIsMiladi());
		if (needUpdate) {
			showUpdateAlert();
		}
	}

	/**
	 * Uses item_spinner for both the closed and the dropdown row.
	 */
	private void setSpinnerAdapter(Spinner spinner, List<String> inputArray) {
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(activity, R.layout.item_spinner, inputArray);
		arrayAdapter.setDropDownViewResource(R.layout.item_spinner);
		spinner.setAdapter(arrayAdapter);
	}

	/**
	 * Names are added in array order, so spinner position i maps to ostanArray.get(i). The same
	 * holds for the city and path spinners.
	 */
	private void fillOstanSpinner() {
		List<String> inputArray = new ArrayList<>();
		ostanArray = dbHelper.getOstan(true);
		for (int i = 0; i < ostanArray.size(); i++) {
			inputArray.add(ostanArray.get(i).getname());

		}
		setSpinnerAdapter(spinner_ostan, inputArray);
	}

	private void fillCitySpinner() {
		List<String> inputArray = new ArrayList<>();
		// Reads the static idOstan, so the ostan must be chosen before this runs; fillPathSpinner
		// likewise depends on idCity.
		cityArray = dbHelper.getCity(idOstan, true);
		for (int i = 0; i < cityArray.size(); i++) {
			inputArray.add(cityArray.get(i).getname());
		}
		setSpinnerAdapter(spinner_city, inputArray);
	}

	private void fillPathSpinner() {
		List<String> inputArray = new ArrayList<>();
		pathArray = dbHelper.getPart(idCity, true);
		for (int i = 0; i < pathArray.size(); i++) {
			inputArray.add(pathArray.get(i).getname());
		}
		setSpinnerAdapter(spinner_path, inputArray);
	}

	/**
	 * Builds a multi-choice list whose positions match customerGroup. The check wraps both strings
	 * in commas: saved "3,17" gives ",3,17,", which contains ",17," but not ",1,", so id 1 is not
	 * matched by 17.
	 */
	private void fillCustomerGroupList() {
		List<String> inputArray = new ArrayList<>();
		customerGroup = dbHelper.getCustomerGroup();
		for (int i = 0; i < customerGroup.size(); i++) {
			inputArray.add(customerGroup.get(i).getname());

		}
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(activity, R.layout.item_listview, inputArray) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				return view;

			}
		};
		listview_customerGroup.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listview_customerGroup.setAdapter(arrayAdapter);
		// With no saved selection all groups are checked; otherwise only the saved ids
		for (int i = 0; i < inputArray.size(); i++) {
			if (!selectedCustomerGroup.isEmpty()) {

				if (("," + selectedCustomerGroup + ",").contains("," + customerGroup.get(i).getId() + ","))
					listview_customerGroup.setItemChecked(i, true);
			} else
				listview_customerGroup.setItemChecked(i, true);


		}
	}

	/**
	 * Writes asynchronously with apply. The keys match restoreSettings, and the city and path
	 * boxes are stored separately in showPathTour.
	 */
	private void saveSettings() {
		activity.getSharedPreferences("editor", Context.MODE_PRIVATE).edit()
				.putInt("filtering", filtering)
				.putInt("sorting", sorting)
				.putInt("idOstan", idOstan)
				.putInt("idCity", idCity)
				.putInt("idPath", idPath)
				.putInt("idOstanPOS", idOstanPOS)
				.putInt("idCityPOS", idCityPOS)
				.putInt("idPathPOS", idPathPOS)
				.putInt("exitFactorId", exitFactorId)
				.putString("selectedCustomerGroup", selectedCustomerGroup)
				.apply();

	}

	/**
	 * Missing keys give filtering 1, sorting and ids 0, and an empty group selection.
	 */
	private void restoreSettings() {
		SharedPreferences prefs = activity.getSharedPreferences("editor", Context.MODE_PRIVATE);
		filtering = prefs.getInt("filtering", 1);
		sorting = prefs.getInt("sorting", 0);
		idOstan = prefs.getInt("idOstan", 0);
		idCity = prefs.getInt("idCity", 0);
		idPath = prefs.getInt("idPath", 0);
		idOstanPOS = prefs.getInt("idOstanPOS", 0);
		idCityPOS = prefs.getInt("idCityPOS", 0);
		idPathPOS = prefs.getInt("idPathPOS", 0);
		exitFactorId = prefs.getInt("exitFactorId", 0);
		selectedCustomerGroup = prefs.getString("selectedCustomerGroup", "");

	}

	/**
	 * Clears the static factor totals of ActivityFactorNew. While a visit advice is pending, ends
	 * the visit through the static adapter, then checks tracking. An exception from any step is
	 * logged, and super.onResume still runs.
	 */
	@Override
	public void onResume() {
		try {
			ActivityFactorNew.factorOffer = 0;
			ActivityFactorNew.factorSum = 0;
			ActivityFactorNew.factorPayable = 0;
			if (MainActivity.visitAdviceState > 0) {
				adapter.endVisit(filtering);
			}
			tools.checkTracking(activity, dbHelper.settings().isTracker(), dbHelper.settingsGps(), true);

		} catch (Exception ex) {
			Log.e("FragmentTour", Objects.requireNonNull(ex.getMessage()));
		}
		super.onResume();
	}

	/**
	 * Runs again on each invalidateOptionsMenu that opening or closing the search triggers, and
	 * isFocus picks which layout is shown. Typed text reloads the list synchronously on the main
	 * thread instead of through TaskRunner.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_search, menu);
		item = menu.findItem(R.id.app_bar_search);
		searchView = (SearchView) menu.findItem(R.id.app_bar_search).getActionView();
		MenuItem itemnotif = menu.findItem(R.id.app_bar_notification);
		MenuItem item_delete_ss = menu.findItem(R.id.app_bar_qr_coder);
		item_delete_ss.setVisible(true);
		itemnotif.setVisible(true);
		if (isFocus) {
			item_delete_ss.setVisible(false);
			itemnotif.setVisible(false);
			MainActivity.txt_title.setVisibility(View.GONE);
			searchView.requestFocus();
			searchView.setIconified(false);
		} else {
			item_delete_ss.setVisible(true);
			itemnotif.setVisible(true);
			MainActivity.txt_title.setVisibility(View.VISIBLE);
		}
		item_delete_ss.setOnMenuItemClickListener(menuItem -> {
			try {
				if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
					activity.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.CAMERA}, 6);
				} else {
					showScanner();
				}
			} catch (Exception e) {
				Log.e("FragmentTour", Objects.requireNonNull(e.getMessage()));
			}
			return false;
		});
		searchView.setOnSearchClickListener(view -> {
			card_searchItem.setVisibility(View.VISIBLE);
			searchView.requestFocus();
			isFocus = true;
			activity.invalidateOptionsMenu();
		});
		// Closing clears searchStr without reloading; the search card is hidden only when the text
		// was already empty.
		searchView.setOnCloseListener(() -> {
			if (searchStr.isEmpty())
				card_searchItem.setVisibility(View.GONE);
			searchStr = "";
			isFocus = false;
			activity.invalidateOptionsMenu();
			return false;
		});
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String s) {

				searchStr = s;
				// The search card stays visible while the search view is focused, even with empty
				// text.
				if (s.isEmpty() && !isFocus) {
					card_searchItem.setVisibility(View.GONE);
				} else {
					card_searchItem.setVisibility(View.VISIBLE);

				}
				if (isFocus) {
					equal = false;
					FillList(equal);
					setAdapterList();
				}
				return false;
			}

			@Override
			public boolean onQueryTextSubmit(String s) {
				return false;
			}
		});
		// Request code 32, whose result code 32 starts the update checker in onActivityResult.
		itemnotif.setOnMenuItemClickListener(menuItem -> {
			Intent intent = new Intent(activity, ActivityNotificationCenter.class);
			startActivityForResult(intent, 32);
			return false;
		});
	}


	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
	}


	/**
	 * Code 2 comes from ActivityAddCustomer: result 1 carries a customerId shown in the QR dialog,
	 * and any other result recounts and reloads. Code 32 runs an update check, and 333 comes from
	 * the update alert.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {
		if (requestCode == 2) {
			if (resultCode == 1) {
				showCustomerByQR(data.getStringExtra("customerId"), filtering);
			} else {
				customerCount = dbHelper.getCustomerCount();
				taskRunner.executeTask();
			}
		} else if (requestCode == 32) {
			if (resultCode == 32) {

				ApplicationUpdateChecker applicationUpdateChecker = new ApplicationUpdateChecker();
				applicationUpdateChecker.setContext(activity, dbHelper, true);
				applicationUpdateChecker.execute("");
			}

		} else if (requestCode == 333) {
			if (!MainActivity.dismissUpdateAlert)
				updateAlert();
			taskRunner.executeTask();
		}
	}

	/**
	 * Builds the dialog and CodeScanner once and reuses them. Each call restarts the preview and
	 * sets the callbacks again. The decode callback hops to the UI thread, and a result of three
	 * characters or fewer closes the dialog without a lookup.
	 */
	private void showScanner() {
		if (dialog_scanner == null) {
			dialog_scanner = new Dialog(activity, R.style.Theme_Dialog);

			dialog_scanner.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog_scanner.setContentView(R.layout.dialog_scanner);
			if (dialog_scanner.getWindow() != null) {
				dialog_scanner.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
				dialog_scanner.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			}
			dialog_scanner.setCanceledOnTouchOutside(true);
			dialog_scanner.setCancelable(true);
			CodeScannerView scannerView = dialog_scanner.findViewById(R.id.scanner_view);

			mCodeScanner = new CodeScanner(activity, scannerView);
			mCodeScanner.setAutoFocusEnabled(true);


		}

		mCodeScanner.startPreview();
		dialog_scanner.show();
		mCodeScanner.setDecodeCallback(result -> {
			try {
				activity.runOnUiThread(() -> {
					dialog_scanner.dismiss();
					if (result.getText().length() > 3)
						showCustomerByQR(result.getText(), filtering);
				});
			} catch (Exception e) {
				Log.e("errorScanner", Objects.requireNonNull(e.getMessage()));
			}
		});
		// The preview stops on any dismissal, including back and an outside touch.
		dialog_scanner.setOnDismissListener(dialog -> mCodeScanner.stopPreview());

	}

	/**
	 * Opens a full-screen scanner with the back camera and applies the same
	 * more-than-three-characters rule before the lookup.
	 */
	private void startScan() {
		MaterialBarcodeScanner materialBarcodeScanner = new MaterialBarcodeScannerBuilder()
				.withActivity(activity)
				.withEnableAutoFocus(true)
				.withBleepEnabled(true)
				.withBackfacingCamera()
				.withText("Scanning...")
				.withResultListener(barcode -> {

					if (barcode.rawValue.length() > 3)
						showCustomerByQR(barcode.rawValue, filtering);
				})
				.build();
		materialBarcodeScanner.startScan();

	}

	/**
	 * Removes "zar$" and the configured BarCodeUniqueCode from the scanned text and searches with
	 * the rest, with equal set to true. For example, with code "ABC", "zar$ABC123" becomes "123".
	 * The filtering parameter hides the static field. A dialog opens only when a customer matches;
	 * otherwise a toast is shown.
	 */
	private void showCustomerByQR(final String result, int filtering) {
		final Dialog dialog = new Dialog(activity, R.style.Theme_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_customer_by_qr);

		if (dialog.getWindow() != null) {
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		dialog.setCancelable(true);
		RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity,
				LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setHasFixedSize(true);
		String BarCodeUniqueCode = dbHelper.settings().getBarCodeUniqueCode();
		String resultString = result.replace("zar$", "");
		resultString = resultString.replace(BarCodeUniqueCode, "");
		ArrayList<itemCustomerList> customerList = dbHelper.getCustomers(resultString, filtering, sorting, idOstan, idCity, idPath, selectedCustomerGroup, true, exitFactorId, 0, searchItem, 0, false,false);
		if (!customerList.isEmpty()) {
			recyclerView.setAdapter(new adapterCustomers(activity, customerList, dbHelper.settings(), this, null, true, false, exitFactorId));
			dialog.show();
		} else {
			Toast.makeText(activity, R.string.customer_not_found_with_this_qr, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Stores the spinner in hud. TaskRunner reads it right after this call to know which one to
	 * dismiss.
	 */
	public void showDialog(Context context) {
		hud = KProgressHUD.create(context)
				.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
				.setMaxProgress(100)
				.setCancellable(true)
				.setDimAmount(0.5f)
				.show();
	}

	/**
	 * Not cancellable, so it stays until the send step dismisses it.
	 */
	public void showDialogSend(Context context) {
		hudSend = KProgressHUD.create(context)
				.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
				.setLabel(context.getString(R.string.sending_str))
				.setMaxProgress(100)
				.setCancellable(false)
				.setDimAmount(0.5f)
				.show();
	}


	/**
	 * With a forced update the positive label is empty, so AlertDialog shows no such button and
	 * the only way out is to update. Request code 333 reloads on return.
	 */
	private void showUpdateAlert() {
		String msgString = dbHelper.settings().getForceUpdate() == 0 ? activity.getString(R.string.update_msg) : activity.getString(R.string.update_msg_force);
		new AlertDialog.Builder(activity)
				.setTitle(activity.getString(R.string.warning))
				.setMessage(msgString)
				.setCancelable(false)
				.setPositiveButton(dbHelper.settings().getForceUpdate() == 0 ? activity.getString(R.string.yes) : "", (dialog, id) -> {


				})
				.setNegativeButton(activity.getString(R.string.new_update), (dialog, which) -> startActivityForResult(new Intent(activity, ActivityUpdate.class), 333))
				.create().show();
	}

	/**
	 * Opens the point in any app that handles geo URIs; with no such app startActivity throws.
	 */
	public static void gotoLocation(double lat, double lon, Context context) {
		String uri = "geo:?q=" + lat + "," + lon;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		context.startActivity(intent);
	}

	/**
	 * A latitude of 0 is taken as no fix yet. It is checked again on confirm since the location
	 * may change while the dialog is open. The point is saved locally first, and only a positive
	 * row id leads to the server send.
	 */
	public void insertLocation(final int customerId) {
		if (MainActivity.latitude != 0) {

			new AlertDialog.Builder(activity)
					.setTitle(activity.getString(R.string.submit_customer_location))
					.setMessage(activity.getString(R.string.do_you_want_submit_customer_location) + "\n"
							+ activity.getString(R.string.str126) + " " + MainActivity.latitude + "\n" + activity.getString(R.string.str125) + " " + MainActivity.longitude)
					.setCancelable(false)
					.setPositiveButton(activity.getString(R.string.yes), (dialog, id) -> {
						if (MainActivity.latitude != 0) {
							long PointId = dbHelper.insertCustomerPoint(customerId, MainActivity.latitude, MainActivity.longitude);
							if (PointId > 0) {
								sendLocationPointRunner.executeTask(customerId);
							} else
								Toast.makeText(activity, activity.getString(R.string.manage_msg_send_error2), Toast.LENGTH_SHORT).show();

						} else
							Toast.makeText(activity, activity.getString(R.string.getting_current_location), Toast.LENGTH_SHORT).show();
					})
					.setNegativeButton(getString(R.string.no), (dialog, id) -> {
					})
					.create().show();
		} else
			Toast.makeText(activity, activity.getString(R.string.getting_current_location), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Code 1 comes from the map button: a grant clicks it again to open the map, and a denial
	 * shows a message. For code 5 only a denial is handled.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 1:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					imgB_map.performClick();
				}
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED)
					tools.showMsg(getString(R.string.no_map_available_no_permission_to_access_gps), 1, false, activity);
				break;
			case 5:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
					tools.showMsg(getString(R.string.no_map_available_no_permission_to_access_gps), 1, false, activity);
				}
				break;
		}
	}

	/**
	 * The single-thread executor runs loads one at a time in submission order. futureTask holds
	 * only the latest load.
	 */
	public class TaskRunner {
		private final ExecutorService executor = Executors.newSingleThreadExecutor();
		private final Handler handler = new Handler(Looper.getMainLooper());
		private Future<?> futureTask;

		/**
		 * Each run shows a new spinner and keeps it in hud, and the posted step dismisses the
		 * spinner shown by its own run.
		 */
		public void executeTask() {
			showDialog(activity);
			final KProgressHUD taskHud = hud;
			futureTask = executor.submit(() -> {
				FillList(equal);

				handler.post(() -> {
					setAdapterList();
					if (taskHud != null)
						taskHud.dismiss();
				});
			});
		}

		/**
		 * Interrupts only the latest load and dismisses the spinner currently in hud.
		 * onDestroyView calls it.
		 */
		public void cancelTask() {
			if (futureTask != null && !futureTask.isDone()) {
				futureTask.cancel(true);
				handler.post(() -> {
					if (hud != null)
						hud.dismiss();
				});
			}
		}
	}

	/**
	 * Sends a saved point to the server off the main thread. serverId is written on the worker and
	 * read in the posted step. The list is then reloaded synchronously with a new adapter, without
	 * setAdapterList, so the counts and path label are not refreshed.
	 */
	public class SendLocationPointRunner {
		private final ExecutorService executor = Executors.newSingleThreadExecutor();
		private final Handler handler = new Handler(Looper.getMainLooper());
		int serverId;
		private Future<?> futureTask;

		public void executeTask(int customerId) {
			showDialogSend(activity);
			futureTask = executor.submit(() -> {
				WebService webService = new WebService(activity);
				// The server send is attempted only when the service is reachable. Otherwise
				// serverId stays 0, and only the local insert has happened.
				serverId = 0;
				if (webService.isReachable()) {
					try {
						int Id = customerId;
						serverId = dbHelper.sendCustomerPoint(webService, false, Id, dbHelper.settings().getVisitorId(), dbHelper.settings().getUserId());
					} catch (Exception e) {
						Log.e("FragmentTour", Objects.requireNonNull(e.getMessage()));
					}
				}
				handler.post(() -> {
					// The first toast reports the local save every time; the second appears only
					// when the server returned a positive id.
					Toast.makeText(activity, R.string.customer_location_submited_successfully, Toast.LENGTH_SHORT).show();
					if (serverId > 0)
						Toast.makeText(activity, R.string.customer_send_msg, Toast.LENGTH_SHORT).show();
					equal = false;
					FillList(equal);
					adapter = new adapterCustomers(activity, itemsCustomer, dbHelper.settings(), FragmentTour.this, null, true, false, exitFactorId);
					recyclerView.setAdapter(adapter);
					hudSend.dismiss();
				});
			});
		}

		public void cancelTask() {
			if (futureTask != null && !futureTask.isDone()) {
				futureTask.cancel(true);
				handler.post(() -> {
					if (hudSend != null)
						hudSend.dismiss();
				});
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.v(this.getClass().getSimpleName(), "onPause()");
	}

	/**
	 * Closes the database and stops both runners. The static searchView and adapter are cleared
	 * because they would otherwise outlive the view. Removing the handler's callbacks keeps the
	 * delayed path tour from opening after the view is gone.
	 */
	@Override
	public void onDestroyView() {
		if (dbHelper != null) {
			dbHelper.close();
			dbHelper = null;
		}
		if (taskRunner != null) {

			taskRunner.cancelTask();
			// After shutdown no new task is accepted, so the field is set to null and onCreateView
			// builds a new runner.
			taskRunner.executor.shutdown();
			taskRunner = null;
		}
		if (sendLocationPointRunner != null) {
			sendLocationPointRunner.cancelTask();
			sendLocationPointRunner.executor.shutdown();
			sendLocationPointRunner = null;
		}
		searchView = null;
		adapter = null;
		if (dialog_scanner != null) {

			dialog_scanner.dismiss();
			dialog_scanner = null;
		}
		if (dialogExitFactor != null) {

			dialogExitFactor.dismiss();
			dialogExitFactor = null;
		}
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	/**
	 * POST_NOTIFICATIONS is a runtime permission only from API 33, so on older versions nothing is
	 * requested.
	 */
	private void requestNotificationPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			if (ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.POST_NOTIFICATIONS)
					!= PackageManager.PERMISSION_GRANTED) {

				requestPermissionLauncher.launch(
						android.Manifest.permission.POST_NOTIFICATIONS);
			}
		}
	}
}
