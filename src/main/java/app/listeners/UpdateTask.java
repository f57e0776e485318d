/*
 * Runs one step of ActivityUpdate's data update in two phases that share an ActivityHolder. With
 * action 0 it does the work. If the server is reachable, it runs the sync call chosen by step 0 to
 * 7, stores that call's return value in lastClickTime and sets holder.resultCode to 1. An
 * unreachable server gives -2 and an exception gives -1. It then posts a new UpdateTask with the
 * same step and action 1 to the holder's handler, and that task reads resultCode back to redraw
 * the step's button, label and progress bar. Step 1 only starts an asynchronous image download,
 * whose own callbacks carry on from there.
 */
package app.listeners;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.util.Log;
import androidx.core.content.ContextCompat;

import com.downloader.PRDownloader;
import com.downloader.Priority;
import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pritator.zarinapp.ActivityUpdate;
import com.pritator.zarinapp.R;

import app.config.AppConfig;
import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.errors.UpdateErrorRunnable;
import app.tasks.ActivityHolder;
import app.ui2.ActionForwarder;
import app.ui2.LocationAndToastHandler;

import java.io.File;
import java.util.Objects;

public final class UpdateTask implements Runnable {
    /**
     * 0 runs performUpdate; any other value runs performOnUiThread.
     */
    public final int action;
    public final ActivityHolder holder;
    /**
     * Selects which of the update steps, 0 to 7, to run and redraw.
     */
    public final int step;

    public UpdateTask(ActivityHolder holder, int step, int action) {
        this.action = action;
        this.holder = holder;
        this.step = step;
    }

    /**
     * Runs the chosen step, records its outcome in holder.resultCode, and then posts the UI phase
     * for the same step on holder.handler.
     */
    private void performUpdate() {
        int step = this.step;
        holder.getClass();
        // A skipped step leaves the previous result code untouched
        update:
        {
            try {
                // The reachability check comes before any step work. If it fails, nothing is reset
                // or synced and the code becomes -2.
                if (((ActivityUpdate) holder.activity).pageHelper.isReachable()) {
                    if (step == 0) {
                        ((ActivityUpdate) holder.activity).progSend.setProgress(0);
                        ActivityUpdate activity = ((ActivityUpdate) holder.activity);
                        // The value returned by syncData goes into lastClickTime. The UI phase
                        // appends it to the "last update" label on success. The Wi-Fi checkbox
                        // state, device id and syncMode are passed through.
                        activity.lastClickTime = activity.database.syncData(activity.pageHelper, activity.progSend,
                                activity.checkWifi.isChecked(), AppUtils.getDeviceId(((ActivityUpdate) holder.activity).activity), ((ActivityUpdate) holder.activity).syncMode);
                    } else if (step == 1) {
                        ((ActivityUpdate) holder.activity).secondProgressBar.setProgress(0);
                        ActivityUpdate activity = ((ActivityUpdate) holder.activity);
                        long v;
                        // With checkAll2 checked, the stored maxCatalogId is sent; for example, 40
                        // sends 40. With it unchecked, 0 is sent.
                        if (activity.checkAll2.isChecked()) {
                            v = ((ActivityUpdate) holder.activity).database.settings.maxCatalogId;
                        } else
                            v = 0;
                        String[][] repeatedParams = activity.pageHelper.getCatalogImage(activity.database.settings.dbName, v,
                                ((ActivityUpdate) holder.activity).database.settings.visitorId);

                        // A null or empty result skips the bookkeeping below.
                        // AppConfig.imageFileName then keeps whatever value it already had, and
                        // that value is still used in the download URL.
                        if (repeatedParams != null) {
                            if (repeatedParams.length > 0) {
                                // Only the first row is read. Column 0 is the zip file name and
                                // column 1 is parsed as a long. A short row or a non-numeric value
                                // throws, and the outer catch turns that into code -1.
                                final String[] fileNameStr = repeatedParams[0];
                                AppConfig.imageFileName = fileNameStr[0];
                                DatabaseHelper db = ((ActivityUpdate) holder.activity).database;
                                long maxInsertedCatalog = Long.parseLong(fileNameStr[1]);
                                // The update has no where clause, so maxInsertedCatalog is written
                                // to every row of tbl_settings. For example, a row of {name, "55"}
                                // stores 55. Settings are then read again so the in-memory copy
                                // matches the table.
                                db.database = db.getWritableDatabase();
                                ContentValues cv = new ContentValues();
                                cv.put("maxInsertedCatalog", maxInsertedCatalog);
                                db.database.update("tbl_settings", cv, null, null);
                                db.settings = db.readSettings();
                            }
                        }
                        File file = ((ActivityUpdate) holder.activity).activity.getFilesDir();
                        // This check runs after the settings reload. When maxCatalogId is 0, both
                        // the Category subfolder and the whole data folder are removed before the
                        // new download.
                        if (((ActivityUpdate) holder.activity).database.settings.maxCatalogId == 0) {
                            AppUtils.deleteRecursive(new File(file + "/" + ((ActivityUpdate) holder.activity).database.settings.dataFolder + "/" + "Category"));
                            AppUtils.deleteRecursive(new File(file + "/" + ((ActivityUpdate) holder.activity).database.settings.dataFolder));
                        }

                        // Both caches are cleared. A missing configuration throws
                        // IllegalStateException, which the outer catch reports as code -1.
                        ImageLoader.getInstance().clearMemoryCache();
                        ImageLoader.getInstance().clearDiskCache();

                        activity = ((ActivityUpdate) holder.activity);
                        ((ActivityUpdate) holder.activity).pageHelper.getClass();
                        // The URL is stored in pendingText and read back a few lines below as the
                        // download source.
                        activity.pendingText = "http://" + AppConfig.serverIp + "/images/" + AppConfig.imageFileName;
                        final File fileZip = new File(file + "/" + ((ActivityUpdate) holder.activity).database.settings.dataFolder, "images.zip");
                        final File dir = new File(file + "/" + ((ActivityUpdate) holder.activity).database.settings.dataFolder);
                        // The folder is created if it is missing and an empty zip is created. A
                        // failure is only logged. An exception with a null message makes
                        // requireNonNull throw, and the outer catch reports that as -1.
                        try {
                            if (!dir.isDirectory())
                                dir.mkdirs();
                            fileZip.createNewFile();
                        } catch (Exception e) {
                            Log.e("ActivityUpdate", Objects.requireNonNull(e.getMessage()));
                        }

                        // The zip just created is deleted again, so the download starts with the
                        // folder in place but no existing images.zip.
                        if (fileZip.exists())
                            fileZip.delete();

                        String uri = ((ActivityUpdate) holder.activity).pendingText;
                        String destinationPath = dir.getAbsolutePath();

                        // The download goes into the data folder as images.zip at medium priority.
                        // Start and pause go to LocationAndToastHandler, progress goes through
                        // ActionForwarder, and completion goes to AppCallbackHolder, all bound to
                        // the same holder.
                        DownloadRequestBuilder downloadRequest = PRDownloader.download(uri, destinationPath, "images.zip");
                        downloadRequest.setPriority(Priority.MEDIUM);
                        DownloadRequest downloadTask = downloadRequest.build();
                        downloadTask.setOnStartOrResumeListener(new LocationAndToastHandler(15));
                        downloadTask.setOnPauseListener(new LocationAndToastHandler(16));
                        downloadTask.setOnProgressListener(new ActionForwarder(holder));
                        // PRDownloader runs the download asynchronously. Step 1 therefore reaches
                        // resultCode 1 once the download is queued, and its UI phase draws
                        // nothing.
                        downloadTask.start(new AppCallbackHolder(6, holder));

                    } else if (step == 2) {
                        ((ActivityUpdate) holder.activity).progMobile.setProgress(0);
                        ActivityUpdate activity = ((ActivityUpdate) holder.activity);
                        // The cost sync returns the value shown on the cost label.
                        activity.lastClickTime = activity.database.syncCostKala(activity.pageHelper, activity.progMobile, activity.selectedId);
                    } else if (step == 3) {
                        ((ActivityUpdate) holder.activity).progZoneGps.setProgress(0);
                        ActivityUpdate activity = ((ActivityUpdate) holder.activity);
                        // The send, receive and all-data checkboxes are read now, at run time, not
                        // when the button was pressed.
                        activity.lastClickTime = activity.database.syncTables(activity.pageHelper, activity.progZoneGps, activity.selectedId,
                                activity.checkSend.isChecked(), ((ActivityUpdate) holder.activity).checkReceive.isChecked(), ((ActivityUpdate) holder.activity).checkAll3.isChecked());
                    } else if (step == 4) {
                        ((ActivityUpdate) holder.activity).progDataBase.setProgress(0);
                        ActivityUpdate activity = ((ActivityUpdate) holder.activity);
                        activity.lastClickTime = activity.database.syncCustomerPoints(activity.pageHelper, activity.progDataBase);
                    } else if (step == 5) {
                        ((ActivityUpdate) holder.activity).progAdvertising.setProgress(0);
                        ActivityUpdate activity = ((ActivityUpdate) holder.activity);
                        activity.lastClickTime = activity.database.syncExitFactors(activity.pageHelper, activity.progAdvertising, activity.syncMode);
                    } else if (step == 6) {
                        // With points disabled, the step is skipped but the UI phase is still
                        // posted. Step 6's button is then redrawn from whatever code the holder
                        // already held.
                        if (!((ActivityUpdate) holder.activity).database.settings.pointsEnabled) {
                            break update;
                        }
                        ((ActivityUpdate) holder.activity).progSupport.setProgress(0);
                        ActivityUpdate activity = ((ActivityUpdate) holder.activity);
                        activity.lastClickTime = activity.database.syncFactors(activity.pageHelper, activity.progSupport,
                                        activity.selectedId);
                    } else if (step == 7) {
                        ((ActivityUpdate) holder.activity).progUpdate.setProgress(0);
                        ActivityUpdate activity = ((ActivityUpdate) holder.activity);
                        // The full replace uses the stored visitorId, data folder and data key.
                        activity.lastClickTime = activity.database.replaceAllData(((ActivityUpdate) holder.activity).database.settings.visitorId,
                                ((ActivityUpdate) holder.activity).database.settings.dataFolder, ((ActivityUpdate) holder.activity).database.settings.dataKey, activity.pageHelper);
                    } else {
                        // A step outside 0 to 7 does no work and keeps the old code; its UI phase
                        // has no branch and draws nothing.
                        break update;
                    }
                    // Reached only when the step's call returned without throwing; the saved
                    // result of that call is not checked here.
                    holder.resultCode = 1;
                } else {
                    holder.resultCode = -2;
                }
            } catch (Exception e) {
                // The failure code is set before UpdateErrorRunnable is posted on the activity's
                // handler with the exception and step, and before the UI phase is posted.
                holder.resultCode = -1;
                Log.i("updateError", String.valueOf(e.getMessage()));
                ((ActivityUpdate) holder.activity).handler.post(new UpdateErrorRunnable(holder, e, step));
            }
        }

        ((Handler) holder.handler).post(new UpdateTask(holder, step, 1));
    }

    @Override
    public final void run() {
        // Action 0 means the work phase; every other value means the redraw phase.
        switch (action) {
            case 0:
                performUpdate();
                break;
            default:
            	holder.getClass();
                performOnUiThread();
        }
    }

    /**
     * Redraws one step's row. The button background picks one of three drawables: one for code -1,
     * one for -2, one for anything else. The button is re-enabled whatever the outcome, and any
     * code other than 1 resets the bar to 0. Each step redraws the row of the button that started
     * it. Only Resources.NotFoundException is caught; any other exception
     * leaves the posted task.
     */
    private void performOnUiThread() {
        int step = this.step;

        try {
            // Buttons per step: 0 first, 2 third, 3 fourth, 4 fifth, 5 eighth, 6 sixth, 7 seventh.
            // Code -1 picks the first drawable and -2 the second. Any other code, including 1 or a
            // 0 left by a skipped step, picks the third.
            if (step == 0) {
                ((ActivityUpdate) holder.activity).firstImageButton.setBackground(ContextCompat.getDrawable(((ActivityUpdate) holder.activity).activity, holder.resultCode == -1 ? 2131230871 : (holder.resultCode == -2 ? 2131230869 : 2131230868)));
                ((ActivityUpdate) holder.activity).animateButton(((ActivityUpdate) holder.activity).firstImageButton, 0);
                ((ActivityUpdate) holder.activity).firstImageButton.setEnabled(true);
                // On success, step 0 sets stepOneDone, updates the label and saves cardex data
                // from the encoded cardexSource. It resets anbarPos in the "FactorNew" preferences
                // to 0 with a synchronous commit, then saves the update timestamps.
                if (holder.resultCode == 1) {
                    ((ActivityUpdate) holder.activity).stepOneDone = true;
                    ((ActivityUpdate) holder.activity).txtSend.setText(((ActivityUpdate) holder.activity).getString(R.string.lastUpdate) + ": " + ((ActivityUpdate) holder.activity).lastClickTime);
                    ((ActivityUpdate) holder.activity).database.saveCardexKala(AppUtils.encodeKey(((ActivityUpdate) holder.activity).database.settings.cardexSource));
                    SharedPreferences sp = ((ActivityUpdate) holder.activity).activity.getSharedPreferences("FactorNew", 0);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putInt("anbarPos", 0);
                    editor.commit();
                    ActivityUpdate activity = ((ActivityUpdate) holder.activity);
                    ActivityUpdate.saveUpdateTimestamps(activity);
                } else {
                    ((ActivityUpdate) holder.activity).progSend.setProgress(0);
                }

            } else if (step == 1) {
                // Step 1 has nothing to show here

            } else if (step == 2) {
                ((ActivityUpdate) holder.activity).thirdImageButton.setBackground(ContextCompat.getDrawable(((ActivityUpdate) holder.activity).activity, holder.resultCode == -1 ? 2131230871 : (holder.resultCode == -2 ? 2131230869 : 2131230868)));
                ((ActivityUpdate) holder.activity).animateButton(((ActivityUpdate) holder.activity).thirdImageButton, 0);
                ((ActivityUpdate) holder.activity).thirdImageButton.setEnabled(true);
                // On success, step 2 sets stepTwoDone, shows the cost update time and saves the
                // timestamps.
                if (holder.resultCode == 1) {
                    ((ActivityUpdate) holder.activity).stepTwoDone = true;
                    ((ActivityUpdate) holder.activity).txtMobile.setText(((ActivityUpdate) holder.activity).getString(R.string.lastUpdateCostKala) + ": " + ((ActivityUpdate) holder.activity).lastClickTime);
                    ActivityUpdate activity = ((ActivityUpdate) holder.activity);
                    ActivityUpdate.saveUpdateTimestamps(activity);
                } else {
                    ((ActivityUpdate) holder.activity).progMobile.setProgress(0);
                }

            } else if (step == 3) {
                ((ActivityUpdate) holder.activity).fourthImageButton.setBackground(ContextCompat.getDrawable(((ActivityUpdate) holder.activity).activity, holder.resultCode == -1 ? 2131230871 : (holder.resultCode == -2 ? 2131230869 : 2131230868)));
                ((ActivityUpdate) holder.activity).animateButton(((ActivityUpdate) holder.activity).fourthImageButton, 0);
                ((ActivityUpdate) holder.activity).fourthImageButton.setEnabled(true);
                // After a successful step 3, the customer filter in the "editor" preferences is
                // reset. filtering becomes 1, every id and position becomes 0, and the selected
                // group becomes empty. apply writes this asynchronously.
                if (holder.resultCode == 1) {
                    ((ActivityUpdate) holder.activity).stepThreeDone = true;
                    ((ActivityUpdate) holder.activity).txtZoneGps.setText(((ActivityUpdate) holder.activity).getString(R.string.last_update_customer_group) + ": " + ((ActivityUpdate) holder.activity).lastClickTime);
                    ((ActivityUpdate) holder.activity).activity.getSharedPreferences("editor", 0).edit().putInt("filtering", 1).putInt("idOstan", 0).putInt("idCity", 0).putInt("idPath", 0).putInt("idOstanPOS", 0).putInt("idCityPOS", 0).putInt("idPathPOS", 0).putString("selectedCustomerGroup", "").apply();
                    ActivityUpdate activity = ((ActivityUpdate) holder.activity);
                    ActivityUpdate.saveUpdateTimestamps(activity);
                } else {
                    ((ActivityUpdate) holder.activity).progZoneGps.setProgress(0);
                }

            } else if (step == 4) {
                ((ActivityUpdate) holder.activity).fifthImageButton.setBackground(ContextCompat.getDrawable(((ActivityUpdate) holder.activity).activity, holder.resultCode == -1 ? 2131230871 : (holder.resultCode == -2 ? 2131230869 : 2131230868)));
                ((ActivityUpdate) holder.activity).animateButton(((ActivityUpdate) holder.activity).fifthImageButton, 0);
                ((ActivityUpdate) holder.activity).fifthImageButton.setEnabled(true);
                // Step 4 does not save update timestamps. Instead it commits pointUpdated = 1 to a
                // preferences file named after the data folder, "update-" followed by dataFolder.
                if (holder.resultCode == 1) {
                    ((ActivityUpdate) holder.activity).txtDataBase.setText(((ActivityUpdate) holder.activity).getString(R.string.point) + ": " + ((ActivityUpdate) holder.activity).lastClickTime);
                    ActivityUpdate activity = ((ActivityUpdate) holder.activity);
                    SharedPreferences sp = activity.activity.getSharedPreferences("update-" + activity.database.settings.dataFolder, 0);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putInt("pointUpdated", 1);
                    editor.commit();
                } else {
                    ((ActivityUpdate) holder.activity).progDataBase.setProgress(0);
                }

            } else if (step == 5) {
                ((ActivityUpdate) holder.activity).eighthImageButton.setBackground(ContextCompat.getDrawable(((ActivityUpdate) holder.activity).activity, holder.resultCode == -1 ? 2131230871 : (holder.resultCode == -2 ? 2131230869 : 2131230868)));
                ((ActivityUpdate) holder.activity).animateButton(((ActivityUpdate) holder.activity).eighthImageButton, 0);
                ((ActivityUpdate) holder.activity).eighthImageButton.setEnabled(true);
                // On success, step 5 sets singleStepDone and resets activeDeliveryStateCustomer in
                // "MainDelivery" to the string "0" before saving the timestamps.
                if (holder.resultCode == 1) {
                    ((ActivityUpdate) holder.activity).singleStepDone = true;
                    ((ActivityUpdate) holder.activity).txtAdvertising.setText(((ActivityUpdate) holder.activity).getString(R.string.lastUpdateExitFactor) + ": " + ((ActivityUpdate) holder.activity).lastClickTime);
                    SharedPreferences sp = ((ActivityUpdate) holder.activity).activity.getSharedPreferences("MainDelivery", 0);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("activeDeliveryStateCustomer", "0");
                    editor.commit();
                    ActivityUpdate activity = ((ActivityUpdate) holder.activity);
                    ActivityUpdate.saveUpdateTimestamps(activity);
                } else {
                    ((ActivityUpdate) holder.activity).progAdvertising.setProgress(0);
                }

            } else if (step == 6) {
                ((ActivityUpdate) holder.activity).sixthImageButton.setBackground(ContextCompat.getDrawable(((ActivityUpdate) holder.activity).activity, holder.resultCode == -1 ? 2131230871 : (holder.resultCode == -2 ? 2131230869 : 2131230868)));
                ((ActivityUpdate) holder.activity).animateButton(((ActivityUpdate) holder.activity).sixthImageButton, 0);
                ((ActivityUpdate) holder.activity).sixthImageButton.setEnabled(true);
                // Step 6 success only updates the label; it sets no flag and saves no timestamps.
                if (holder.resultCode == 1) {
                    ((ActivityUpdate) holder.activity).txtSupport.setText(((ActivityUpdate) holder.activity).getString(R.string.factor_update_date) + ": " + ((ActivityUpdate) holder.activity).lastClickTime);
                } else {
                    ((ActivityUpdate) holder.activity).progSupport.setProgress(0);
                }

            } else if (step == 7) {
                ((ActivityUpdate) holder.activity).seventhImageButton.setBackground(ContextCompat.getDrawable(((ActivityUpdate) holder.activity).activity, holder.resultCode == -1 ? 2131230871 : (holder.resultCode == -2 ? 2131230869 : 2131230868)));
                ((ActivityUpdate) holder.activity).animateButton(((ActivityUpdate) holder.activity).seventhImageButton, 0);
                ((ActivityUpdate) holder.activity).seventhImageButton.setEnabled(true);
                // Step 7 success shows a fixed success text and fills the bar to 100, instead of
                // appending lastClickTime.
                if (holder.resultCode == 1) {
                    ((ActivityUpdate) holder.activity).stepFourDone = true;
                    ((ActivityUpdate) holder.activity).txtUpdate.setText(R.string.updateSuccessAllData);
                    ((ActivityUpdate) holder.activity).progUpdate.setProgress(100);
                    ActivityUpdate activity = ((ActivityUpdate) holder.activity);
                    ActivityUpdate.saveUpdateTimestamps(activity);
                } else {
                    ((ActivityUpdate) holder.activity).progUpdate.setProgress(0);
                }
            }
        } catch (Resources.NotFoundException e) {
            // If the caught exception has no message, requireNonNull throws NullPointerException
            // from here.
            Log.e("ActivityUpdate", Objects.requireNonNull(e.getMessage()));
        }
    }
}
