package com.pritator.zarinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.db.AppUtils;
import app.model.Badge;
import app.ui2.PrintAdapter;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper: what a person does on the print screen (ActivityPrint) that a print layout
 * (PrintFactor, PrintSanad, PrintDepotTransfer) starts once it has captured itself. The printer
 * stand-ins write under java.io.tmpdir/printed; while printing, java.io.tmpdir is the folder given.
 */
final class PrintSteps {
    static final String PRINTER = "00:11:22:AA:BB:CC";

    private PrintSteps() {
    }

    /** Lets the print layout capture itself and returns the print screen it starts. */
    static Intent printScreen() throws InterruptedException {
        StartDriver.waitFor(() -> false, 1);
        Intent next = StartDriver.nextOwnActivity();
        assertEquals(ActivityPrint.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * On a phone with a paired Bluetooth printer: the connect item, "Mileston" among the printer
     * types and the paired printer in the list, then print. Returns the ESC/POS bytes it received.
     */
    static byte[] bluetooth(Intent printScreen, File folder) throws Exception {
        String tmp = System.setProperty("java.io.tmpdir", folder.getPath());
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN);
            BluetoothDevice printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(PRINTER);
            shadowOf(printer).setName("Milestone");
            shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
            ActivityPrint print = Robolectric.buildActivity(ActivityPrint.class, printScreen).setup().get();
            StartDriver.waitFor(() -> false, 1);
            shadowOf(print).getOptionsMenu().performIdentifierAction(R.id.menuConnect, 0);
            PrintAdapter types = (PrintAdapter) print.printerTypeList.getAdapter();
            for (int i = 0; i < types.items.size(); i++) {
                if (((Badge) types.items.get(i)).id == 3) {
                    SignedIn.tapRow(print.printerTypeList, i);
                }
            }
            ListView paired = print.printerList;
            paired.performItemClick(paired.getAdapter().getView(0, null, paired), 0, 0);
            StartDriver.waitFor(() -> print.isConnected, 5);
            shadowOf(print).getOptionsMenu().performIdentifierAction(R.id.menuPrint, 0);
            File sent = new File(folder, "printed/bluetooth-" + PRINTER.replace(':', '-') + ".bin");
            return sent.exists() ? Files.readAllBytes(sent.toPath()) : new byte[0];
        } finally {
            System.setProperty("java.io.tmpdir", tmp);
        }
    }

    /**
     * With the Bluetooth print app installed: "Others" among the printer types, the dialog closed;
     * the next print screen finds the app and prints through it. Returns what it hands the app.
     */
    static Intent printApp(Intent printScreen) throws Exception {
        PackageInfo app = new PackageInfo();
        app.packageName = "mate.bluetoothprint";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        ActivityPrint chosen = Robolectric.buildActivity(ActivityPrint.class, printScreen).setup().get();
        shadowOf(chosen).getOptionsMenu().performIdentifierAction(R.id.menuConnect, 0);
        PrintAdapter types = (PrintAdapter) chosen.printerTypeList.getAdapter();
        for (int i = 0; i < types.items.size(); i++) {
            if (((Badge) types.items.get(i)).id == 1) {
                SignedIn.tapRow(chosen.printerTypeList, i);
            }
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.BtnClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityPrint print = Robolectric.buildActivity(ActivityPrint.class, printScreen).setup().get();
        StartDriver.waitFor(() -> print.isConnected, 5);
        shadowOf(print).getOptionsMenu().performIdentifierAction(R.id.menuPrint, 0);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** On a Newland N910 terminal, whose built-in printer the screen binds: print. Returns the printed page (PNG). */
    static File newland(Intent printScreen, File folder) throws Exception {
        String tmp = System.setProperty("java.io.tmpdir", folder.getPath());
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        try {
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Newland");
            ReflectionHelpers.setStaticField(Build.class, "MODEL", "N910");
            ActivityPrint print = Robolectric.buildActivity(ActivityPrint.class, printScreen).setup().get();
            StartDriver.waitFor(() -> print.newlandPrinter != null, 5);
            shadowOf(print).getOptionsMenu().performIdentifierAction(R.id.menuPrint, 0);
            File[] pages = new File(folder, "printed").listFiles((dir, name) -> name.startsWith("newland-"));
            return pages != null && pages.length == 1 ? pages[0] : null;
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
            ReflectionHelpers.setStaticField(Build.class, "MODEL", model);
            System.setProperty("java.io.tmpdir", tmp);
        }
    }

    /**
     * What the page holds, read from the print layout before it is rasterized: the captured image must
     * be exactly these parts one under another, as the layout captured them (a hidden part adds one
     * blank row, a list its rows bound one after another). Returns their shown texts, a line for each
     * line of text and a line for each horizontal row, its cells joined by " | ".
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static List<String> page(Bitmap captured, View... parts) {
        assertNotNull("a page was captured", captured);
        int height = 0;
        List<String> lines = new ArrayList<>();
        for (View part : parts) {
            if (part instanceof RecyclerView) {
                RecyclerView list = (RecyclerView) part;
                height += AppUtils.captureRecycler(list).getHeight();
                RecyclerView.Adapter adapter = list.getAdapter();
                for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
                    RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
                    adapter.onBindViewHolder(holder, i);
                    read(holder.itemView, lines);
                }
            } else {
                height += AppUtils.captureView(part).getHeight();
                read(part, lines);
            }
        }
        assertEquals("the page is made of these parts", height, captured.getHeight());
        return lines;
    }

    private static void read(View view, List<String> lines) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof LinearLayout && ((LinearLayout) view).getOrientation() == LinearLayout.HORIZONTAL) {
            List<String> cells = new ArrayList<>();
            for (String cell : texts(view, new ArrayList<>())) cells.add(cell.replace('\n', ' '));
            if (!cells.isEmpty()) lines.add(String.join(" | ", cells));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) read(((ViewGroup) view).getChildAt(i), lines);
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            lines.addAll(Arrays.asList(((TextView) view).getText().toString().split("\n")));
        }
    }

    private static List<String> texts(View view, List<String> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), found);
        } else if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            found.add(((TextView) view).getText().toString().trim());
        }
        return found;
    }

    /**
     * Checks that the bytes are the captured page as the print screen sends it: one "GS v 0" raster
     * image at the 575-dot paper width (72 bytes a row), as high as the page scaled to that width,
     * and the paper feed after it.
     */
    static void assertRasterPage(byte[] escPos, Bitmap captured) {
        assertEquals(0x1D, escPos[0]);
        assertEquals(0x76, escPos[1]);
        assertEquals(72, escPos[4]);
        int height = (escPos[6] & 0xff) + (escPos[7] & 0xff) * 256;
        assertEquals(Math.round((float) captured.getHeight() * 575 / captured.getWidth()), height);
        assertEquals(8 + 72 * height + 3, escPos.length);
    }

    /** Checks that the built-in printer's page (PNG) is the captured page, pixel for pixel in size. */
    static void assertPrintedPage(File png, Bitmap captured) throws IOException {
        assertNotNull("printed", png);
        ByteBuffer header = ByteBuffer.wrap(Files.readAllBytes(png.toPath()), 16, 8);
        assertEquals(captured.getWidth(), header.getInt());
        assertEquals(captured.getHeight(), header.getInt());
    }

    /** The text of the view with that id in the list's row at position, as the list binds it. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static String cell(RecyclerView list, int position, int id) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        View view = holder.itemView.findViewById(id);
        return ((TextView) view).getText().toString().trim();
    }
}
