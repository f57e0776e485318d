package app.db;

import app.model.Callback;
import app.model.Cheque;
import app.model.Leg;
import app.model.PosRecord;
import app.model.Report;
import app.model.RouteSettings;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

/**
 * Wraps the app's SQLite database. Every query opens and closes its own cursor, and most read
 * errors are logged or ignored so that the default value is returned.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    public static String dbName = "db_zarin.db";
    /**
     * Raising this makes SQLiteOpenHelper run its upgrade path on existing installs.
     */
    private static final int DATABASE_VERSION = 147;
    public final Context context;
    public RouteSettings settings;
    public SQLiteDatabase database;
    public Callback callback;


    public DatabaseHelper(Context context, String name2) {
        super(context, name2, null, DATABASE_VERSION);
        // dbName is static, so each new instance overwrites the name seen by all others.
        dbName = name2;
        this.context = context;
        String dataDir = context.getApplicationInfo().dataDir;
        // Settings are loaded once here. Later changes to routeMode or token are not seen until
        // this field is replaced.
        settings = getSettings();
    }




    public final int countPathDayRelations(int id) {

        int out = 0;
        String where = "";
        // An id of 0 or less counts the relations of every path.
        if (id > 0) where = " where pathId = " + id;

        Cursor cursor = null;
        try {
            cursor = rawQuery("select count(*) from tbl_pathDayRelation" + where);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    out = cursor.getInt(0);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Log.e("dbHelper", e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }

        // The count is reported only in route mode 0. Any other mode reports 0.
        if (settings.routeMode == 0) return out;
        else return 0;
    }

    // Inserts rows i..max-1 of params into tbl_kalaGift with a single multi-row statement.
    public final void insertKalaGift(int i, int max, String[][] params, long logId) {
        // Column 9 of each row is skipped, and columns 10 and 11 fill unitKala and unitKalaGift,
        // so every row needs at least 12 entries.
        String query = "INSERT INTO tbl_kalaGift (idKala ,count ,idKalaGift ,countGift ,grouping , customerGroupsId, progressive , expire, applyProgressive, unitKala, unitKalaGift) VALUES ";
        // Row i is always written, even when i >= max, so i must be a valid index. Rows i+1 to
        // max-1 follow in the same statement. For example, i=0 and max=3 inserts rows 0, 1 and 2.
        query += "(" + quote(params[i][0]) + "," + quote(params[i][1]) + "," + quote(params[i][2]) + "," + quote(params[i][3]) + "," + quote(params[i][4]) + "," + quote(params[i][5]) + "," + quote(params[i][6]) + "," + quote(params[i][7]) + "," + quote(params[i][8]) + "," + quote(params[i][10]) + "," + quote(params[i][11]) + ")";
        Log.d("log", "start:" + i + " end:" + max + " inNum:" + logId);
        i++;
        for (int j = i; j < max; j++) {
            query += ",(" + quote(params[j][0]) + "," + quote(params[j][1]) + "," + quote(params[j][2]) + "," + quote(params[j][3]) + "," + quote(params[j][4]) + "," + quote(params[j][5]) + "," + quote(params[j][6]) + "," + quote(params[j][7]) + "," + quote(params[j][8]) + "," + quote(params[j][10]) + "," + quote(params[j][11]) + ")";
        }
        query += ";";

        database = this.getWritableDatabase();
        database.execSQL(query);
    }

    // Refreshes the confirm state of the first unconfirmed factor of the given table from the server.
    public final void syncConfirmState(String table) {
        // Only the first unconfirmed row is checked per call. The moveToNext below does not lead
        // to more rows.
        FactorDataSource ds = new FactorDataSource(context);
        Cursor cursor = null;
        try {
            cursor = rawQuery("SELECT serverId,returnFactorType FROM " + table + " WHERE confirmState = 0");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int factorId = cursor.getInt(cursor.getColumnIndexOrThrow("serverId"));
                int factorType = cursor.getInt(cursor.getColumnIndexOrThrow("returnFactorType"));
                if (ds.isConnected()) {
                    int confirmState = 0;
                    if (table.equals("tbl_sellFactor")) {
                        // A non-numeric server reply throws here and is logged by the catch,
                        // leaving the row unchanged.
                        confirmState = Integer.parseInt(ds.getSellFactorConfirmState(factorId, settings.token));
                    } else if (table.equals("tbl_returnFactor")) {
                        confirmState = ds.getReturnFactorConfirmState(settings.token, factorId, factorType);
                    }
                    if (factorId > 0) {
                        updateConfirmState(table, factorId, confirmState);
                    }
                }
                cursor.moveToNext();
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    public final int countCustomerDayRelations() {
        int out = 0;
        Cursor cursor = null;
        try {
            cursor = rawQuery("select count(*) from tbl_customerDayRelation");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    out = cursor.getInt(0);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Log.e("dbHelper", e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return out;
    }

    public final String getPartName(int id) {
        String out = "";
        Cursor cursor = null;
        try {
            // Returns an empty string for an id of 0 or less, or when no part is found. Otherwise
            // it returns the name prefixed with " - ".
            if (id > 0) {
                String where = " where id = " + id;
                cursor = rawQuery("select name from tbl_part" + where);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    out = " - " + cursor.getString(cursor.getColumnIndexOrThrow("name"));
                }
            }
        } catch (Exception e) {
            Log.e("dbHelper", e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return out;
    }

    public final void insertKalaGifts2Items(int start, int max, String[][] params, long logId) {
        String query = "INSERT INTO tbl_kalaGifts2Items (id,idGiftPolicy, idKala ,count) VALUES ";
        // Only columns 0, 1, 2 and 5 of each row are used, and row start is always written.
        query += "(" + quote(params[start][0]) + "," + quote(params[start][1]) + "," + quote(params[start][2]) + "," + quote(params[start][5]) + ")";
        Log.d("log", "start:" + start + " end:" + max + " inNum:" + logId);
        start++;
        for (int j = start; j < max; j++) {
            query += ",(" + quote(params[j][0]) + "," + quote(params[j][1]) + "," + quote(params[j][2]) + "," + quote(params[j][5]) + ")";
        }
        query += ";";

        database = this.getWritableDatabase();
        database.execSQL(query);
    }

    public final void updateConfirmState(String table, long id, int confirmState) {
        database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("confirmState", confirmState);

        // Rows are matched by server id, not by local id.
        database.update(table, values, "serverId = " + id, null);
    }

    public final ArrayList<Leg> getPendingCustomers(int state, long custId, boolean viewAll) {
        ArrayList<Leg> out = new ArrayList<Leg>();
        Cursor cursor = null;
        String where = "";
        if (!viewAll && custId != 0) where = " AND id = " + custId;
        // Both union branches must return the same column count, so tbl_customersTemp has to keep
        // the same columns as tbl_customers. The optional id filter is appended to both branches.
        String query = "select * from (select tbl_customers.*,tbl_customerPoint.lat ,tbl_customerPoint.lng from tbl_customerPoint inner join tbl_customers on tbl_customers.id = tbl_customerPoint.customerId where tbl_customerPoint.new = 1 AND tbl_customerPoint.sendState = " + state + where +
                " union all select tbl_customersTemp.*,tbl_customerPoint.lat,tbl_customerPoint.lng from tbl_customerPoint inner join tbl_customersTemp on tbl_customersTemp.id = tbl_customerPoint.customerId where tbl_customerPoint.new = 1 AND tbl_customerPoint.sendState = " + state +
                where + ") as customer order by id";

        try {
            cursor = rawQuery(query);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    Leg p = new Leg();
                    p.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    p.manualId = cursor.getInt(cursor.getColumnIndexOrThrow("manualId"));
                    p.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    p.address = cursor.getString(cursor.getColumnIndexOrThrow("address"));
                    p.credit = cursor.getDouble(cursor.getColumnIndexOrThrow("credit"));
                    p.economicCode = cursor.getString(cursor.getColumnIndexOrThrow("economicCodeStr"));
                    p.cityId = cursor.getInt(cursor.getColumnIndexOrThrow("idCity"));
                    p.groupId = cursor.getInt(cursor.getColumnIndexOrThrow("idGroup"));
                    p.provinceId = cursor.getInt(cursor.getColumnIndexOrThrow("idOstan"));
                    p.partId = cursor.getInt(cursor.getColumnIndexOrThrow("idPart"));
                    p.nationalCode = cursor.getLong(cursor.getColumnIndexOrThrow("nationalCode"));
                    p.postalCode = cursor.getLong(cursor.getColumnIndexOrThrow("postalCode"));
                    if (cursor.getString(cursor.getColumnIndexOrThrow("tell1")) != null)
                        p.tell1 = cursor.getString(cursor.getColumnIndexOrThrow("tell1"));
                    if (cursor.getString(cursor.getColumnIndexOrThrow("tell2")) != null)
                        p.tell2 = cursor.getString(cursor.getColumnIndexOrThrow("tell2"));
                    cursor.getInt(cursor.getColumnIndexOrThrow("visitPattern"));
                    cursor.getInt(cursor.getColumnIndexOrThrow("visit"));
                    // The outer select reads from a subquery whose rows carry both the customer's
                    // lat/lng and the point's lat/lng, so SQLite names the second pair "lat:1" and
                    // "lng:1". Reading "lat" here would return the customer's own value instead of
                    // tbl_customerPoint's.
                    p.lat = cursor.getDouble(cursor.getColumnIndexOrThrow("lat:1"));
                    p.lng = cursor.getDouble(cursor.getColumnIndexOrThrow("lng:1"));
                    cursor.getInt(cursor.getColumnIndexOrThrow("pointState"));
                    p.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                    out.add(p);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return out;
    }

    public final int getLinkedReturnSendState(int factorId) {
        int isSent = 0;
        Cursor cursor = null;
        try {
            // The linkedFactorId != 0 test means a factorId of 0 never matches. When several
            // return factors are linked, the last row decides, and with none the result is 0.
            cursor = rawQuery("select sendState from tbl_returnFactor where linkedFactorId != 0 AND linkedFactorId = " + factorId);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToLast();
                isSent = cursor.getInt(cursor.getColumnIndexOrThrow("sendState"));
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return isSent;
    }

    public final void insertKalaGifts2(int i, int max, String[][] params, long logId) {
        String query = "INSERT INTO tbl_kalaGifts2 (id,name,startDate,endDate, count,progressive, customerGroupsId, idKala) VALUES ";
        // Uses columns 0 to 7 of each row. Row i is written even when i >= max.
        query += "(" + quote(params[i][0]) + "," + quote(params[i][1]) + "," + quote(params[i][2]) + "," + quote(params[i][3]) + "," + quote(params[i][4]) + "," + quote(params[i][5]) + "," + quote(params[i][6]) + "," + quote(params[i][7]) + ")";
        Log.d("log", "start:" + i + " end:" + max + " inNum:" + logId);
        i++;
        for (int j = i; j < max; j++) {
            query += ",(" + quote(params[j][0]) + "," + quote(params[j][1]) + "," + quote(params[j][2]) + "," + quote(params[j][3]) + "," + quote(params[j][4]) + "," + quote(params[j][5]) + "," + quote(params[j][6]) + "," + quote(params[j][7]) + ")";
        }
        query += ";";

        database = this.getWritableDatabase();
        database.execSQL(query);
    }

    /**
     * Turns each value into a single-quoted SQL literal with inner quotes doubled, so O'Neil
     * becomes 'O''Neil'. A null value is first turned into the four-letter string "null" and
     * stored as that text, not as SQL NULL.
     */
    private static String quote(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    public final long updateSanad(Report report, int localId, int serverId, int sendState) {
        long out = 0;
        database = this.getWritableDatabase();
        ArrayList<Report> list = new ArrayList<Report>();
        ContentValues values = new ContentValues();
        // factorId is rewritten only for records that are not yet sent, which are matched by local
        // id. Sent records are matched by server id.
        if (sendState == 0) values.put("factorId", report.factorId);
        values.put("offer", report.offer);
        values.put("offerDesc", report.offerDesc);
        values.put("cash", report.cash);
        values.put("cash2", report.cash2);
        values.put("cash2BaseC", report.cash2BaseC);
        values.put("cashDesc", report.cashDesc);
        values.put("pos", report.pos);
        values.put("posDesc", report.posDesc);
        values.put("cheque", report.cheque);
        values.put("chequeDesc", report.chequeDesc);
        values.put("description", report.description);
        values.put("daftariDesc", report.daftariDesc);
        values.put("openOnlinePayment", report.openOnlinePayment);
        values.put("payToCustomerIdCurrency", report.payToCustomerIdCurrency);
        values.put("payToCustomerCurrencyPrice", report.payToCustomerCurrencyPrice);
        values.put("payToCustomer", report.payToCustomer);
        String where = "";
        if (sendState == 0) {
            where = "id = " + localId;
        } else {
            where = "serverId = " + serverId;
        }
        out = database.update("tbl_getMoney", values, where, null);

        if (out > 0) {
            Log.d("g", "New sand updated into sqlite: " + out);
            // Cheques and POS rows are replaced by localId even when the money row was matched by
            // server id, so callers must pass the right localId in both cases.
            database.delete("tbl_getCheque", "sanadId = " + localId, null);
            database.delete("tbl_getPos", "sanadId = " + localId, null);
            for (int j = 0; j < report.cheques.size(); j++) {
                insertCheque((Cheque) report.cheques.get(j), localId);
            }
            for (int j = 0; j < report.posList.size(); j++) {
                insertPos((PosRecord) report.posList.get(j), localId);
            }
        }

        // The stored record is read back so that what gets sent includes the cheques and POS rows
        // just written.
        list = getMoneyRecords(sendState, serverId, false);

        if (sendState == 1) {
            try {
                FactorDataSource fds = new FactorDataSource(context);
                // Only the first loaded record is sent. An empty list, a failed send or a
                // non-numeric cheque reply ends in the catch and returns -1.
                if (fds.sendSanad(settings.token, list.get(0)).equals("1")) {
                    for (int i = 0; i < list.get(0).cheques.size(); i++) {
                        Cheque cheque = (Cheque) list.get(0).cheques.get(i);
                        int sid = Integer.parseInt(fds.sendCheque(settings.token, "" + list.get(0).serverId, cheque));
                        // A cheque is marked sent and given its server id only when the server
                        // returns a positive id.
                        if (sid > 0) {
                            markChequeSent(cheque.id);
                            updateChequeServerId(sid, cheque.id);
                        }
                    }
                }
            } catch (Exception e) {
                out = -1;
            }

        }

        return out;
    }


}
