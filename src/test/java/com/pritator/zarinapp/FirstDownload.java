package com.pritator.zarinapp;

import android.content.Context;
import android.widget.ProgressBar;

import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.db.FactorDataSource;
import app.model.RouteSettings;

/**
 * Test helper: the program's first download against the server stand-in. It logs in the way the
 * login screen does (ZALogin, then the settings BackgroundTask mode 1 saves), runs
 * DatabaseHelper.replaceAllData and the update screen's receive steps (goods, prices, customers),
 * and leaves the "Main" preferences (ip, dbName) the way the login leaves them.
 */
final class FirstDownload {
    static final String DB_NAME = "SalesDb1";

    private FirstDownload() {
    }

    static DatabaseHelper run(Context context, int port, String code, String password) {
        context.getSharedPreferences("Main", 0).edit().putString("ip", "127.0.0.1:" + port).commit();
        FactorDataSource source = new FactorDataSource(context);
        String[][] login = source.login(DB_NAME, code, password, AppUtils.getDeviceId(context));
        if (login == null || login.length < 4) throw new AssertionError("login refused");
        RouteSettings settings = new RouteSettings();
        settings.ip = "127.0.0.1:" + port;
        settings.loginId = Integer.parseInt(code);
        settings.loginName = login[0][1];
        settings.dbName = DB_NAME;
        settings.dbNameGps = DB_NAME;
        settings.userId = Integer.parseInt(login[0][0]);
        settings.visitorId = Integer.parseInt(login[1][0]);
        settings.distributedId = Integer.parseInt(login[2][0]);
        settings.distributorId = Integer.parseInt(login[3][0]);
        settings.moeinCount = 200;
        settings.accountingId = 1;
        settings.periodId = 1;
        settings.fontSize = 3;
        settings.printSize = 3;
        settings.password = password;
        DatabaseHelper db = new DatabaseHelper(context, DB_NAME);
        db.createTables();
        if (db.saveSettings(settings) <= 0) throw new AssertionError("settings not saved");
        if (db.replaceAllData(settings.userId, DB_NAME, settings.dbNameGps, source) <= 0) throw new AssertionError("first download failed");
        context.getSharedPreferences("Main", 0).edit().putString("dbName", DB_NAME).commit();
        db.settings = db.readSettings();
        ProgressBar progress = new ProgressBar(context);
        db.syncData(source, progress, false, AppUtils.getDeviceId(context), true);
        db.syncCostKala(source, progress, "-1");
        db.syncTables(source, progress, "-1", false, false, false);
        db.settings = db.readSettings();
        return db;
    }
}
