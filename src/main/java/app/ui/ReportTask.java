/*
 * Fetches dashboard sales figures or a page address in the background and shows them on the
 * owner's views, and mode decides both the owner type and the branch taken. The task runs
 * onPreExecute, then doInBackground (which defers to loadData), then onPostExecute (which defers
 * to showResult), and all three switch on the same mode. For modes 0 to 2, loadData stores the
 * String[][] from getVisitorSalesTarget in result and the params[0] filter in filterType, and
 * showResult reads both to draw a chart or a gauge. For mode 3, the constructor parks a progress
 * dialog in result, loadData puts the fetched address in filterType, and showResult dismisses the
 * dialog and loads that address into the owner's web view.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.pritator.zarinapp.R;
import app.db.AppUtils;
import app.db.FactorDataSource;
import app.ui2.CustomerVisitAdapter;
import app.util.TextUtils2;
import app.dialog.ProgressDialogBuilder;

/**
 * Runs one of four dashboard or download jobs, chosen by mode; owner is cast to DashboardFragment2
 * for modes 0 to 2 and to CustomerVisitAdapter for any other mode.
 */
public final class ReportTask extends AsyncTask<String, String, Boolean> {
	// 0 daily, 1 monthly, 2 until today (owner is a DashboardFragment2); 3 page download (owner is an CustomerVisitAdapter)
	public final int mode;
	/**
	 * Either a DashboardFragment2 or a CustomerVisitAdapter. Every method casts it according to
	 * mode, so a mode that does not match the constructor used throws ClassCastException.
	 */
	public final Object owner;
	/**
	 * Shared between the worker and UI threads. In modes 0 to 2 it holds the String[][] written by
	 * loadData and read by showResult. In mode 3 it holds the ProgressDialogBuilder from the
	 * constructor, which loadData leaves untouched so showResult can dismiss it.
	 */
	public Object result;
	/**
	 * In modes 0 to 2 it holds params[0], and showResult acts only on "allSabad" or "perSabad". In
	 * mode 3 it holds the address returned by getPollingUrl.
	 */
	public String filterType = "";
	/**
	 * Takes mode as given, so only 0, 1 or 2 fit the DashboardFragment2 casts used later.
	 */
	public ReportTask(DashboardFragment2 page, int mode) {
		this.mode = mode;
		this.owner = page;
	}
	public ReportTask(CustomerVisitAdapter page) {
		this.mode = 3;
		owner = page;
		// Builds and shows the dialog on the calling thread, so this constructor must run on the
		// UI thread while contextRef still holds a context.
		ProgressDialogBuilder progress = new ProgressDialogBuilder(page.contextRef.get());
		progress.applyStyle();
		progress.setTitle(page.contextRef.get().getResources().getString(R.string.please_wait_android));
		progress.setMessage(page.contextRef.get().getResources().getString(R.string.download));
		progress.maxProgress = 100;
		progress.setCancellable(false);
		progress.dimAmount = 0.5f;
		progress.show();
		// Kept in result until showResult dismisses it; since it cannot be cancelled, nothing else
		// closes it.
		this.result = progress;
	}

	@Override
	public final Boolean doInBackground(String... params) {
		// Every branch hands off to loadData, which switches on mode itself.
		switch (mode) {
			case 0:
				return loadData(params);
			case 1:
				return loadData(params);
			case 2:
				return loadData(params);
			default:
				return loadData(params);
		}
	}
	/**
	 * Runs on the worker thread. Every branch returns false, so success shows up only through
	 * result or filterType, never through the Boolean.
	 */
	public final Boolean loadData(String... params) {
		switch (mode) {
			case 0: {
				// params[0] is required; an empty params array throws here, before the try block.
				filterType = params[0];
				FactorDataSource sc = new FactorDataSource(((DashboardFragment2) owner).activity);
				try {
					// In mode 0 the empty selectedSabadsText substitution happens only after the
					// service answers, whereas modes 1 and 2 do it before the reachability check.
					if (sc.isReachable()) {
						// With perSabad and nothing selected, "0" is sent instead of an empty
						// selection string.
						if (filterType.equals("perSabad") && ((DashboardFragment2) owner).selectedSabadsText.equals("")) {
							((DashboardFragment2) owner).selectedSabadsText = "0";
						}
						((DashboardFragment2) owner).dailyFilter = "daily";
						// dailyFilter is written on the owner before the call, so the fragment
						// keeps the last period requested. The stored dateValue passes through
						// AppUtils.toLatinDigits before it is sent.
						result = sc.getVisitorSalesTarget(((DashboardFragment2) owner).database.settings.userCode, AppUtils.toLatinDigits(((DashboardFragment2) owner).database.settings.dateValue), ((DashboardFragment2) owner).database.settings.visitorId, ((DashboardFragment2) owner).selectedSabadsText, ((DashboardFragment2) owner).dailyFilter);
					} else {
						((DashboardFragment2) owner).activity.runOnUiThread(() -> Toast.makeText(((DashboardFragment2) owner).activity, ((DashboardFragment2) owner).activity.getResources().getString(R.string.noService), Toast.LENGTH_SHORT).show());
					}
				} catch (Exception ex) {
					// failures leave the result unset
				}
				return false;
			}
			case 1: {
				filterType = params[0];
				FactorDataSource sc = new FactorDataSource(((DashboardFragment2) owner).activity);

				// This substitution runs before the reachability check, so it sticks even when the
				// service is down.
				if (filterType.equals("perSabad") && ((DashboardFragment2) owner).selectedSabadsText.equals("")) {
					((DashboardFragment2) owner).selectedSabadsText = "0";
				}

				try {
					// When isReachable is false, the no-service toast is posted through
					// runOnUiThread because this code runs off the UI thread, and result keeps its
					// earlier value.
					if (sc.isReachable()) {
						((DashboardFragment2) owner).dailyFilter = "monthly";
						result = sc.getVisitorSalesTarget(((DashboardFragment2) owner).database.settings.userCode, AppUtils.toLatinDigits(((DashboardFragment2) owner).database.settings.dateValue), ((DashboardFragment2) owner).database.settings.visitorId, ((DashboardFragment2) owner).selectedSabadsText, ((DashboardFragment2) owner).dailyFilter);
					} else {
						((DashboardFragment2) owner).activity.runOnUiThread(() -> Toast.makeText(((DashboardFragment2) owner).activity, ((DashboardFragment2) owner).activity.getResources().getString(R.string.noService), Toast.LENGTH_SHORT).show());
					}
				} catch (Exception ex) {
					// failures leave the result unset
				}
				return false;
			}
			// Same as mode 1, except that the period string sent is untilToday.
			case 2: {
				filterType = params[0];
				FactorDataSource sc = new FactorDataSource(((DashboardFragment2) owner).activity);

				if (filterType.equals("perSabad") && ((DashboardFragment2) owner).selectedSabadsText.equals("")) {
					((DashboardFragment2) owner).selectedSabadsText = "0";
				}

				try {
					if (sc.isReachable()) {
						((DashboardFragment2) owner).dailyFilter = "untilToday";
						result = sc.getVisitorSalesTarget(((DashboardFragment2) owner).database.settings.userCode, AppUtils.toLatinDigits(((DashboardFragment2) owner).database.settings.dateValue), ((DashboardFragment2) owner).database.settings.visitorId, ((DashboardFragment2) owner).selectedSabadsText, ((DashboardFragment2) owner).dailyFilter);
					} else {
						((DashboardFragment2) owner).activity.runOnUiThread(() -> Toast.makeText(((DashboardFragment2) owner).activity, ((DashboardFragment2) owner).activity.getResources().getString(R.string.noService), Toast.LENGTH_SHORT).show());
					}
				} catch (Exception ex) {
					// failures leave the result unset
				}
				return false;
			}
			default: {
				// contextRef is dereferenced on each use, so the context must stay alive for the
				// whole job.
				FactorDataSource sc = new FactorDataSource(((CustomerVisitAdapter) owner).contextRef.get());
				try {
					if (sc.isReachable()) {
						// The address goes into filterType, not result, because result still holds
						// the progress dialog that showResult must dismiss.
						filterType = sc.getPollingUrl(2, ((CustomerVisitAdapter) owner).dbHelper.settings.userCode);

					} else {
						((Activity) ((CustomerVisitAdapter) owner).contextRef.get()).runOnUiThread(() -> Toast.makeText(((CustomerVisitAdapter) owner).contextRef.get(), ((CustomerVisitAdapter) owner).contextRef.get().getResources().getString(R.string.noService), Toast.LENGTH_SHORT).show());
					}
				} catch (Exception ex) {
					// Unlike modes 0 to 2, a failure here is logged under the adapterCustomers
					// tag, and filterType then keeps its previous value.
					TextUtils2.logError(ex, "adapterCustomers");
				}
				return false;
			}
		}
	}
	/**
	 * Defers to showResult, which switches on mode again.
	 */
	@Override
	public final void onPostExecute(Boolean aBoolean) {
		switch (mode) {
			case 0:
				showResult(aBoolean);
				return;
			case 1:
				showResult(aBoolean);
				return;
			case 2:
				showResult(aBoolean);
				return;
			default:
				showResult(aBoolean);
				return;
		}
	}
	/**
	 * Runs on the UI thread after doInBackground. In each dashboard mode it first hides the two
	 * spinners and shows the value view again, undoing what onPreExecute did.
	 */
	public final void showResult(Boolean aBoolean) {
		String tmp_val = "0";
		String[][]DataRes;
		double totalSale;
		double goal;
		double dailyAverage;
		switch (mode) {
			case 0:
				((DashboardFragment2) owner).progressBarOne.setVisibility(View.GONE);
				((DashboardFragment2) owner).progressBarFour.setVisibility(View.GONE);
				((DashboardFragment2) owner).dailyValue.setVisibility(View.VISIBLE);

				// A null or empty result, left by a failed call or an unreachable service, resets
				// the gauge to 0 over 2000 ms and writes 0 into the value and title views.
				if (result != null && ((String[][]) result).length > 0) {
					// Only allSabad and perSabad draw anything; with any other filterType, the
					// spinners are hidden and the views are otherwise left unchanged.
					if (filterType.equals("allSabad")) {
						DashboardFragment2.renderChart((DashboardFragment2) owner, (String[][]) result, ((DashboardFragment2) owner).chartDaily);
					} else if (filterType.equals("perSabad")) {
						DataRes = ((String[][]) result);

						// Only row 0 is read, and it needs at least four columns because index 3
						// is used; column 2 is skipped. Empty cells parse as 0 through tmp_val,
						// but any other non-numeric text makes parseDouble throw here, on the UI
						// thread.
						totalSale = Double.parseDouble(DataRes[0][0].equals("") ? tmp_val : DataRes[0][0]);
						goal = Double.parseDouble(DataRes[0][1].equals("") ? tmp_val : DataRes[0][1]);
						dailyAverage = Double.parseDouble(!DataRes[0][3].equals("") ? DataRes[0][3] : tmp_val);

						// Percentage of goal reached, truncated: totalSale 750 and goal 1000 give
						// 75, shown as "75%". With goal 0 the double division yields Infinity, or
						// NaN when totalSale is also 0, and the int cast turns these into
						// Integer.MAX_VALUE and 0.
						int average = (int) ((totalSale * 100) / goal);
						((DashboardFragment2) owner).speedDaily.speedTo(average);

						((DashboardFragment2) owner).dailyAverage.setText(String.format("%s%%", average));
						((DashboardFragment2) owner).setStatusBackground(((DashboardFragment2) owner).dailyValue, average);

						((DashboardFragment2) owner).dailyValue.setText(AppUtils.formatAmount(totalSale,
							((DashboardFragment2) owner).database.settings.decimalDigit,
							((DashboardFragment2) owner).database.settings.isDecimal));
						((DashboardFragment2) owner).dailyTitle.setText(AppUtils.formatAmount(goal,
							((DashboardFragment2) owner).database.settings.decimalDigit,
							((DashboardFragment2) owner).database.settings.isDecimal));
						((DashboardFragment2) owner).dailyCount.setText(AppUtils.formatAmount(dailyAverage,
							((DashboardFragment2) owner).database.settings.decimalDigit,
							((DashboardFragment2) owner).database.settings.isDecimal));
					}
				} else {
					((DashboardFragment2) owner).speedDaily.speedTo(0f, 2000L);
					((DashboardFragment2) owner).setStatusBackground(((DashboardFragment2) owner).dailyValue, 0);
					((DashboardFragment2) owner).dailyValue.setText("0");
					((DashboardFragment2) owner).dailyTitle.setText("0");
				}

				super.onPostExecute(aBoolean);
				return;
			// Same steps as mode 0, but it drives the monthly spinners, gauge, chart and views.
			case 1:
				((DashboardFragment2) owner).progressBarThree.setVisibility(View.GONE);
				((DashboardFragment2) owner).progressBarSix.setVisibility(View.GONE);
				((DashboardFragment2) owner).monthlyValue.setVisibility(View.VISIBLE);

				if (result != null && ((String[][]) result).length > 0) {
					if (filterType.equals("allSabad")) {
						DashboardFragment2.renderChart((DashboardFragment2) owner, (String[][]) result, ((DashboardFragment2) owner).chartMonthly);
					} else if (filterType.equals("perSabad")) {
						DataRes = ((String[][]) result);

						totalSale = Double.parseDouble(DataRes[0][0].equals("") ? tmp_val : DataRes[0][0]);
						goal = Double.parseDouble(DataRes[0][1].equals("") ? tmp_val : DataRes[0][1]);
						dailyAverage = Double.parseDouble(!DataRes[0][3].equals("") ? DataRes[0][3] : tmp_val);

						int average = (int) ((totalSale * 100) / goal);
						((DashboardFragment2) owner).speedMonthly.speedTo(average);

						((DashboardFragment2) owner).monthlyAverage.setText(String.format("%s%%", average));
						((DashboardFragment2) owner).setStatusBackground(((DashboardFragment2) owner).monthlyValue, average);

						((DashboardFragment2) owner).monthlyValue.setText(AppUtils.formatAmount(totalSale,
							((DashboardFragment2) owner).database.settings.decimalDigit,
							((DashboardFragment2) owner).database.settings.isDecimal));
						((DashboardFragment2) owner).monthlyTitle.setText(AppUtils.formatAmount(goal,
							((DashboardFragment2) owner).database.settings.decimalDigit,
							((DashboardFragment2) owner).database.settings.isDecimal));
						((DashboardFragment2) owner).monthlyCount.setText(AppUtils.formatAmount(dailyAverage,
							((DashboardFragment2) owner).database.settings.decimalDigit,
							((DashboardFragment2) owner).database.settings.isDecimal));
					}
				} else {
					((DashboardFragment2) owner).speedMonthly.speedTo(0f, 2000L);
					((DashboardFragment2) owner).setStatusBackground(((DashboardFragment2) owner).monthlyValue, 0);
					((DashboardFragment2) owner).monthlyValue.setText("0");
					((DashboardFragment2) owner).monthlyTitle.setText("0");
				}

				super.onPostExecute(aBoolean);
				return;
			// Same steps for the until-today views, with untilTitle as the value view. Here
			// untilTitle gets totalSale and untilValue gets goal, the reverse of the title/value
			// pairing used for daily and monthly.
			case 2:
				((DashboardFragment2) owner).progressBarTwo.setVisibility(View.GONE);
				((DashboardFragment2) owner).progressBarFive.setVisibility(View.GONE);
				((DashboardFragment2) owner).untilTitle.setVisibility(View.VISIBLE);

				if (result != null && ((String[][]) result).length > 0) {
					if (filterType.equals("allSabad")) {
						DashboardFragment2.renderChart((DashboardFragment2) owner, (String[][]) result, ((DashboardFragment2) owner).chartUntil);
					} else if (filterType.equals("perSabad")) {
						DataRes = ((String[][]) result);

						totalSale = Double.parseDouble(DataRes[0][0].equals("") ? tmp_val : DataRes[0][0]);
						goal = Double.parseDouble(DataRes[0][1].equals("") ? tmp_val : DataRes[0][1]);
						dailyAverage = Double.parseDouble(!DataRes[0][3].equals("") ? DataRes[0][3] : tmp_val);

						int average = (int) ((totalSale * 100) / goal);
						((DashboardFragment2) owner).speedUntil.speedTo(average);

						((DashboardFragment2) owner).untilAverage.setText(String.format("%s%%", average));
						((DashboardFragment2) owner).setStatusBackground(((DashboardFragment2) owner).untilTitle, average);

						((DashboardFragment2) owner).untilTitle.setText(AppUtils.formatAmount(totalSale,
							((DashboardFragment2) owner).database.settings.decimalDigit,
							((DashboardFragment2) owner).database.settings.isDecimal));
						((DashboardFragment2) owner).untilValue.setText(AppUtils.formatAmount(goal,
							((DashboardFragment2) owner).database.settings.decimalDigit,
							((DashboardFragment2) owner).database.settings.isDecimal));
						((DashboardFragment2) owner).untilCount.setText(AppUtils.formatAmount(dailyAverage,
							((DashboardFragment2) owner).database.settings.decimalDigit,
							((DashboardFragment2) owner).database.settings.isDecimal));
					}
				} else {
					((DashboardFragment2) owner).speedUntil.speedTo(0f, 2000L);
					((DashboardFragment2) owner).setStatusBackground(((DashboardFragment2) owner).untilTitle, 0);
					((DashboardFragment2) owner).untilTitle.setText("0");
					((DashboardFragment2) owner).untilValue.setText("0");
				}

				super.onPostExecute(aBoolean);
				return;
			// Mode 3 requires result to still be the dialog from the constructor, or this cast
			// fails.
			default:
				((ProgressDialogBuilder)result).dismiss();
				CustomerVisitAdapter page = (CustomerVisitAdapter) owner;
				final String orderPage = filterType;
				// Network availability is checked again on the UI thread. If the network dropped
				// since the fetch, only a toast is shown and the page is not loaded.
				if (AppUtils.isNetworkAvailable((Context) page.contextRef.get()))
					page.webView.loadUrl(orderPage);
				else
					Toast.makeText((page.contextRef.get()), (page.contextRef.get()).getResources().getString(R.string.noService), Toast.LENGTH_SHORT).show();
				super.onPostExecute(aBoolean);
		}


	}



	@Override
	public final void onPreExecute() {
		// Runs on the UI thread before doInBackground. Dashboard modes show their two spinners and
		// hide the value view, which showResult later brings back.
		switch (mode) {
			case 0:
				((DashboardFragment2) owner).progressBarOne.setVisibility(View.VISIBLE);
				((DashboardFragment2) owner).progressBarFour.setVisibility(View.VISIBLE);
				((DashboardFragment2) owner).dailyValue.setVisibility(View.GONE);
				super.onPreExecute();
				return;
			case 1:
				((DashboardFragment2) owner).progressBarThree.setVisibility(View.VISIBLE);
				((DashboardFragment2) owner).progressBarSix.setVisibility(View.VISIBLE);
				((DashboardFragment2) owner).monthlyValue.setVisibility(View.GONE);
				super.onPreExecute();
				return;
			case 2:
				((DashboardFragment2) owner).progressBarTwo.setVisibility(View.VISIBLE);
				((DashboardFragment2) owner).progressBarFive.setVisibility(View.VISIBLE);
				((DashboardFragment2) owner).untilTitle.setVisibility(View.GONE);
				super.onPreExecute();
				return;
			default:
				CustomerVisitAdapter page = (CustomerVisitAdapter) owner;
				// Mode 3 also asks the adapter for its own progress display, on top of the dialog
				// the constructor already showed.
				page.showProgress(page.contextRef.get().getString(R.string.download));
				super.onPreExecute();
		}


	}
}
