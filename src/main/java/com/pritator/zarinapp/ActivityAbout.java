/*
 * Shows the app's about screen: it opens a database helper, labels the version line with the
 * installed package's version name and puts trailing icons on three buttons. It also attaches a
 * separate AboutClickListener to each of seven tappable views, each tagged with its own integer
 * code from 0 to 6. When the activity is recreated from saved state, the helper is reopened on the
 * database name stored under "dbName" in the "Main" preferences. onDestroy closes whichever helper
 * onCreate ended up holding.
 */
package com.pritator.zarinapp;

import app.listeners.AboutClickListener;

import app.compat.DrawableUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.db.DatabaseHelper;
import app.db.AppUtils;

public class ActivityAbout extends Activity {
	
	public static final int DEFAULT_STATE=0;
	public ActivityAbout activity;
	
	public DatabaseHelper database;
	public String versionName = "";
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		activity=this;
		AppUtils.setupActivity(activity);
		setContentView(R.layout.activity_about);
		
		database = new DatabaseHelper(getApplicationContext());
		try {
			database.createTables();
		}
		catch (Exception e) {e.printStackTrace();}
		// Only on recreation is the first helper closed and replaced by one bound to the stored
		// database name. If the preference is missing, the stored default is passed as the name.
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

		TextView version=(TextView)findViewById(R.id.about_text_version);
		TextView aboutService=(TextView)findViewById(R.id.about_text_companyinfo);
		Button buttonWeb = (Button)findViewById(R.id.about_button_web);
		Button buttonGap = (Button)findViewById(R.id.about_button_gap);
		Button buttonFacebook = (Button)findViewById(R.id.about_button_facebook);
		ImageView companyLogo = (ImageView) findViewById(R.id.about_image_company);
		ImageView github = (ImageView) findViewById(R.id.about_image_github);
		ImageView telegram = (ImageView) findViewById(R.id.about_image_telegram);

		buttonWeb.setCompoundDrawablesWithIntrinsicBounds(null,null, DrawableUtils.getDrawable(activity, R.drawable.ic_website_black),null);
		buttonGap.setCompoundDrawablesWithIntrinsicBounds(null, null,DrawableUtils.getDrawable(activity, R.drawable.button_direct_gap_copy),null);
		buttonFacebook.setCompoundDrawablesWithIntrinsicBounds(null, null,DrawableUtils.getDrawable(activity, R.drawable.button_direct_facebook_copy),null);
		
		// If the package lookup throws, versionName keeps its initial "" and the label just gets a
		// trailing space.
		try{

			versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
					0).versionName;
		}
		catch (Exception e) {
			Log.i("log", "ex in main.check version:"+e.getMessage());
		}
		
		// Appends to the text already in the layout, so the label's own wording stays as a prefix
		// to the version.
		version.setText(version.getText()+" "+versionName);
		
		aboutService.setOnClickListener(new AboutClickListener(activity,0));
		buttonWeb.setOnClickListener(new AboutClickListener(activity,1));
		buttonGap.setOnClickListener(new AboutClickListener(activity,2));
		buttonFacebook.setOnClickListener(new AboutClickListener(activity,3));
		github.setOnClickListener(new AboutClickListener(activity,4));
		companyLogo.setOnClickListener(new AboutClickListener(activity,5));
		telegram.setOnClickListener(new AboutClickListener(activity,6));

	}
	@Override
	public final void onResume() {

		super.onResume();
	}
	@Override
	public final void onDestroy(){
		// Closes the helper assigned last in onCreate, which is the reopened one after a
		// recreation.
		database.close();
		super.onDestroy();
	}
}
