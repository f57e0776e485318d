/*
 * Packs many unrelated callbacks into one object. The kind set at construction says which screen
 * target is, and each interface method casts target to that screen's class. A holder therefore
 * only works for the callbacks its kind was built for, and a mismatch fails at the cast. Search,
 * navigation, location, pin, scan and download events are routed to the matching activity, and
 * download and scan results are moved onto the main thread before they touch views. Two extra
 * constructors make the same class a SharedPreferences wrapper (kind 25) or a Typeface holder
 * (kind 24), whose getters, setters and applyTypeface read target as that object.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import app.db.DatabaseHelper;
import app.db.OnItemClickListener;
import app.db.ProgressUpdater;
import app.db.UpdateResultTask;
import app.tasks.ActivityHolder;
import app.ui2.ListFilter;

import com.andrognito.pinlockview.PinLockListener;
import com.budiyev.android.codescanner.DecodeCallback;
import com.downloader.OnDownloadListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.navigation.NavigationBarView;
import com.google.zxing.Result;
import com.ixuea.android.downloader.callback.DownloadListener;
import com.ixuea.android.downloader.exception.DownloadException;
import com.pritator.zarinapp.ActivityAddCustomer;
import com.pritator.zarinapp.ActivityCatalogItem;
import com.pritator.zarinapp.ActivityKalaProfile;
import com.pritator.zarinapp.ActivityNotSell;
import com.pritator.zarinapp.ActivitySearchKala;
import com.pritator.zarinapp.ActivityTransferDepotNew;
import com.pritator.zarinapp.MainActivity;
import com.pritator.zarinapp.R;

import app.compat.DrawableUtils;
import widget.ScanResultRunnable;

import reports.ActivityKalaHistory;
import reports.ActivityReportAnbar;
import reports.ActivityReportCardex;

import tracker.LockActivity;

public final class AppCallbackHolder implements OnSuccessListener, SearchView.OnQueryTextListener, PinLockListener, OnItemClickListener, DecodeCallback, NavigationBarView.OnItemSelectedListener, DownloadListener, OnDownloadListener
{
	// Fields
	public final Object target;

	/**
	 * Chooses the branch in every switch below and so must agree with the class of target; the
	 * last two constructors set it to 25 or 24 themselves.
	 */
	public int kind;

	@Override
	public boolean onQueryTextChange(String newText)
	{
		switch (kind)
		{
			case 1:
			{
				((ActivityCatalogItem)target).searchText = newText;

				// The filter is created once per adapter and then reused, so later keystrokes only
				// re-run filter with the new text.
				if (((ActivityCatalogItem)target).itemAdapter.listener == null)
				{
					((ActivityCatalogItem)target).itemAdapter.listener = new ListFilter(((ActivityCatalogItem)target).itemAdapter);
				}

				((ActivityCatalogItem)target).itemAdapter.listener.filter(((ActivityCatalogItem)target).searchText);

				break;
			}

			case 4:
			{
				((ActivitySearchKala)target).searchText = newText;

				// Before the adapter exists, the text is only kept in searchText and nothing is
				// filtered.
				if (((ActivitySearchKala)target).kalaAdapter != null)
				{
					if (((ActivitySearchKala)target).kalaAdapter.listener == null)
					{
						((ActivitySearchKala)target).kalaAdapter.listener = new ListFilter(((ActivitySearchKala)target).kalaAdapter);
					}

					((ActivitySearchKala)target).kalaAdapter.listener.filter(((ActivitySearchKala)target).searchText);
				}

				break;
			}

			case 5:
			{
				break;
			}

			default:
			{
				// searchQuery is static, so it is shared by every DistributionFragment.
				DistributionFragment.searchQuery = newText;

				((DistributionFragment)target).locationEnabled = false;

				// Returning false here, unlike the true of the handled kinds, leaves the
				// SearchView free to run its own default handling.
				return false;
			}
		}

		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query)
	{
		switch (kind)
		{
			// Only the transfer screen acts on submit. Returning true marks the query as handled,
			// while the false of other kinds lets the SearchView take its default action.
			case 5:
			{
				((ActivityTransferDepotNew)target).searchAndAddItem(query);

				return true;
			}

			default:
			{
				return false;
			}
		}
	}

	@Override
	public void onDecoded(Result result)
	{
		((ActivityKalaProfile)target).act.runOnUiThread(new ScanResultRunnable(this, 26, result));
	}

	/**
	 * Kind 23, the app update download: progress and the outcome go to the update task's dialogs
	 * on the main thread.
	 */
	@Override
	public void onDownloading(long progress, long size)
	{
		// Each call builds a Handler on the main looper, so the progress and result runnables
		// touch the dialogs on the UI thread whichever thread the downloader reports from.
		new Handler(Looper.getMainLooper()).post(new ProgressUpdater(this, progress, size));
	}

	@Override
	public void onDownloadSuccess()
	{
		new Handler(Looper.getMainLooper()).post(new UpdateResultTask(this, 1));
	}

	@Override
	public void onDownloadFailed(DownloadException e)
	{
		// The second argument tells UpdateResultTask the outcome: 1 after a successful download, 0
		// after a failure.
		new Handler(Looper.getMainLooper()).post(new UpdateResultTask(this, 0));
	}

	/**
	 * Kind 6, the catalog images download of the update screen: a finished images.zip is unpacked,
	 * a failure resets the images row.
	 */
	@Override
	public void onDownloadComplete()
	{
		((ActivityHolder)target).activity.runOnUiThread(new UpdateRunnable(this, 0));
	}

	/**
	 * Code 1 makes UpdateRunnable take the failure path, where onDownloadComplete passes 0 for the
	 * unpack path.
	 */
	@Override
	public void onError(com.downloader.Error error)
	{
		((ActivityHolder)target).activity.runOnUiThread(new UpdateRunnable(this, 1));
	}

	@Override
	public void onItemClick(int position)
	{
		// Both branches open the cardex report for the tapped row. They pass the row's id and
		// ratio plus the warehouse spinner's selected position, which is a position and not an id.
		// Kind 18 reads these from the kala history screen, and every other kind reads them from
		// the warehouse report.
		switch (kind)
		{
			case 18:
			{
				Intent intent = new Intent(((ActivityKalaHistory)target).activity, ActivityReportCardex.class);

				intent.putExtra("kalaId", ((ActivityKalaHistory)target).items.get(position).id);
				intent.putExtra("ratio", ((ActivityKalaHistory)target).items.get(position).ratio);
				intent.putExtra("anbarIdPos", ((ActivityKalaHistory)target).anbarSpinner.getSelectedItemPosition());

				((ActivityKalaHistory)target).startActivity(intent);

				break;
			}

			default:
			{
				Intent intent = new Intent(((ActivityReportAnbar)target).activity, ActivityReportCardex.class);

				intent.putExtra("kalaId", ((ActivityReportAnbar)target).items.get(position).id);
				intent.putExtra("ratio", ((ActivityReportAnbar)target).items.get(position).ratio);
				intent.putExtra("anbarIdPos", ((ActivityReportAnbar)target).anbarSpinner.getSelectedItemPosition());

				((ActivityReportAnbar)target).startActivity(intent);

				break;
			}
		}
	}

	/**
	 * Kind 8, MainActivity's bottom navigation: each item shows its root screen, and the centre
	 * item the tour or distribution screen of the current mode.
	 */
	@Override
	public boolean onNavigationItemSelected(MenuItem item)
	{
		MainActivity activity = (MainActivity)target;
		int id = item.getItemId();

		// An id that matches none of these tests does nothing but is still reported as handled
		// below.
		if (id == R.id.navigation_center) activity.updateTourState();
		else if (id == R.id.navigation_setting) activity.showFragment(1);
		else if (id == R.id.navigation_reports) activity.showFragment(2);
		else if (id == R.id.navigation_activities) activity.showFragment(4);
		else if (id == R.id.navigation_finance) activity.showFragment(5);

		return true;
	}

	@Override
	public void onSuccess(Object result)
	{
		// Both branches are the same, and handleLocation makes the per-kind choice. A null result
		// passes through the cast, and handleLocation then leaves the stored coordinates as they
		// were.
		switch (kind)
		{
			case 0:
			{
				handleLocation((Location)result);

				break;
			}

			default:
			{
				handleLocation((Location)result);

				break;
			}
		}
	}

	/**
	 * With a null target this returns 0 rather than defaultValue; a missing key yields
	 * defaultValue.
	 */
	public int getIntPref(int defaultValue, String key)
	{
		return (target != null) ? ((SharedPreferences)target).getInt(key, defaultValue) : 0;
	}

	public long getTimeLong()
	{
		return (target != null) ? ((SharedPreferences)target).getLong("timeLong", 0) : 0;
	}

	public String getStringPref(String key)
	{
		return (target != null) ? ((SharedPreferences)target).getString(key, "") : "";
	}

	@Override
	public void onComplete(String pin)
	{
		Log.d("PinLockView", "Pin complete");

		((LockActivity)target).database = new DatabaseHelper(((LockActivity)target).getApplicationContext());

		((LockActivity)target).database.loadGpsSettings();

		// A new helper is built and loadGpsSettings is called on each completed pin, before
		// database.callback.password is compared. A match returns result code 6 to the activity
		// that started the lock screen and closes it.
		if (pin.equals(((LockActivity)target).database.callback.password))
		{
			((LockActivity)target).setResult(6);
			((LockActivity)target).finish();
		}
		else
		{
			Toast.makeText((LockActivity)target, "Incorrect password!", Toast.LENGTH_SHORT).show();

			// The 500 ms delay keeps the wrong pin visible briefly before the entered pin is
			// cleared. This Handler uses the looper of the calling thread.
			new Handler().postDelayed(((LockActivity)target).pinLockView::resetPinLockView, 500);
		}
	}

	@Override
	public void onPinChange(int pinLength, String intermediatePin)
	{
		Log.d("PinLockView", "Pin changed, new length " + pinLength);
	}

	public void handleLocation(Location location)
	{
		switch (kind)
		{
			case 0:
			{
				((ActivityAddCustomer)target).startLocationUpdates();

				if (location != null)
				{
					((ActivityAddCustomer)target).latitude = location.getLatitude();
					((ActivityAddCustomer)target).longitude = location.getLongitude();
				}

				break;
			}

			default:
			{
				// The request asks for an update about every second and never faster. It is stored
				// on the activity together with the callback, and the activity passes both to
				// requestLocationUpdates just below.
				LocationRequest locationRequest = LocationRequest.create();

				locationRequest.setPriority(100);
				locationRequest.setInterval(1000);
				locationRequest.setFastestInterval(1000);

				((ActivityNotSell)target).locationRequest = locationRequest;
				((ActivityNotSell)target).locationCallback = new LocationUpdateCallback2((ActivityNotSell)target, 3);

				// Either fine or coarse permission is enough. With neither, no updates are
				// requested, yet the coordinates of the given location are still stored below.
				if (DrawableUtils.checkPermission(((ActivityNotSell)target), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || DrawableUtils.checkPermission(((ActivityNotSell)target), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
				{
					((ActivityNotSell)target).locationClient.requestLocationUpdates(((ActivityNotSell)target).locationRequest, ((ActivityNotSell)target).locationCallback, Looper.getMainLooper());
				}

				if (location != null)
				{
					((ActivityNotSell)target).latitude = location.getLatitude();
					((ActivityNotSell)target).longitude = location.getLongitude();
				}

				break;
			}
		}
	}

	/**
	 * Walks the view tree depth first. Nested groups are entered recursively, and every TextView,
	 * including subclasses such as buttons and edit fields, gets the Typeface held in target (kind
	 * 24); other views are left alone.
	 */
	public void applyTypeface(ViewGroup root)
	{
		for (int i = 0; i < root.getChildCount(); i++)
		{
			View child = root.getChildAt(i);

			if (child instanceof ViewGroup)
			{
				applyTypeface((ViewGroup)child);
			}
			else if (child instanceof TextView)
			{
				((TextView)child).setTypeface((Typeface)target);
			}
		}
	}

	public void putIntPref(int value, String key)
	{
		// This needs a non-null target, unlike the getters. commit writes synchronously and
		// returns only after the value is stored, so a following read sees it.
		SharedPreferences.Editor edit = ((SharedPreferences)target).edit();

		edit.putInt(key, value);
		edit.commit();
	}

	public void putTimeLong(long value)
	{
		SharedPreferences.Editor edit = ((SharedPreferences)target).edit();

		edit.putLong("timeLong", value);
		edit.commit();
	}

	public void putStringPref(String key, String value)
	{
		SharedPreferences.Editor edit = ((SharedPreferences)target).edit();

		edit.putString(key, value);
		edit.commit();
	}

	/**
	 * putInt, putTime and putString only forward to the pref setters, keeping the same argument
	 * order.
	 */
	public void putInt(int value, String key)
	{
		putIntPref(value, key);
	}

	public void putTime(long value)
	{
		putTimeLong(value);
	}

	public void putString(String key, String value)
	{
		putStringPref(key, value);
	}

	/**
	 * In this general form, target must be the object that the chosen kind casts to.
	 */
	public AppCallbackHolder(int kind, Object target)
	{
		this.kind = kind;

		this.target = target;
	}

	/**
	 * Opens the private preferences file whose name is key.
	 */
	public AppCallbackHolder(Context context, String key)
	{
		kind = 25;

		target = context.getSharedPreferences(key, Context.MODE_PRIVATE);
	}

	/**
	 * Loads a font file from the app assets by its path name.
	 */
	public AppCallbackHolder(AssetManager assets, String name)
	{
		kind = 24;

		target = Typeface.createFromAsset(assets, name);
	}

}
