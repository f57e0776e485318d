package com.pritator.zarinapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;

import app.db.DatabaseHelper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FactorNewTest {
    private DatabaseHelper db;

    @Before
    public void download() throws Exception {
        int port = server.Server.start(0);
        db = FirstDownload.run(RuntimeEnvironment.getApplication(), port, "1", "1234");
    }

    @After
    public void stop() {
        server.Server.stop();
    }

    static Bitmap barcode(String code) throws Exception {
        BitMatrix m = new MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, 400, 120);
        Bitmap b = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < m.getWidth(); x++)
            for (int y = 0; y < m.getHeight(); y++) b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        return b;
    }

    static void dump(DatabaseHelper db, String t) {
        Cursor c = db.getReadableDatabase().rawQuery("select * from " + t, null);
        System.out.println(t + " rows " + c.getCount());
        while (c.moveToNext()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < c.getColumnCount(); i++) sb.append(c.getColumnName(i)).append('=').append(c.getString(i)).append(' ');
            System.out.println("  " + sb);
        }
        c.close();
    }

    @Test
    public void explore() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ActivityFactorNew.class);
        intent.putExtra("position", 0);
        intent.putExtra("customerId", 1);
        intent.putExtra("customerGroupId", 1);
        intent.putExtra("customerName", "Ahmad Karimi");
        intent.putExtra("addedValueCustomer", 1);
        intent.putExtra("factorType", "sell");
        intent.putExtra("cityId", 1);
        intent.putExtra("tempCustomerSendState", 1);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ActivityFactorNew a = Robolectric.buildActivity(ActivityFactorNew.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("anbarId " + a.anbarId + " items " + ActivityFactorNew.items.size() + " menu " + shadowOf(a).getOptionsMenu());
        shadowOf(a).getOptionsMenu().performIdentifierAction(R.id.action_scan_factor, 0);
        System.out.println("decoded " + a.barcodeScanner.decode(barcode("6260000000042")));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("items " + ActivityFactorNew.items.size() + " dialog " + ShadowDialog.getLatestDialog());
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        EditText count = d.findViewById(R.id.edtCount);
        System.out.println("focus " + count.requestFocus() + " rate " + a.rate + " available " + a.availableQuantity);
        count.setText("30");
        shadowOf(Looper.getMainLooper()).idle();
        d.findViewById(R.id.buttonSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        app.model.Options line = ActivityFactorNew.items.get(0);
        System.out.println("line kala " + line.kalaId + " count " + line.count + " sum " + line.sum + " payable " + line.payable + " totalPayable " + ActivityFactorNew.totalPayable);
        a.findViewById(R.id.buttonSend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("main dialog showing " + a.mainDialog.isShowing());
        a.submitButton.performClick();
        for (int i = 0; i < 50 && a.factorId == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        System.out.println("factorId " + a.factorId);
        org.robolectric.shadows.ShadowLog.stream = null;
        dump(db, "tbl_sellFactor");
        dump(db, "tbl_sellFactorKala");
    }
}
