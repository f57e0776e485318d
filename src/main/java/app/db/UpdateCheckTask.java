/*
 * Checks a server for a newer app version off the UI thread and then reacts on the UI thread.
 * onPreExecute configures a spinner progress dialog and asks for storage write permission.
 * doInBackground fetches version JSON and compares it with the installed version name; when the
 * server's version is newer, it repoints the static FactorDataSource.baseUrl and probes that web
 * service with a SOAP IsReachable call. onPostExecute turns the integer result into stored
 * preferences and dialogs. The public fields context, config and manualCheck must be set before
 * execution. UpdateDialogListener later reads versionInfo and context from this task, and
 * ProgressUpdater and UpdateResultTask reach progressDialog and context through a holder's target.
 */
package app.db;

import com.pritator.zarinapp.R;
import app.listeners.DialogActionListener2;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import app.model.VersionInfo;

import app.util.StreamUtils;

public final class UpdateCheckTask extends AsyncTask {

    /**
     * Values of result: it stays 0 when the check is skipped or no newer version is found, becomes
     * 1 when a newer version's service answered reachable, and becomes -1 when it did not.
     */
    public static final int NO_RESULT = 0;
    /**
     * Must be an Activity, because onPreExecute casts it to request a permission.
     */
    public Context context;
    public ProgressDialog progressDialog;
    /**
     * Its settings.databaseName is sent to the server as the dbName query value.
     */
    public DatabaseHelper config;
    /**
     * When true, the check runs even with automatic checks turned off, and a reachable update
     * always shows the dialog.
     */
    public boolean manualCheck;

    // version data from the update server
    public VersionInfo versionInfo = new VersionInfo();

    /**
     * Written only by doInBackground and read by onPostExecute.
     */
    public int result = NO_RESULT;

    @Override
    public final void onPreExecute() {
        super.onPreExecute();


        // Only configured here; ProgressUpdater later sets its percentage and UpdateResultTask
        // dismisses it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.checking_for_update));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);

        //request permissions at run time
        if (
                ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 12 identifies this request in the activity's permission result
            // callback.
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);
        }
    }
    
    @Override
    public final Object doInBackground(Object... params) {
        // اگر بروزرسانی غیرفعال شده و کاربر درخواست بررسی دستی نداده باشد، از ادامه اجرا صرف‌نظر می‌کنیم.
        if (!context.getSharedPreferences("editor", 0).getBoolean("checkForUpdate", true) && !manualCheck) {
            // With result 0, onPostExecute records that no update is available.
            result = NO_RESULT;
            return null;
        }
        
        new FactorDataSource(context);
        String dbName = config.settings.databaseName;
        // Built from the base URL as it stands before this run; a newer version found below
        // overwrites that static value.
        String url = FactorDataSource.baseUrl + "/XCheckUpdate";
        String query = "dbName=" + dbName + "&appName=SampleApp";
        VersionInfo info = new VersionInfo();
        String requestUrl = url + "?" + query;

        String response;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(requestUrl).openConnection();
            connection.setRequestMethod("GET");
            // Any exception leaves response null, and the finally block disconnects whenever a
            // connection was opened.
            response = StreamUtils.readStream(new BufferedInputStream(connection.getInputStream()));
        } catch (MalformedURLException e) {
            Log.e("d", "MalformedURLException: " + e.getMessage());
            response = null;
        } catch (ProtocolException e) {
            Log.e("d", "ProtocolException: " + e.getMessage());
            response = null;
        } catch (IOException e) {
            Log.e("d", "IOException: " + e.getMessage());
            response = null;
        } catch (Exception e) {
            Log.e("d", "Exception: " + e.getMessage());
            response = null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        String ipAddress = "";
        if (response != null && !response.equals("")) {
            try {
                // Wrapping the body as the value of "data" requires it to be a JSON array; each
                // element overwrites info, so the last one's fields remain, and a parse error
                // keeps whatever was set before it.
                JSONObject jsonResponse = new JSONObject("{\"data\": " + response + "}");
                JSONArray jsonArray = jsonResponse.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    info.version = obj.getInt("Version");
                    info.webservice = obj.getInt("Webservice");
                    info.forceUpdate = obj.getInt("ForceUpdate") == 1;
                    info.showDialog = obj.getInt("ShowDialog") == 1;
                    info.updateUrl = obj.getString("UpdateURL");
                    info.releaseNotes = obj.getString("ReleaseNotes");
                }
            } catch (JSONException e) {
                Log.e("JSON", "Json parsing error: " + e.getMessage());
            }
        } else {
            Log.e("JSON", "Couldn't get json from server.");
        }
        // Replaced even when the fetch or parse failed, in which case it carries info's initial
        // values.
        versionInfo = info;

        // Compare versions
        String[] buildFields = AppUtils.getVersionName(context).split("\\.");
        // Versions are encoded as major*10000 + minor*100 + patch, e.g. "2.5.13" gives 20513 and
        // "2.5" gives 20500; the name needs at least two numeric parts, or parsing throws.
        int major = Integer.parseInt(buildFields[0]);
        int clientVersion = Integer.parseInt(buildFields[1]) * 100 + major * 10000
                + (buildFields.length > 2 ? Integer.parseInt(buildFields[2]) : 0);

        // When the server version is not larger, result stays 0.
        if (versionInfo.version > clientVersion) {
            // Configure for IsReachable check
            String ip = "" + versionInfo.webservice;
            Log.i("log", "in con ws");
            SharedPreferences sp = context.getSharedPreferences("Main", Context.MODE_PRIVATE);
            if (sp != null) {
                // The stored "ip" preference defaults to empty.
                ipAddress = sp.getString("ip", "");
            }
            
            // Port 700 is added when the stored address has no colon, e.g. a bare host with
            // webservice 7 becomes host:700/7/Service1.asmx. The static field is shared, so later
            // requests through FactorDataSource use this address too.
            FactorDataSource.baseUrl = "http://" + (!ipAddress.contains(":") ? ipAddress.concat(":700") : ipAddress) + "/" + ip + "/Service1.asmx";

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            HttpTransportSE transport = new HttpTransportSE(FactorDataSource.baseUrl);
            envelope.bodyOut = new SoapObject("http://tempuri.org/", "IsReachable");
            String reachable;
            try {
                // Any failure counts as "0"; only an exact "1" response sets result to 1.
                transport.call("http://tempuri.org/IsReachable", envelope);
                reachable = envelope.getResponse().toString();
            } catch (Exception e) {
                Log.e("SOAP Error:", e.toString());
                reachable = "0";
            }
            if (reachable.equals("1")) {
                result = 1;
            } else {
                result = -1;
            }
        }
        
        return null;
    }

    @Override
    public final void onPostExecute(Object o) {
        // Result 1 stores that an update exists. Any other value except -1 stores that none
        // exists. -1 stores nothing and shows the blocking dialog only when forceUpdate is set.
        if (result == 1) {
            //if there is a new update available
            context.getSharedPreferences("editor", 0).edit()
                    .putBoolean("isUpdateAvailable", true)
                    .putString("latestVersion", versionInfo.version + "")
                    .apply();
            // The positive button downloads through UpdateDialogListener action 0; the neutral
            // button uses action 1, which turns off automatic checks.
            if ((versionInfo.showDialog && versionInfo.forceUpdate) || manualCheck) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context)
                        .setTitle(context.getString(R.string.update_needed))
                        .setMessage(((String) versionInfo.releaseNotes).isEmpty() ? "" : context.getString(R.string.release_notes) + "\n" + (String) versionInfo.releaseNotes)
                        .setCancelable(false)
                        .setPositiveButton(context.getString(R.string.update_now),
                                new UpdateDialogListener(this, 0))
                        .setNegativeButton(context.getString(R.string.update_later),
                                new DialogActionListener2(21))
                        .setNeutralButton(context.getString(R.string.configure),
                                new UpdateDialogListener(this, 1));
                AlertDialog alert = builder.create();
                alert.show();
            }
        } else if (result != -1) {
            // no newer version, or the check was skipped
            context.getSharedPreferences("editor", 0).edit()
                    .putBoolean("isUpdateAvailable", false)
                    .putString("latestVersion", versionInfo.version + "")
                    .apply();
        } else if (versionInfo.forceUpdate) {
            // server not reachable
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.update_needed))
                    .setMessage(R.string.update_blocking)
                    .setCancelable(false)
                    .setPositiveButton(context.getString(R.string.update_now),
                            new DialogActionListener2(22));
            // This dialog cannot be cancelled and offers a single button.
            AlertDialog alert = builder.create();
            alert.show();
        }

        super.onPostExecute(o);
    }

}
