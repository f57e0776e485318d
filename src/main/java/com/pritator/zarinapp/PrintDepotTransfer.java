/*
 * Builds a printable view of one depot transfer. When the screen is created it opens the database
 * and gives every label a shared asset typeface and a user-chosen text size. It then fills in the
 * company header and logo, loads the transfer rows for the intent's depotId and sendState, and
 * shows the first row's items in a RecyclerView. The fields hold the views found in onCreate and
 * the loaded data, and onDestroy closes the database helper that onCreate opened. Once the content
 * layout has been laid out, a UiActionRunnable with code 21 is queued to run on it.
 */
package com.pritator.zarinapp;

import app.util.TextUtils2;

import app.model.CompanyInfo;
import app.model.DepotItem;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.UiActionRunnable;
import app.ui2.SwipeItemAdapter;

import java.util.ArrayList;

import app.db.DatabaseHelper;
import app.db.AppUtils;

public class PrintDepotTransfer extends Activity {

	public static Bitmap cachedBitmap;
	public Typeface typeface;
	public TextView headerView
			,subtitleView
			,ticketView
			,dateView
			,titleView
			,payerView
			,dateLabelView
			,numberView
			,stateView;

	public TextView infoView
			,depotIdView
			,totalView
			,priceView
			,sendTimeView
			,noteView;

	public LinearLayout firstRowLayout;
	public LinearLayout secondRowLayout;
	public LinearLayout thirdRowLayout;
	public LinearLayout noteLayout;


	public Button firstButton;
	public Button secondButton;
	public ArrayList<DepotItem> items;
	public ImageView imageView;
	/**
	 * Starts at 0 and is replaced by the "depotId" intent extra in onCreate, which also falls back
	 * to 0 when the extra is absent.
	 */
	public int depotId = 0;
	public RecyclerView recyclerView;
	public int textSize;

	public PrintDepotTransfer activity;
	public LinearLayout contentLayout;
	public int sendState;
	public DatabaseHelper database;

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.activity = this;
		AppUtils.setupActivity(this);

		setContentView(R.layout.print_depot_transfer);
		this.database = new DatabaseHelper(this.activity);
		// A non-null bundle means the activity is being recreated. In that case the helper is
		// rebuilt from the application context, using the database name saved under "dbName" in
		// the "Main" preferences (or "" if none). createTables failures are only printed, so the
		// screen still builds.
		if (bundle != null) {
			SharedPreferences sharedPreferences = this.getApplicationContext().getSharedPreferences("Main", 0);
			this.database = new DatabaseHelper(this.getApplicationContext(), sharedPreferences != null ? sharedPreferences.getString("dbName", "") : "");
			try {
				this.database.createTables();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}


		this.typeface = Typeface.createFromAsset(getAssets(), "fonts/" + getString(R.string.typeface));



		this.firstButton =  findViewById(R.id.text_1);
		this.secondButton =  findViewById(R.id.text_2);

		headerView = (TextView) findViewById(R.id.depot_transfer_title);
		subtitleView = (TextView) findViewById(R.id.use_site_title2);
		ticketView = (TextView) findViewById(R.id.depot_transfer_first);
		dateView = (TextView) findViewById(R.id.depot_transfer_datePrint);
		noteView = (TextView) findViewById(R.id.use_site_first1);
		imageView = (ImageView) findViewById(R.id.image);

		titleView = (TextView) findViewById(R.id.text_title);
		payerView = (TextView) findViewById(R.id.text_payer);
		dateLabelView = (TextView) findViewById(R.id.text_date);
		numberView = (TextView) findViewById(R.id.text_number);
		stateView = (TextView) findViewById(R.id.text_state);

		infoView = (TextView) findViewById(R.id.depot_info);
		depotIdView = (TextView) findViewById(R.id.text_use_site_number);
		totalView = (TextView) findViewById(R.id.text_depot_total);
		priceView = (TextView) findViewById(R.id.text_price);
		sendTimeView = (TextView) findViewById(R.id.text_send_time);

		this.contentLayout =  findViewById(R.id.content);
		this.noteLayout =  findViewById(R.id.layout_first);
		this.firstRowLayout =  findViewById(R.id.first_row);
		this.secondRowLayout =  findViewById(R.id.second_row);
		this.thirdRowLayout =  findViewById(R.id.third_row);
		recyclerView = findViewById(R.id.depot_transfer_recycler);


		// Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps the rows in normal, not
		// reversed, order.
		LinearLayoutManager layoutManager = new LinearLayoutManager(this, 1, false);
		recyclerView.setLayoutManager(layoutManager);
		TextUtils2.setupRecyclerView(recyclerView);
		recyclerView.setHasFixedSize(true);

		headerView.setTypeface(this.typeface);
		subtitleView.setTypeface(this.typeface);
		ticketView.setTypeface(this.typeface);
		dateView.setTypeface(this.typeface);
		titleView.setTypeface(this.typeface);
		payerView.setTypeface(this.typeface);
		dateLabelView.setTypeface(this.typeface);
		numberView.setTypeface(this.typeface);
		stateView.setTypeface(this.typeface);
		infoView.setTypeface(this.typeface);
		depotIdView.setTypeface(this.typeface);
		totalView.setTypeface(this.typeface);
		priceView.setTypeface(this.typeface);
		sendTimeView.setTypeface(this.typeface);
		noteView.setTypeface(this.typeface);
		firstButton.setTypeface(this.typeface);
		secondButton.setTypeface(this.typeface);


		this.items = new ArrayList<>();
		this.depotId = getIntent().getIntExtra("depotId", 0);
		getIntent().getStringExtra("factorType");
		this.sendState = getIntent().getIntExtra("sendState", 0);
		// print font size setting (steps of 4sp)
		this.textSize = (this.getSharedPreferences("editor", 0).getInt("fontSizePrint", 3) * 4) + 4;
		// Unit 2 is TypedValue.COMPLEX_UNIT_SP. With the default stored level of 3 the size is
		// 3*4+4 = 16sp, and level 0 gives 4sp. stateView is not in this list, so it keeps the size
		// set in its layout.
		headerView.setTextSize(2, (float) this.textSize);
		subtitleView.setTextSize(2, (float) this.textSize);
		ticketView.setTextSize(2, (float) this.textSize);
		dateView.setTextSize(2, (float) this.textSize);
		titleView.setTextSize(2, (float) this.textSize);
		payerView.setTextSize(2, (float) this.textSize);
		dateLabelView.setTextSize(2, (float) this.textSize);
		numberView.setTextSize(2, (float) this.textSize);
		infoView.setTextSize(2, (float) this.textSize);
		depotIdView.setTextSize(2, (float) this.textSize);
		totalView.setTextSize(2, (float) this.textSize);
		priceView.setTextSize(2, (float) this.textSize);
		sendTimeView.setTextSize(2, (float) this.textSize);
		noteView.setTextSize(2, (float) this.textSize);
		firstButton.setTextSize(2, (float) this.textSize);
		secondButton.setTextSize(2, (float) this.textSize);
		CompanyInfo companyInfo = this.database.getCompanyInfo();
		// Shows the "Date: " prefix followed by the settings' date text.
		TextUtils2.appendAndSetText(new StringBuilder().append(getString(R.string.date)).append(": "), this.database.settings.dateText, dateLabelView);
		TextUtils2.appendAndSetText(new StringBuilder().append(getString(R.string.depot_num_s)).append(" ").append(getString(R.string.transfer)).append(" "), this.database.settings.transferLabel, numberView);
		TextUtils2.appendAndSetText(new StringBuilder().append(getString(R.string.company)).append(" ").append(getString(R.string.factor)).append(": "), companyInfo.header, payerView);
		titleView.setText(companyInfo.name);


		// The logo is stored as Base64 text and decoded with default flags into image bytes. An
		// empty string hides the ImageView entirely instead of leaving a blank space.
		if (!companyInfo.logo.equals("")) {
			byte[] decode = Base64.decode(companyInfo.logo, 0);
			Bitmap decodeByteArray = BitmapFactory.decodeByteArray(decode, 0, decode.length);
			this.imageView.setImageBitmap(decodeByteArray);
		} else this.imageView.setVisibility(View.GONE);

		// Only element 0 of the returned list is read below. An empty result throws
		// IndexOutOfBoundsException at the next line, before any of the item fields are filled.
		ArrayList<DepotItem> arrayList = this.database.getDepotTransfers(this.sendState, (long) this.depotId, false);
		this.items = arrayList;
		// "No. Transfer" shows the loaded transfer's server number (nothing sets settings.transferLabel).
		TextUtils2.appendAndSetText(new StringBuilder().append(getString(R.string.depot_num_s)).append(" ").append(getString(R.string.transfer)).append(" "), arrayList.get(0).serverId, numberView);
		// The adapter receives the first row's kalas list together with the same print text size,
		// so list rows match the header labels.
		SwipeItemAdapter SwipeItemAdapter = new SwipeItemAdapter(this.activity, arrayList.get(0).kalas, textSize, 1);
		this.recyclerView.setAdapter(SwipeItemAdapter);


		// An empty StringBuilder prefix and an empty suffix leave just the numeric depotId in this
		// view.
		TextUtils2.appendAndSetText(new StringBuilder(), this.depotId, "", depotIdView);
		TextUtils2.appendAndSetText(new StringBuilder().append(getString(R.string.sum)).append(": "), arrayList.get(0).sum, totalView);
		// The price comes from the settings, not from the transfer row. The send time is the
		// current date at the moment the screen opens, not a stored value.
		priceView.setText(getString(R.string.price) + ": " + AppUtils.formatNumber(this.database.settings.priceValue));
		sendTimeView.setText(getString(R.string.send_time) + ": " + AppUtils.today());

		// When hideStateFlag is 1 the view is hidden, but the text below is still assigned, so it
		// appears again if the view is made visible.
		if (this.database.settings.hideStateFlag == 1) stateView.setVisibility(View.GONE);
		if (this.database.settings.stateMode == 0)
			stateView.setText(getString(R.string.temp_use_site));
		else stateView.setText(getString(R.string.underfactor_article));

		// An empty description hides the whole note row layout, not only the text view.
		if (arrayList.get(0).description.equals("")) noteLayout.setVisibility(View.GONE);
		else noteView.setText(arrayList.get(0).description);

		// The two buttons are labelled with the names looked up for the row's two anbar ids, in
		// the order anbarId1 then anbarId2.
		this.firstButton.setText(this.database.getAnbarName(arrayList.get(0).anbarId1));
		this.secondButton.setText(this.database.getAnbarName(arrayList.get(0).anbarId2));


		// Posting to contentLayout defers the runnable until after the current layout pass, so it
		// runs on views that already hold the filled-in text and sizes.
		this.contentLayout.post(new UiActionRunnable(21, this));

	}


	@Override
	public final void onDestroy() {
		// Closes the helper created in onCreate before the framework tears down the activity.
		this.database.close();
		super.onDestroy();
	}

	@Override
	public final void onResume() {
		// Adds nothing beyond the superclass; all setup happens once in onCreate.
		super.onResume();
	}


}
