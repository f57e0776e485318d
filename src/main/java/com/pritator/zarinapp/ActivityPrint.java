/*
 * Shows a bitmap that another screen left in one of its static fields, lets the user choose a
 * printer type, paper width and paired Bluetooth device, and sends the bitmap to a printer.
 * onCreate picks the bitmap by the "parent" extra and restores the last choices from the
 * "ActivityPrint" preferences, which savePreferences writes back under the same five keys.
 * connectPrinter and printContent both branch first on the device model string, treating four
 * models as built-in terminals. Only on other devices do they fall through to selectedPrinterId: 1
 * hands the image to an external print app, 3 streams ESC/POS raster data over Bluetooth. For the
 * Bluetooth route and one terminal model, connectPrinter must run before printContent, because it
 * creates escPosPrinter or ubxPrinter, which printContent then uses. onDestroy clears the parent's
 * static bitmap field, closes the database, stops printerManager and, for one terminal model,
 * unbinds its service.
 */
package com.pritator.zarinapp;

import androidx.appcompat.app.ActionBar;
import app.listeners.DialogActionListener;
import app.listeners.DialogActionListener2;
import app.listeners.ItemIndexFunction;
import app.listeners.PrintMenuItemListener;
import app.listeners.PrintStatusReceiver;
import app.listeners.PrinterItemClickListener;
import app.listeners.RadioCheckListener2;
import app.listeners.ActionWrapper;

import permissions.PermissionRequester;

import app.compat.DrawableUtils;
import compat.DoubleClickListener;

import app.util.TextUtils2;

import app.model.Badge;

import bluetooth.BluetoothPort;

import escpos.EscPosPrinter;

import printer.IPosPrinter;
import printer.PrinterConnection;
import printer.PrinterManager;
import printer.PrinterProxy;
import printer.PrinterServiceProxy;
import printer.PrinterServiceStub;
import printer.PrinterStub;

import printview.ReceiptView;

import app.ui.SummaryFragment;
import app.ui.SyncManager;

import app.ui2.DismissDialogListener;
import app.ui2.DismissListener;
import app.ui2.PrintAdapter;

import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.db.RecyclerTapDetector;

import app.callbacks.RowCallback;


import newland.NewlandPrinter;

import bixolon.BixolonConnector;

import androidx.core.content.ContextCompat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.os.PowerManager;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import receivers.PrinterReceiver;
import androidx.appcompat.app.AppCompatActivity;
import base.ContextHolder;
import base.PrintHandler;

import connections.PosServiceConnection;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.Set;

import reports.ActivityKalaHistory;
import reports.ActivityReportAnbar;
import reports.ActivityReportCardex;
import reports.ActivityReportOverall;
import reports.ActivityReportSanad;

public class ActivityPrint extends AppCompatActivity {
    /**
     * Handler given to every BluetoothPort that connectBluetoothDevice creates, so each port
     * reports back to this activity through it.
     */
    public final PrintHandler bluetoothCallback = new PrintHandler(this);
    /**
     * Started in onCreate and again when a permission requested with code 1 is granted, and
     * stopped in onDestroy.
     */
    public final SyncManager printerManager = new SyncManager(this);
    /**
     * Printer-type rows for the dialog; showPrinterDialog clears and refills it on each opening,
     * so entries never pile up.
     */
    public final ArrayList printerTypes = new ArrayList<>();
    /**
     * Default adapter read once when the activity is built; loadBondedDevices lists its bonded
     * devices. getDefaultAdapter returns null on hardware without Bluetooth.
     */
    public final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Display strings in the form name (address) for each bonded device, shown by printerList;
     * cleared before each refill.
     */
    public final ArrayList deviceNames = new ArrayList<>();
    // Static
    public static MenuItem printMenuItem;
    /**
     * Both menu items are static and are filled only by onCreateOptionsMenu, so connectPrinter
     * checks connectMenuItem for null before hiding or showing it.
     */
    public static MenuItem connectMenuItem;
    // RecyclerView
    public RecyclerView printerTypeList;
    // ListView
    public ListView printerList;
    // ImageView
    public ImageView previewImage;
    // TextView
    public TextView statusText;
    /**
     * Chosen printer type, persisted under selectedPrinterId: 1 shares the image with an external
     * print app, 2 and 3 are the other dialog rows, 3 being the Bluetooth ESC/POS route. With the
     * default 0, neither connectPrinter nor printContent acts on the non-terminal path.
     */
    public int selectedPrinterId = 0;
    // Fields
    public ActivityPrint activity;
    /**
     * Reopened in onCreate against the stored database name when the activity is restored, and
     * closed in onDestroy.
     */
    public DatabaseHelper dbHelper;
    /**
     * Key from the parent extra that selects which static bitmap field onCreate reads and
     * onDestroy clears.
     */
    public String parentScreen = "";
    // BluetoothPrinter
    public String logicalName = "";
    /**
     * Set only when connectBluetoothDevice finds a bonded device whose address equals address; the
     * selectedPrinterId 3 print path writes all raster bytes through it.
     */
    public EscPosPrinter escPosPrinter;
    /**
     * Hardware address of the chosen device, persisted under address; the empty default matches no
     * bonded device, so nothing connects until one is picked.
     */
    public String address = "";
    /**
     * Persisted under brightness by savePreferences and restored in onCreate; no print path in
     * this class reads it.
     */
    public int brightness = 80;
    // Printer Type
    public String modelName = "";
    /**
     * Text handed over by two of the parent screens; when non-empty, onCreateOptionsMenu shows the
     * paper-settings item.
     */
    public String printTitle = "";
    /**
     * Result of the last package lookup in connectPrinter; while it is false, sharePrintImage
     * shows the install dialog instead of sending.
     */
    public boolean hasPrinterApp = false;
    public boolean isConnected = false;
    /**
     * Image shown in the preview and sent by every print path; it is the same object another
     * screen left in a static field, not a copy.
     */
    public Bitmap bitmapToPrint;
    /**
     * Raster width in dots for the ESC/POS path. showPrinterDialog maps 383, 575 and 832 to its
     * 58, 80 and 110 mm buttons; any other saved value leaves all three unchecked.
     */
    public int targetWidth = 575; // 575 for Mileston
    /**
     * Service connection for one terminal model, bound in connectPrinter and unbound in onDestroy.
     */
    public PosServiceConnection smartPosConnection;
    /**
     * printContent uses it for one terminal model and checks it for null first; nothing in this
     * class assigns it.
     */
    public NewlandPrinter newlandPrinter;
    /**
     * Created by connectPrinter for one terminal model; printContent reads its host and stores in
     * it the launch intent it finds.
     */
    public ContextHolder ubxPrinter;

    /**
     * Sets up the layout and action bar, reloads the last printer settings, takes the bitmap to
     * print from the parent screen and shows it, then starts printerManager. No printer connection
     * is opened here; that waits for connectPrinter.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        AppUtils.setupActivity(activity);

        setContentView(R.layout.activity_print);

        dbHelper = new DatabaseHelper(activity);
        // A non-null bundle means the activity is being recreated, so the helper is rebuilt on the
        // database name stored under dbName in the Main preferences; an error while creating
        // tables is only printed and the activity goes on.
        if (savedInstanceState != null) {
            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("Main", MODE_PRIVATE);
            String dbName = sharedPreferences != null ? sharedPreferences.getString("dbName", "") : "";
            dbHelper.close();
            dbHelper = new DatabaseHelper(getApplicationContext(), dbName);
            try {
                dbHelper.createTables();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // lastPrintSettings
        SharedPreferences sharedPreferences = activity.getSharedPreferences("ActivityPrint", MODE_PRIVATE);
        // logicalName
        logicalName = sharedPreferences != null ? sharedPreferences.getString("logicalName", "") : "";
        // selectedPrinterId
        selectedPrinterId = sharedPreferences != null ? sharedPreferences.getInt("selectedPrinterId", 0) : 0;
        // address
        address = sharedPreferences != null ? sharedPreferences.getString("address", "") : "";
        // brightness
        brightness = sharedPreferences != null ? sharedPreferences.getInt("brightness", 80) : 0;
        // targetWidth
        targetWidth = sharedPreferences != null ? sharedPreferences.getInt("targetWidth", 575) : 0;

        // AppBar / Toolbar
        Objects.requireNonNull(getSupportActionBar()).setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // The requireNonNull on the line above already throws if there is no support action bar,
        // so these calls use the result directly.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setCustomView(R.layout.actionbar_custom);
        // TextView
        this.statusText = getSupportActionBar().getCustomView().findViewById(R.id.TxtConnectionStatus);
        // Model
        modelName = AppUtils.getDeviceModel();
        // The model string read here decides, in connectPrinter, printContent and
        // onCreateOptionsMenu, whether a built-in terminal path is taken.
        Log.i("modelName", modelName);
        previewImage = findViewById(R.id.ImgPreview);

        // The parent extra names the screen that opened this one. A missing extra or a value no
        // case matches leaves bitmapToPrint null and printTitle empty, so the preview stays blank.
        Intent intent = getIntent();
        parentScreen = intent.getStringExtra("parent");
        if (parentScreen != null) {
            switch (parentScreen) {
                case "depot":
                    bitmapToPrint = PrintDepotTransfer.cachedBitmap;
                    break;
                case "reportOverall":
                    bitmapToPrint = ActivityReportOverall.sharedBitmap;
                    break;
                case "reportAnbar":
                    bitmapToPrint = ActivityReportAnbar.screenshot;
                    break;
                case "reportCardex":
                    bitmapToPrint = ActivityReportCardex.headerBitmap;
                    break;
                case "reportSanad":
                    bitmapToPrint = ActivityReportSanad.screenshot;
                    break;
                case "reportKalaHistory":
                    bitmapToPrint = ActivityKalaHistory.screenshot;
                    break;
                case "reportDistributor":
                    bitmapToPrint = SummaryFragment.logoBitmap;
                    break;
                case "factor":
                    bitmapToPrint = PrintFactor.sharedLogoBitmap;
                    // Only the factor and sanad cases also pass a title, which later unhides the
                    // paper-settings menu item.
                    printTitle = PrintFactor.printText;
                    break;
                case "sanad":
                    bitmapToPrint = PrintSanad.logoBitmap;
                    printTitle = PrintSanad.printText;
                    break;
            }
        }
        // A null bitmap simply leaves the preview empty; an exception from setting the image
        // becomes a short errorImage toast rather than ending the activity.
        try {
            previewImage.setImageBitmap(bitmapToPrint);
        } catch (Exception e) {
            Toast.makeText(activity, getString(R.string.errorImage), Toast.LENGTH_SHORT).show();
        }

        // Started last, once the preview and settings are in place.
        printerManager.start();
    }

    /**
     * Closes the database, drops the reference in the parent screen's static bitmap field, stops
     * printerManager and unbinds the terminal service where one was bound. Errors in the printer
     * teardown are shown as a toast, and super.onDestroy runs afterwards either way.
     */
    @Override
    public final void onDestroy() {
        if (dbHelper != null) {
            dbHelper.close();
        }

        // Each case clears the same field that onCreate read for that parent, so the bitmap is not
        // kept alive by the static field after this screen closes.
        switch (parentScreen) {
            case "depot":
                PrintDepotTransfer.cachedBitmap = null; // Clean up static
                break;
            case "reportOverall":
                ActivityReportOverall.sharedBitmap = null; // Clean up static
                break;
            case "reportAnbar":
                ActivityReportAnbar.screenshot = null; // Clean up static
                break;
            case "reportCardex":
                ActivityReportCardex.headerBitmap = null; // Clean up static
                break;
            case "reportSanad":
                ActivityReportSanad.screenshot = null; // Clean up static
                break;
            case "reportDistributor":
                SummaryFragment.logoBitmap = null; // Clean up static
                break;
            case "factor":
                PrintFactor.sharedLogoBitmap = null;
                break;
            case "sanad":
                PrintSanad.logoBitmap = null;
                break;
        }

        try {
            if (printerManager != null) {
                printerManager.stop();
            }
            // Unbinding is limited to the one model for which connectPrinter binds a service.
            if (modelName.equals("Newland N910")) {
                unbindService(smartPosConnection);
                smartPosConnection = null;
            }
            previewImage = null;
            AppUtils.releaseResources();
        } catch (Exception exception) {
            Toast.makeText(activity, "Printer Connection Error!", Toast.LENGTH_SHORT).show();
        }

        super.onDestroy();
    }

    /**
     * Prepares the print route. Four model strings are built-in terminals: each branch marks the
     * printer ready, shows the readiness text, hides the connect item and returns. Other devices
     * show the connect item, ask for any missing Bluetooth permission one at a time, and then act
     * on selectedPrinterId.
     */
    public final void connectPrinter() {
        if (modelName.equals("Basewin P1000")) {
            // Registers a PrintStatusReceiver for the broadcast action named below, then reports
            // readiness without waiting for any broadcast.
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.pec.ThirdCompany");
            registerReceiver(new PrintStatusReceiver(), filter);
            statusText.setText(getString(R.string.contineReadness));
            isConnected = true;
            // connectMenuItem is null until onCreateOptionsMenu runs; returning here skips only
            // the hiding, since the state above is already set.
            if (connectMenuItem == null) return;
            connectMenuItem.setVisible(false);
            return;
        } else if (modelName.equals("Kozen P3")) {
            statusText.setText(getString(R.string.contineReadness));
            isConnected = true;
            if (connectMenuItem == null) return;
            connectMenuItem.setVisible(false);
            return;
        } else if (modelName.equals("UBX i9100/W")) {
            // printContent's branch for this model reads ubxPrinter, so this call has to come
            // before printing on that model.
            ubxPrinter = new ContextHolder(activity);
            statusText.setText(getString(R.string.contineReadness));
            isConnected = true;
            if (connectMenuItem == null) return;
            connectMenuItem.setVisible(false);
            return;
        } else if (modelName.equals("Newland N910")) {
            // Binds by explicit package and class name with BIND_AUTO_CREATE; isConnected is set
            // at once, before the binding completes.
            smartPosConnection = new PosServiceConnection(2, this);
            Intent intent = new Intent();
            intent.setClassName("ir.sep.android.smartpos", "ir.sep.android.Service.Proxy");
            bindService(intent, smartPosConnection, BIND_AUTO_CREATE);
            statusText.setText(getString(R.string.contineReadness));
            isConnected = true;
            if (connectMenuItem == null) return;
            connectMenuItem.setVisible(false);
            return;
        }
        // Only non-terminal devices show the connect item, so the user can try again after
        // granting a permission.
        if (connectMenuItem != null) {
            connectMenuItem.setVisible(true);
        }

        // Below API 31 the legacy BLUETOOTH and BLUETOOTH_ADMIN permissions are checked; from 31
        // on, BLUETOOTH_CONNECT and BLUETOOTH_SCAN. Each missing one is requested with code 1 and
        // the method returns, so a full setup may take several calls. onRequestPermissionsResult
        // answers code 1 by restarting printerManager, not by calling this method again.
        if (Build.VERSION.SDK_INT < 31) {
            if (DrawableUtils.checkPermission(this, "android.permission.BLUETOOTH") != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted
                PermissionRequester.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH}, 1);
                return;
            }
        }
        if (Build.VERSION.SDK_INT < 31) {
            if (DrawableUtils.checkPermission(this, "android.permission.BLUETOOTH_ADMIN") != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted
                PermissionRequester.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_ADMIN}, 1);
                return;
            }
        }
        if (Build.VERSION.SDK_INT >= 31) {
            if (DrawableUtils.checkPermission(this, "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted
                PermissionRequester.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 1);
                return;
            }
        }
        if (Build.VERSION.SDK_INT >= 31) {
            if (DrawableUtils.checkPermission(this,
                    Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted
                PermissionRequester.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_SCAN}, 1);
                return;
            }
        }

        // getting desired device from sharedPrefrences
        if (selectedPrinterId == 2) {
            // Bixolon
            try {
                new BixolonConnector(getApplicationContext());
                throw null;
            } catch (Exception ex) {
                try {
                    Toast.makeText(activity, "Bixolon Printer Connection Error!\n".concat(Objects.requireNonNull(ex.getMessage())), Toast.LENGTH_LONG).show();
                } catch (Exception ex2) {
                    Toast.makeText(activity, "Bixolon Printer Connection Error!\n".concat(Objects.requireNonNull(ex2.getMessage())), Toast.LENGTH_LONG).show();
                }
            }
        } else if (selectedPrinterId == 3) {
            // Route 3: any exception while finding or connecting the device is logged under
            // errorPrinter, and isConnected is not changed here.
            try {
                connectBluetoothDevice();
            } catch (Exception ex) {
                TextUtils2.logError(ex, "errorPrinter");
            }
        } else if (selectedPrinterId == 1) { // Print by another printer app
            // Route 1: getApplicationInfo throws NameNotFoundException when the external print app
            // is not installed, which sets hasPrinterApp to false.
            try {
                activity.getPackageManager().getApplicationInfo("mate.bluetoothprint", 0);
                hasPrinterApp = true;
            } catch (PackageManager.NameNotFoundException e) {
                hasPrinterApp = false;
            }
            // Without the app, sharePrintImage is called at once only to show the install dialog,
            // since hasPrinterApp is false.
            if (hasPrinterApp) { // app installed
                statusText.setText(getString(R.string.contineReadness));
                isConnected = true;
            } else { // app not installed
                statusText.setText(getString(R.string.printByOtherApp));
                sharePrintImage();
            }
        }
    }

    /**
     * Looks among the bonded devices for the one whose address equals the saved address, wraps it
     * in an EscPosPrinter over a BluetoothPort that reports to bluetoothCallback, and starts
     * connecting. If no device matches, escPosPrinter keeps its previous value.
     */
    @SuppressLint("MissingPermission")
    public final void connectBluetoothDevice() {
        // A null address is the only case that returns at once; the empty default just matches
        // nothing in the loop.
        if (address == null) return;

        // This local adapter shadows the field of the same name.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // From API 31 on, without BLUETOOTH_CONNECT this returns silently, without a request or a
        // message. Earlier versions have no such permission.
        if (Build.VERSION.SDK_INT >= 31 && DrawableUtils.checkPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) return;

        // The first device whose address is equal wins; break ends the loop after it.
        for (BluetoothDevice bt : bluetoothAdapter.getBondedDevices())
            if (bt.getAddress().equals(address)) {
                // escPosPrinter is assigned before connect is called, so it points to this printer
                // whatever the outcome of the connection.
                EscPosPrinter printer = new EscPosPrinter();
                BluetoothPort port = new BluetoothPort(activity, bt, bluetoothCallback);
                printer.port = port;
                escPosPrinter = printer;
                Log.i("BluetoothPort", "connect to: " + port.device.getName());
                if (port.state != 103) {
                    port.stop();
                }
                // A device that is not bonded yet has to be paired while connecting
                boolean needsBonding;
                // Three bond states lead to two outcomes: BOND_NONE connects with pairing,
                // BOND_BONDED connects without, and any other state, such as BOND_BONDING, returns
                // without connecting, leaving escPosPrinter set to the unconnected printer.
                if (port.device.getBondState() == BluetoothDevice.BOND_NONE) {
                    Log.i("BluetoothPort", "device.getBondState() is BluetoothDevice.BOND_NONE");
                    needsBonding = true;
                } else {
                    if (port.device.getBondState() != BluetoothDevice.BOND_BONDED) {
                        return;
                    }
                    needsBonding = false;
                }
                port.connect(needsBonding);
                break;
            }
    }

    /**
     * Sends the image to the external print app. When that app is missing, it only shows a dialog
     * offering to install it or print again. Otherwise it writes the bitmap to app storage, reads
     * it back, shrinks and compresses it, and passes it as Base64 text after the <IMAGE>0# prefix
     * in an ACTION_SEND intent.
     */
    public final void sharePrintImage() {
        if (!hasPrinterApp) {
            new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.warning_dialog))
                    .setMessage(R.string.printerError)
                    .setCancelable(false)
                    .setPositiveButton(R.string.installBluetoothPrinterApp, new DialogActionListener(4, this))
                    .setNeutralButton(activity.getString(R.string.rePrint), new DialogActionListener2(1))
                    .create().show();
        } else {
            String fileName = "tempImage";
            Bitmap bitmap = bitmapToPrint;
            // The decode below reads ZarinDoc/tempImage.jpg under getFilesDir, so it depends on
            // saveBitmap writing to exactly that path, whatever the format argument says.
            AppUtils.saveBitmap(bitmap, "ZarinDoc", fileName, activity, Bitmap.CompressFormat.WEBP, 80);

            File dirPath = activity.getFilesDir();
            File opFile = new File(dirPath + "/" + "ZarinDoc");
            File imgFile = new File(opFile + "/" + fileName + ".jpg");

            StringBuilder test = new StringBuilder("<IMAGE>0#");
            int quality = 20;

            // BitmapFactory.decodeFile returns null when the file cannot be read or decoded.
            Bitmap scaledbmp = BitmapFactory.decodeFile(String.valueOf(imgFile));

            int w = scaledbmp.getWidth();
            int h = scaledbmp.getHeight();
            int maxPix = 500;

            // Size rules: if both sides are at most 500 pixels, the image is kept and compressed
            // at quality 50. Otherwise quality is 20 and the width target is 960: a width from 17
            // to 959 is cut down to a multiple of 8, and a width of 960 or more is scaled to 960,
            // in both cases with the height scaled to keep the ratio. Widths of 16 or less are
            // left as they are.
            if (w <= maxPix && h <= maxPix) {
                quality = 50;
            } else {
                quality = 20;
                int width = (int) Math.round((double) (96 * 10));

                if ((w < width) && w > 16) {
                    int wc = w % 8;
                    if (wc != 0) {
                        // Example: 700 by 1400 gives wc 4, so the width becomes 696 and the height
                        // 696 * 1400 / 700 = 1392. A width already divisible by 8 is not touched.
                        int fixw = w - wc;
                        int fixh = (fixw * h) / w;

                        // CREATE A MATRIX FOR THE MANIPULATION
                        Matrix matrix = new Matrix();
                        // RESIZE THE BIT MAP
                        matrix.postScale(((float) fixw / w), ((float) fixh / h));

                        // RECREATE THE NEW BITMAP
                        Bitmap resizedBitmap = Bitmap.createBitmap(
                                scaledbmp, 0, 0, w, h, matrix, false);
                        // The decoded bitmap is recycled once the scaled copy exists, and
                        // scaledbmp then points to the copy.
                        if (!scaledbmp.isRecycled()) {
                            scaledbmp.recycle();
                        }
                        scaledbmp = resizedBitmap;
                    }
                } else if (w > 16) {

                    // Example: 1200 by 2400 becomes 960 by 960 * 2400 / 1200 = 1920; integer
                    // division rounds the height down.
                    int fixh = (width * h) / w;

                    // CREATE A MATRIX FOR THE MANIPULATION
                    Matrix matrix = new Matrix();
                    // RESIZE THE BIT MAP
                    matrix.postScale(((float) width / w), ((float) fixh / h));

                    // RECREATE THE NEW BITMAP
                    Bitmap resizedBitmap = Bitmap.createBitmap(
                            scaledbmp, 0, 0, w, h, matrix, false);
                    if (!scaledbmp.isRecycled()) {
                        scaledbmp.recycle();
                    }
                    scaledbmp = resizedBitmap;

                }
            }


            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The result is JPEG at the quality chosen above; Base64.DEFAULT adds line breaks
            // every 76 characters.
            scaledbmp.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            byte[] byte_arr = stream.toByteArray();
            //your base64 string
            String imageStr = Base64.encodeToString(byte_arr, Base64.DEFAULT);
            // The text sent is the prefix immediately followed by the encoded image.
            test.append(imageStr);
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // setPackage limits the send to that single app, so no chooser is shown; startActivity
            // throws ActivityNotFoundException if no activity there handles it.
            sendIntent.setPackage("mate.bluetoothprint");    // bluetooth print app
            sendIntent.putExtra(Intent.EXTRA_TEXT, test.toString());
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        }
    }

    /**
     * Sends bitmapToPrint along the route that matches the device. The same four model strings as
     * in connectPrinter each have their own path; on any other device selectedPrinterId 1 shares
     * the image and 3 writes ESC/POS raster data.
     */
    public final void printContent() {
        if (modelName.equals("Basewin P1000")) {

            // The bitmaps are written to the root of external storage as pic0.bmp, pic1.bmp and so
            // on, in PNG format despite the name, for the service started below; a file that
            // already exists is left untouched.
            ArrayList<Bitmap> bitmaps = new ArrayList<>();
            bitmaps.add(bitmapToPrint);

            try {
                if (bitmaps.size() != 0) {
                    String path = Environment.getExternalStorageDirectory().getPath();
                    File dir = new File(path);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    int i = 0;
                    for (Bitmap bmp : bitmaps) {
                        String photoPath = path + "/pic" + i + ".bmp";
                        File f = new File(photoPath);
                        if (!f.exists()) {
                            if (f.createNewFile()) {
                                FileOutputStream out = new FileOutputStream(photoPath);
                                bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
                                out.flush();
                                out.close();
                            }
                        }
                        i++;
                    }
                }
            } catch (Exception e) {
                TextUtils2.logError(e, "error");
            }

            // The service is told the print type and how many numbered files to read; the count is
            // 1 here.
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.pec.smartpos", "com.pec.smartpos.cpsdk.PecService"));
            intent.putExtra("CompanyName", "");
            intent.putExtra("printType", "receiptBitMap");
            intent.putExtra("NumOfBitMap", bitmaps.size());

            // Below API 26 the service is not started, so nothing prints on those versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(getApplicationContext(), intent);
            }
        } else if (modelName.equals("Kozen P3")) {
            // This path builds a PrinterConnection by hand, pings the printer service, sets
            // print-gray, lays the bitmap out in a 384-pixel-wide ReceiptView, packs it to one bit
            // per pixel and sends it in raw binder calls. state 4 marks the service as not ready;
            // only state 0 lets the print go ahead.
            PrinterConnection p = new PrinterConnection();
            PrinterReceiver reconnectReceiver = p.receiver = new PrinterReceiver(4, p);
            p.taskC = new ActionWrapper(p);
            p.context = this;
            p.taskA = new ActionWrapper(p);
            p.state = 4;
            boolean serviceReady = false;
            try {
                // Ask the printer service whether it is available
                PrinterServiceProxy service = (PrinterServiceProxy) PrinterManager.getService();
                // Every raw call below follows the same pattern: write the interface token,
                // transact with a code, let readException rethrow any error raised on the service
                // side, read the reply, and recycle both parcels in finally.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int pingResult;
                try {
                    data.writeInterfaceToken("com.pos.sdk.printer.IPosPrinterService");
                    if (!service.remote.transact(1, data, reply, 0)) {
                        int fallback = PrinterServiceStub.transactionBase;
                    }
                    reply.readException();
                    pingResult = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                // Any non-zero reply means ready; a RemoteException leaves serviceReady false.
                serviceReady = pingResult != 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // When ready, the manager and ReceiptView are created, state moves to 0 and a receiver
            // is registered for the reconnect broadcast.
            if (serviceReady) {
                p.printerManager = PrinterManager.create();
                p.helper = new ReceiptView(this);
                p.state = 0;
                p.bound = true;
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.pos.action.RECONNECT_POS_SERVICE");
                registerReceiver(reconnectReceiver, filter);
            } else {
                p.state = 4;
            }

            // The not-ready branch creates no helper, so one is made here; the null checks further
            // down repeat this guard.
            if (p.helper == null) {
                p.helper = new ReceiptView(this);
            }

            String fontPath = "/system/fonts/DroidSansMono.ttf";

            p.helper.setFontPath(fontPath);
            // Without a manager, as when the service was not ready, the parameter update and the
            // status call are skipped while the layout steps still run.
            PrinterManager manager = p.printerManager;
            if (manager != null) {
                if (manager.printer == null) {
                    throw new NullPointerException("mPosPrinter is null!!");
                }
                DoubleClickListener specs;

                try {
                    specs = new DoubleClickListener(manager, 0);
                    // Read the current printer parameters as "key=value;key=value"
                    PrinterProxy proxy = (PrinterProxy) manager.printer;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    String parameters;
                    try {
                        data.writeInterfaceToken("com.pos.sdk.printer.IPosPrinter");
                        if (!proxy.remote.transact(5, data, reply, 0)) {
                            int fallback = PrinterStub.transactionBase;
                        }
                        reply.readException();
                        parameters = reply.readString();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                    // The parameter string is split on ';' and each entry at its first '=':
                    // a=1;b=x=y;junk yields a=1 and b=x=y and drops junk. The map is cleared
                    // first, so only the printer's current keys remain.
                    LinkedHashMap values = (LinkedHashMap) specs.values;
                    values.clear();
                    TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(';');
                    splitter.setString(parameters);
                    for (String entry : splitter) {
                        int separator = entry.indexOf('=');
                        if (separator == -1) {
                            continue;
                        }
                        values.put(entry.substring(0, separator), entry.substring(separator + 1));
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                    specs = null;
                }

                // print-gray is set to 2000 in that map, and the whole map is flattened and
                // written back with transaction 4.
                specs.set("print-gray", Integer.toString(2000));
                IPosPrinter printer = p.printerManager.printer;
                if (printer == null) {
                    throw new NullPointerException("mPosPrinter is null!!");
                }
                try {
                    // Write the parameters back to the printer
                    String parameters = specs.flatten();
                    PrinterProxy proxy = (PrinterProxy) printer;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.pos.sdk.printer.IPosPrinter");
                        data.writeString(parameters);
                        if (!proxy.remote.transact(4, data, reply, 0)) {
                            int fallback = PrinterStub.transactionBase;
                        }
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            if (p.helper == null) {
                p.helper = new ReceiptView(p.context);
            }

            p.helper.setLineSpace(2);

            // Transaction 12 takes no payload; its int reply is read and discarded.
            PrinterManager statusManager = p.printerManager;
            if (statusManager != null) {
                IPosPrinter printer = statusManager.printer;
                if (printer == null) {
                    throw new NullPointerException("mPosPrinter is null!!");
                }
                try {
                    PrinterProxy proxy = (PrinterProxy) printer;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.pos.sdk.printer.IPosPrinter");
                        if (!proxy.remote.transact(12, data, reply, 0)) {
                            int fallback = PrinterStub.transactionBase;
                        }
                        reply.readException();
                        reply.readInt();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            // Earlier content and spacing are cleared so the image is the only view in the
            // receipt.
            ViewGroup layout = p.helper;
            if (layout != null) {
                layout.removeAllViews();
                p.helper.setLineSpace(0);
                p.helper.setBottomSpace(0);
            }
            Bitmap bitmap = bitmapToPrint;

            if (p.helper == null) {
                p.helper = new ReceiptView(p.context);
            }

            ReceiptView v = p.helper;

            // The image view keeps its padding plus itemSpacing at the bottom, is centered, and is
            // drawn in grayscale through a saturation-0 color filter.
            ImageView img = new ImageView(v.hostContext);
            img.setPadding(img.getPaddingLeft(), img.getPaddingTop(), img.getPaddingRight(), img.getPaddingBottom() + v.itemSpacing);
            img.setScaleType(ImageView.ScaleType.CENTER);
            if (bitmap != null) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // Only a bitmap wider than maxWidth or taller than maxHeight is rescaled. The
                // second term of max is always 0, so the factor is 384 / width: a 768 by 1000
                // bitmap becomes 384 by 500. Both axes use the same factor, keeping the ratio.
                if (width > v.maxWidth || height > v.maxHeight) {
                    int scaledWidth = bitmap.getWidth();
                    int scaledHeight = bitmap.getHeight();
                    float scale = Math.max(384.0f / scaledWidth, 0.0f / scaledHeight);
                    Matrix scaleMatrix = new Matrix();
                    scaleMatrix.postScale(scale, scale);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, scaledWidth, scaledHeight, scaleMatrix, false);
                }

                img.setImageBitmap(bitmap);
            }
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0.0f);

            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            img.setColorFilter(filter);

            v.addView(img, v.itemParams);

            // taskB is the fallback that runs when printing cannot proceed.
            ActionWrapper b = new ActionWrapper(p, 0);
            p.taskB = b;


            // Printing falls back to taskB if there is no manager or helper, the screen is not
            // interactive, or state is not 0.
            if (p.printerManager == null || p.helper == null || !((PowerManager) p.context.getSystemService(Context.POWER_SERVICE)).isInteractive() || p.state != 0) {
                p.taskB.run();
            } else {
                ReceiptView view = p.helper;
                ActionWrapper renderTask = p.taskA;
                // The receipt is measured at exactly 384 pixels wide and at most 100000 high, laid
                // out, and drawn onto a bitmap filled with -1, which as ARGB is opaque white.
                view.measure(View.MeasureSpec.makeMeasureSpec(384, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                Bitmap bitmap1 = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap1);
                canvas.drawColor(-1);
                view.invalidate();
                view.draw(canvas);
                PrinterConnection target = renderTask.action;
                if (bitmap1 != null && target.printerManager != null) {
                    int width = bitmap1.getWidth();
                    int height = bitmap1.getHeight();
                    // Packing: pixel i goes to bit 7 - i % 8 of byte i / 8, so bytes read left to
                    // right, most significant bit first. A pixel is set when the mean of its red,
                    // green and blue is at most 127: gray 0x7F7F7F sets it, 0x808080 clears it. At
                    // 384 pixels each row is exactly 48 bytes.
                    int size = width * height;
                    int[] pixels = new int[size];
                    byte[] bits = new byte[size / 8];
                    bitmap1.getPixels(pixels, 0, width, 0, 0, width, height);
                    // One bit per pixel, set when the average of the RGB channels is dark
                    for (int index = 0; index < size; index++) {
                        int pixel = pixels[index];
                        if ((((0xff0000 & pixel) >> 16) + ((0xff00 & pixel) >> 8) + (pixel & 0xff)) / 3 <= 127) {
                            bits[index / 8] |= 1 << 7 - index % 8;
                        } else {
                            bits[index / 8] &= ~(1 << 7 - index % 8);
                        }
                    }
                    PrinterManager targetManager = target.printerManager;
                    targetManager.callbacks = target.taskC;
                    IPosPrinter printer = targetManager.printer;
                    if (printer == null) {
                        throw new NullPointerException("mPosPrinter is null!!");
                    }
                    try {
                        PrinterProxy proxy = (PrinterProxy) printer;
                        Parcel data = Parcel.obtain();
                        Parcel reply = Parcel.obtain();
                        try {
                            data.writeInterfaceToken("com.pos.sdk.printer.IPosPrinter");
                            // The packed bytes go with transaction 17, and transaction 13 follows
                            // with no payload; both int replies are read and discarded.
                            data.writeByteArray(bits);
                            if (!proxy.remote.transact(17, data, reply, 0)) {
                                int fallback = PrinterStub.transactionBase;
                            }
                            reply.readException();
                            reply.readInt();
                        } finally {
                            reply.recycle();
                            data.recycle();
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    IPosPrinter printer2 = target.printerManager.printer;
                    if (printer2 == null) {
                        throw new NullPointerException("mPosPrinter is null!!");
                    }
                    try {
                        PrinterProxy proxy = (PrinterProxy) printer2;
                        Parcel data = Parcel.obtain();
                        Parcel reply = Parcel.obtain();
                        try {
                            data.writeInterfaceToken("com.pos.sdk.printer.IPosPrinter");
                            if (!proxy.remote.transact(13, data, reply, 0)) {
                                int fallback = PrinterStub.transactionBase;
                            }
                            reply.readException();
                            reply.readInt();
                        } finally {
                            reply.recycle();
                            data.recycle();
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else {
                    // With no rendered bitmap or no manager, taskB runs instead.
                    target.taskB.run();
                }
            }
        } else if (modelName.equals("UBX i9100/W")) {
            // Uses the holder made in connectPrinter. Up to three packages are tried in a fixed
            // order for a launch intent, and the first found is kept in the holder. The bitmap is
            // then scaled to 384 pixels wide, saved as PNG to print/p.bmp on external storage, and
            // the found app is started with the printBigFromOtherApp extra and request code 1050.
            ContextHolder d = ubxPrinter;
            Bitmap bitmap = bitmapToPrint;
            Context host = (Activity) d.host;
            if (host != null) {
                if ((d.launchIntent = host.getPackageManager().getLaunchIntentForPackage("ir.kiccc.printerservice")) == null) {
                    d.launchIntent = ((Activity) d.host).getPackageManager().getLaunchIntentForPackage("ir.ikccc.posterminal");
                }
                if (d.launchIntent != null ||
                        // terminal
                        (d.launchIntent = ((Activity) d.host).getPackageManager().getLaunchIntentForPackage("com.spectratech.controllerstest")) != null) {
                    // The directory is created if needed and passed to prepareDirectory; an
                    // IOException there leaves file null, which skips printing without any
                    // message.
                    String savePath = Environment.getExternalStorageDirectory() + "/print";
                    File file = null;
                    File dir = new File(savePath);
                    if (dir.exists() || dir.mkdirs()) {
                        try {
                            AppUtils.prepareDirectory(dir);
                            file = new File(dir.getPath() + File.separator + "p.bmp");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (file != null) {
                        try {
                            int w = bitmap.getWidth();
                            int h = bitmap.getHeight();
                            // Width and height share the factor 384 / width, so a 768 by 1200
                            // bitmap is saved as 384 by 600.
                            float scaling = (float) 384 / w;

                            Matrix matrix = new Matrix();
                            matrix.postScale(scaling, scaling);

                            Bitmap printBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);

                            FileOutputStream outStream = new FileOutputStream(file);
                            printBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                            outStream.close();

                        } catch (FileNotFoundException e) {
                            // Failing to write the file returns before the app is started, with
                            // only a log entry.
                            Log.d("ContentValues", "File not found: " + e.getMessage());
                            return;
                        } catch (IOException e) {
                            Log.d("ContentValues", "Error accessing file: " + e.getMessage());
                            return;
                        }
                        // spectrtech
                        ((Intent) d.launchIntent).putExtra("printBigFromOtherApp", true);
                        ((Intent) d.launchIntent).setFlags(0);
                        ((Activity) d.host).startActivityForResult((Intent) d.launchIntent, 1050);
                    }
                }
            }
        } else if (modelName.equals("Newland N910")) {
            // Shows the value printBitmap returns in a toast; a null newlandPrinter means the
            // service is not connected, and a RemoteException is shown as its message.
            try {
                // اطمینان از اینکه سرویس به درستی متصل شده است
                if (newlandPrinter != null) {
                    // فراخوانی متد چاپ
                    // نمایش نتیجه چاپ
                    Toast.makeText(this, "printer result :" + newlandPrinter.printBitmap(bitmapToPrint), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "لطفا مجددا سرویس را راه اندازی نمایید", Toast.LENGTH_SHORT).show();
                }
            } catch (RemoteException e) {
                // مدیریت خطاهای احتمالی
                e.printStackTrace();
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else {
            // Non-terminal devices go by the printer type chosen in the dialog.
            if (selectedPrinterId == 1) {
                sharePrintImage();
            } else if (selectedPrinterId == 2) {
                // Bixolon
                throw null;
            } else if (selectedPrinterId == 3) {
                // Milestone
                Bitmap bitmap = bitmapToPrint;
                // Route 3 scales the bitmap to targetWidth with the ratio kept, turns it into a GS
                // v 0 raster image at one bit per pixel, and writes it and a paper feed through
                // escPosPrinter, so connectBluetoothDevice must have set escPosPrinter first.
                int originalWidth = bitmap.getWidth();
                int originalHeight = bitmap.getHeight();
                // Example: 1000 by 2000 at targetWidth 575 gives round(2000 * 575 / 1000) = 1150
                // rows.
                int targetHeight = Math.round((float) originalHeight * targetWidth / originalWidth);
                Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);

                // Convert to monochrome
                final int width = resizedBitmap.getWidth();
                final int height = resizedBitmap.getHeight();

                final int threshold = 160;

                // Each row takes ceil(width / 8) bytes: 575 dots give 72 bytes, and the last
                // byte's unused low bit stays 0 because the inner loop skips any x + bit past the
                // width.
                final int widthBytes = (int) Math.ceil(width / 8f);
                // Create command bytes directly
                byte[] command = new byte[8 + widthBytes * height];

                // GS v 0 command header
                command[0] = 0x1D;               // GS
                command[1] = 0x76;               // v
                command[2] = 0x30;               // 0
                command[3] = 0x00;               // mode: 0 (normal density)
                // Width in bytes and height in dots are written low byte first: 72 gives 72, 0 and
                // 1150 gives 126, 4, since 4 * 256 + 126 = 1150.
                command[4] = (byte) (widthBytes % 256);
                command[5] = (byte) (widthBytes / 256);
                command[6] = (byte) (height % 256);
                command[7] = (byte) (height / 256);

                // Image bytes start after the 8-byte header and fill row by row, so byteIndex ends
                // at the array's length.
                int byteIndex = 8;
                int dithering = 0; // Simple ordered dithering pattern

                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x += 8) {
                        byte b = 0;
                        for (int bit = 0; bit < 8; bit++) {
                            if ((x + bit) < width) {
                                int pixel = resizedBitmap.getPixel(x + bit, y);

                                // A pixel prints black if any one channel is under 160, not the
                                // mean: pure red 255, 0, 0 prints black, while light gray 200,
                                // 200, 200 stays white. Alpha is ignored.
                                boolean isBlack = (pixel >> 16 & 0xff) < threshold ||
                                        (pixel >> 8 & 0xff) < threshold ||
                                        (pixel & 0xff) < threshold;

                                if (isBlack) {
                                    b |= (1 << (7 - bit));
                                }

                                // Update dithering pattern (simple ordered pattern)
                                dithering = (dithering + 5) % 16;
                            }
                        }
                        command[byteIndex++] = b;
                    }
                    // Rotate dithering pattern for next row
                    dithering = (dithering + 2) % 16;
                }

                // Send all commands in sequence
                escPosPrinter.write(command);

                // Feed the paper after printing
                byte[] resetCommand = {0x1B, 0x4A, 100};
                // The feed is sent as a separate write after the image.
                escPosPrinter.write(resetCommand);
            }
        }
    }

    /**
     * Writes the five settings that onCreate reads back. Each commit is a separate synchronous
     * write. putString with a null value removes the key, so a null logicalName or address reads
     * back as the empty default.
     */
    public final void savePreferences() {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("ActivityPrint", MODE_PRIVATE);
        sharedPreferences.edit().putString("logicalName", logicalName).commit();
        sharedPreferences.edit().putString("address", address).commit();
        sharedPreferences.edit().putInt("brightness", brightness).commit();
        sharedPreferences.edit().putInt("selectedPrinterId", selectedPrinterId).commit();
        sharedPreferences.edit().putInt("targetWidth", targetWidth).commit();
    }

    // **************************************** Dialogs ****************************************
    public final void showPrinterDialog() {
        // From API 31 on, a missing BLUETOOTH_CONNECT permission is requested with code 1 and the
        // dialog is not shown this time; on older versions the dialog always opens.
        boolean hasPermission = false;
        if (Build.VERSION.SDK_INT >= 31) {
            if (DrawableUtils.checkPermission(activity, "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted
                PermissionRequester.requestPermissions(activity, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 1);
            } else hasPermission = true;
        } else hasPermission = true;

        if (hasPermission) {
            // Dialog
            final Dialog printerDialog = new Dialog(this);
            // The dialog has no title bar, sits in the center, and spans the screen width.
            printerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            printerDialog.setContentView(R.layout.dialog_printer);
            Objects.requireNonNull(printerDialog.getWindow()).setGravity(Gravity.CENTER);
            printerDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ImageButton BtnClose = printerDialog.findViewById(R.id.BtnClose);
            printerList = printerDialog.findViewById(R.id.PrintersList);
            LinearLayout btPrintSettingHolder = printerDialog.findViewById(R.id.btPrintSettingHolder);
            RadioGroup printPageSize = printerDialog.findViewById(R.id.printPageSize);
            RadioButton width58mm = printerDialog.findViewById(R.id.width58mm);
            RadioButton width80mm = printerDialog.findViewById(R.id.width80mm);
            RadioButton width110mm = printerDialog.findViewById(R.id.width110mm);
            // The button matching targetWidth is clicked before the listener below is attached, so
            // restoring the choice does not fire RadioCheckListener2.
            if (targetWidth == 383) {
                width58mm.performClick();
            } else if (targetWidth == 575) {
                width80mm.performClick();
            } else if (targetWidth == 832) {
                width110mm.performClick();
            }

            printPageSize.setOnCheckedChangeListener(new RadioCheckListener2(4, this));

            // RecyclerView
            printerTypeList = printerDialog.findViewById(R.id.printerTypeList);
            final LinearLayoutManager managerN = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            printerTypeList.setLayoutManager(managerN);
            TextUtils2.setupRecyclerView(printerTypeList);
            printerTypeList.setHasFixedSize(true);

            // Rows are rebuilt on every opening and sorted in reverse order of the int that
            // ItemIndexFunction gives each Badge.
            printerTypes.clear();
            printerTypes.add(new Badge(1, "Others"));
            printerTypes.add(new Badge(2, "Bixolon"));
            printerTypes.add(new Badge(3, "Mileston"));
            printerTypes.sort(Comparator.comparingInt(new ItemIndexFunction()).reversed());
            PrintAdapter printerTypeAdapter = new PrintAdapter(activity, printerTypes);
            printerTypeList.setAdapter(printerTypeAdapter);
            // RecyclerView on click
            printerTypeAdapter.selectedPosition = selectedPrinterId;
            // The adapter's highlight is set from selectedPrinterId before the list is redrawn.
            printerTypeAdapter.notifyDataSetChanged();
            // Row taps reach RowCallback through RecyclerTapDetector, together with the adapter
            // and the Bluetooth settings holder.
            RecyclerTapDetector recyclerTapDetector = new RecyclerTapDetector(activity, new RowCallback(this, printerTypeAdapter, btPrintSettingHolder, 2));
            printerTypeList.addOnItemTouchListener(recyclerTapDetector);

            // Picking a device, pressing close and dismissing the dialog are each handled by their
            // own listener, which gets this activity or the dialog.
            printerList.setOnItemClickListener(new PrinterItemClickListener(this, printerDialog));
            BtnClose.setOnClickListener(new DismissDialogListener(printerDialog, 8));
            printerDialog.setOnDismissListener(new DismissListener(3, this));
            try {
                // printerList must already be looked up above, since loadBondedDevices sets its
                // adapter; a failure is logged and the dialog still opens.
                loadBondedDevices();
            } catch (Exception ex) {
                TextUtils2.logError(ex, "errorPrinter");
            }
            printerDialog.show();
        }
    }

    /**
     * Fills printerList with the bonded devices, after clearing logicalName and the old entries.
     * On API 31 and later without BLUETOOTH_CONNECT, it may first request permissions with code 0,
     * which onRequestPermissionsResult does not act on.
     */
    public final void loadBondedDevices() {
        int grant = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= 31 && checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != grant) {
            if (!shouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH)) {
                String[] PERMISSIONS = {
                        Manifest.permission.BLUETOOTH,
                        Manifest.permission.BLUETOOTH
                };
                String[] permissions = PERMISSIONS;
                requestPermissions(permissions, 0);
            }
        }

        logicalName = null;
        deviceNames.clear();

        // The list is filled only when the legacy BLUETOOTH permission is granted; otherwise
        // printerList keeps whatever adapter it had.
        if (DrawableUtils.checkPermission(this, "android.permission.BLUETOOTH") == PackageManager.PERMISSION_GRANTED) {
            Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
            for (BluetoothDevice device : pairedDevices) {
                deviceNames.add(device.getName() + " (" + device.getAddress() + ")");
            }
            // Each row reads name (address); the adapter is built over deviceNames itself.
            ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, deviceNames);
            printerList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Inflates the print menu, keeps the print and connect items in static fields, sets which
     * items are visible, and gives four items a PrintMenuItemListener whose index, 0 to 3, tells
     * print, print settings, paper settings and connect apart. Any error while finding or showing
     * items becomes a toast.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_print, menu);

        MenuItem removeMenuItem = null;
        MenuItem hiddenMenuItem = null;
        MenuItem paperSettingsMenuItem = null;
        MenuItem printSettingsMenuItem = null;

        try {
            removeMenuItem = menu.findItem(R.id.menuRemove);
            printMenuItem = menu.findItem(R.id.menuPrint);
            hiddenMenuItem = menu.findItem(2131361956);
            connectMenuItem = menu.findItem(R.id.menuConnect);
            printSettingsMenuItem = menu.findItem(R.id.menuPrintSettings);
            paperSettingsMenuItem = menu.findItem(R.id.menuPaperSettings);
            connectMenuItem.setVisible(true);
            printMenuItem.setVisible(true);
            printSettingsMenuItem.setVisible(true);
            // The paper-settings item appears only when a parent passed a title.
            if (!printTitle.isEmpty()) {
                paperSettingsMenuItem.setVisible(true);
            }
            removeMenuItem.setVisible(false);
            hiddenMenuItem.setVisible(false);

            printMenuItem.setEnabled(modelName.equals("SUNMI V1-B18") || modelName.equals("SUNMI V1s-G") || modelName.contains("V1s-G") || modelName.equals("WizarPOS WIZARHAND_Q1") || modelName.equals("PAX A930") || modelName.equals("Unknown KS8223") || modelName.equals("Unknown") || modelName.equals("KS8223") || modelName.equals("HICS Sepehr A1") || modelName.equals("Basewin P1000"));
            printMenuItem.setEnabled(true);
        } catch (Exception ex) {
            Toast.makeText(activity, getString(R.string.errorPrinterProcessing), Toast.LENGTH_SHORT).show();
        }

        printMenuItem.setOnMenuItemClickListener(new PrintMenuItemListener(this, 0));
        if (printSettingsMenuItem != null)
            printSettingsMenuItem.setOnMenuItemClickListener(new PrintMenuItemListener(this, 1));
        if (paperSettingsMenuItem != null)
            paperSettingsMenuItem.setOnMenuItemClickListener(new PrintMenuItemListener(this, 2));
        if (connectMenuItem != null)
            connectMenuItem.setOnMenuItemClickListener(new PrintMenuItemListener(this, 3));

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The up button closes the screen; every other item goes to the base class.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Only code 1 is acted on, and only its first result is read, since every code-1 request in
     * this class asks for a single permission. A grant restarts printerManager; a denial shows a
     * toast.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission is granted
                printerManager.start();
            } else {
                // Permission is denied
                Toast.makeText(this, "Bluetooth permission not granted!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Only calls through to the base class.
     */
    @Override
    public final void onResume() {
        super.onResume();
    }

}
