package com.pritator.zarinapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import app.db.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    @Test
    public void explore() {
        for (String t : new String[]{"tbl_kala", "tbl_anbar", "tbl_customers", "tbl_settings", "tbl_customerGroup"}) {
            Cursor c = db.getReadableDatabase().rawQuery("select * from " + t, null);
            System.out.println(t + " rows " + c.getCount());
            if (c.moveToFirst()) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < c.getColumnCount(); i++) sb.append(c.getColumnName(i)).append('=').append(c.getString(i)).append(' ');
                System.out.println("  " + sb);
            }
            c.close();
        }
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
        ActivityFactorNew a = Robolectric.buildActivity(ActivityFactorNew.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("anbarId " + a.anbarId + " items " + ActivityFactorNew.items.size());
    }
}
