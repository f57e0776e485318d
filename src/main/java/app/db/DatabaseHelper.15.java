package app.db;

import app.model.Booking;
import app.model.Callback;
import app.model.CompanyInfo;
import app.model.GpsActionLog;
import app.model.NoSell;
import model.NoSellReason;
import app.model.Options;
import app.model.Photo;
import app.model.RouteSettings;
import app.model.TripInfo;
import soap.SoapEnvelope;
import soap.SoapRequest;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

/**
 * SQLite helper for the local tables: list queries, bulk inserts and uploads that mark rows as
 * sent. Most methods read settings, so it must be set before they are called, and writers refresh
 * database from getWritableDatabase() each time.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    public SQLiteDatabase database;
    public Callback callback;
    public RouteSettings settings;

    /**
     * Returns cities as Photo objects with only id and name, sorted by name. An ostanId <= 0 means
     * no province filter, and ids <= 0 are never returned. On an exception the rows read so far
     * are returned.
     */
    public final ArrayList getCities(int ostanId, boolean showVisitor) {
        ArrayList arrayList = new ArrayList();
        android.database.Cursor cursor = null;
        try {
            String string = "";
            String where;
            if (ostanId > 0)
                where = " AND idOstan = " + ostanId;
            else
                where = "";
            boolean dayFilter = settings.dayFilterEnabled;
            // Day id for today's date from settings, used to pick the visit paths.
            int day = AppUtils.getDayId(settings.currentDate);

            // only cities on today's visit paths, and only when path/day relations exist
            if (showVisitor && countPathDayRelations(0) > 0)
                string = " AND id in(select idCity from tbl_part where id in(select pathId from tbl_pathDayRelation where dayId = " + day + "))";
            // The visitor filter is applied only when showVisitor is set and path/day relations
            // exist. Otherwise all matching cities are listed.
            cursor = rawQuery("select * from tbl_city where id > 0 " + where + string + " order by name");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    Photo city = new Photo();
                    city.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    city.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    cursor.getInt(cursor.getColumnIndexOrThrow("idOstan"));
                    arrayList.add(city);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Log.e("dbHelper", e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return arrayList;
    }

    /**
     * Returns the KindCost of the first matching row, or -1 when there is no row or the value is
     * not an integer.
     */
    public final int getKindCost(int kindCostId) {
        int kindCost = -1;
        Cursor cursor = null;
        try {
            cursor = rawQuery("SELECT KindCost FROM tbl_customerKindCost where Id = " + kindCostId + "; ");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // The column is read as text and parsed, so non-numeric content ends in the catch
                // with -1 kept.
                kindCost = Integer.valueOf(cursor.getString(0));
            }

        } catch (Exception ex) {
            Log.i("ExceptionDBHelper", "ex in get KindCost: " + ex.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return kindCost;
    }

    /**
     * Inserts rows start to end-1 from columns 0, 1 and 23 in one transaction, so a failure leaves
     * none of them. For example, start=0 and end=3 inserts rows 0, 1 and 2, and row start is
     * inserted even when end <= start. log is only written to the log.
     */
    public final void insertCustomerKindCosts(int start, int end, String[][] table, long log) {
        String sql = "INSERT INTO tbl_customerKindCost VALUES (?,?,?);";
        Log.i("log", "start:" + start + " end:" + end + " inNum:" + log);
        database = getWritableDatabase();
        database.beginTransaction();
        try {
            database.execSQL(sql, new Object[]{table[start][0], table[start][1], table[start][23]});
            for (int i = start + 1; i < end; i++) {

                database.execSQL(sql, new Object[]{table[i][0], table[i][1], table[i][23]});
            }
            // Without this mark, endTransaction rolls every insert back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    // sends every unsent GPS action log and marks each accepted one as sent
    public final void sendGpsActionLogs(SoapClient webservice) {
        ArrayList arrayList = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = rawQuery("select * from tbl_gpsActionLog where sendState = 0 order by id");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    GpsActionLog log = new GpsActionLog();
                    log.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    log.miladiDate = cursor.getString(cursor.getColumnIndexOrThrow("miladiDate"));
                    log.shamsiDate = cursor.getString(cursor.getColumnIndexOrThrow("shamsiDate"));
                    log.time = cursor.getString(cursor.getColumnIndexOrThrow("time"));
                    log.imei = cursor.getString(cursor.getColumnIndexOrThrow("imei"));
                    log.gpsStatus = cursor.getInt(cursor.getColumnIndexOrThrow("gpsStatus"));
                    log.batteryStatus = cursor.getInt(cursor.getColumnIndexOrThrow("batteryStatus"));
                    log.permissionStatus = cursor.getInt(cursor.getColumnIndexOrThrow("permissionStatus"));
                    log.notificationStatus = cursor.getInt(cursor.getColumnIndexOrThrow("notificationStatus"));
                    arrayList.add(log);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
        for (int i = 0; i < arrayList.size(); i++) {
            String dbName = settings.serviceDbName;
            GpsActionLog log = (GpsActionLog) arrayList.get(i);
            SoapRequest request = new SoapRequest("http://tempuri.org/", "InsertGpsActionLog");
            request.addProperty("dbName", dbName);
            request.addProperty("miladiDate", log.miladiDate);
            request.addProperty("shamsiDate", log.shamsiDate);
            request.addProperty("time", log.time);
            request.addProperty("imei", log.imei);
            request.addProperty("gpsStatus", log.gpsStatus);
            int batteryStatus = log.batteryStatus;
            String ser = "";
            // These three statuses go as text, while gpsStatus is added as an int.
            request.addProperty("batteryStatus", "" + batteryStatus);
            request.addProperty("permissionStatus", "" + log.permissionStatus);
            request.addProperty("notificationStatus", "" + log.notificationStatus);
            // The client's single envelope is reused, and bodyOut is replaced on every iteration.
            SoapEnvelope envelope = webservice.envelope;
            envelope.bodyOut = request;
            try {
                webservice.transport.call("http://tempuri.org/InsertGpsActionLog", envelope);
                ser = envelope.getResponse().toString();
            } catch (Exception e) {
                Log.e("SOAP Error:", e.toString());
            }
            // Only a positive server reply counts as acceptance.
            if (Long.parseLong(ser) > 0L) {
                long id = ((GpsActionLog) arrayList.get(i)).id;
                database = getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("sendState", (int) 1);
                database.update("tbl_gpsActionLog", values, "id = " + id, null);
            }
        }
        arrayList.isEmpty();
    }

    /**
     * Returns " - name" ready to append to a label, or "" when id <= 0 or no city matches.
     */
    public final String getCityName(int id) {
        String result = "";
        if (id > 0) {
            Cursor cursor = null;
            try {
                cursor = rawQuery("select name from tbl_city" + (" where id = " + id));
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    result = " - " + cursor.getString(cursor.getColumnIndexOrThrow("name"));
                }
            } catch (Exception e) {
                Log.e("dbHelper", e.getMessage());
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        return result;
    }

    /**
     * Rows whose sendState equals status, newest first. A positive logId narrows the result to
     * that single row, and errors yield an empty or partial list.
     */
    public final ArrayList getLandings(int status, long logId) {
        ArrayList arrayList = new ArrayList();
        Cursor cursor = null;
        try {
            String staStr = "";
            if (logId > 0) {
                staStr = " AND id = " + logId;
            }
            cursor = rawQuery("select * from tbl_landing where sendState = " + status + staStr + " order by id desc");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    TripInfo tripInfo = new TripInfo();
                    tripInfo.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    tripInfo.anbarId = cursor.getInt(cursor.getColumnIndexOrThrow("anbarId"));
                    tripInfo.startDate = cursor.getString(cursor.getColumnIndexOrThrow("startDate"));
                    tripInfo.startTime = cursor.getString(cursor.getColumnIndexOrThrow("startTime"));
                    tripInfo.endDate = cursor.getString(cursor.getColumnIndexOrThrow("endDate"));
                    tripInfo.endTime = cursor.getString(cursor.getColumnIndexOrThrow("endTime"));
                    tripInfo.pointState = cursor.getInt(cursor.getColumnIndexOrThrow("pointState"));
                    tripInfo.lat = cursor.getString(cursor.getColumnIndexOrThrow("lat"));
                    tripInfo.lng = cursor.getString(cursor.getColumnIndexOrThrow("lng"));
                    tripInfo.sendState = cursor.getInt(cursor.getColumnIndexOrThrow("sendState"));
                    arrayList.add(tripInfo);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return arrayList;
    }

    /**
     * Same batching as insertCustomerKindCosts, using columns 0 to 3: row start is always inserted
     * and everything is in one transaction.
     */
    public final void insertCustomerOrderByExitFactors(int start, int end, String[][] table, long log) {
        String sql = "INSERT INTO tbl_customerOrderByExitFactor (customerId,ordering, exitFactorId, factorId) VALUES (?,?,?,?);";
        Log.i("log", "start:" + start + " end:" + end + " inNum:" + log);
        database = getWritableDatabase();
        database.beginTransaction();
        try {
            database.execSQL(sql, new Object[]{table[start][0], table[start][1], table[start][2], table[start][3]});
            for (int i = start + 1; i < end; i++) {
                database.execSQL(sql, new Object[]{table[i][0], table[i][1], table[i][2], table[i][3]});
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Uploads unsent landings (sendState 0), limited to fileId when it is positive. It returns the
     * parsed result of the last call, or 0 for an empty list, and the service version argument
     * comes from serviceDbName.
     */
    public final int sendLandings(long fileId, SoapClient webservice) {
        int result = 0;
        ArrayList<TripInfo> tripInfoList = getLandings(0, fileId);
        for (int i = 0; i < tripInfoList.size(); i++) {
            String dbName = settings.dbName;
            String version = settings.serviceDbName;
            String ser = webservice.sendLanding(dbName, version, tripInfoList.get(i))[0][0];
            result = Integer.parseInt(ser);
            if (result > 0) {
                long id = tripInfoList.get(i).id;
                database = getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("sendState", (int) 1);
                // SQLite table names are case-insensitive, so this updates the same tbl_landing
                // that getLandings reads.
                database.update("tbl_Landing", values, "id = " + id, null);
            }
        }
        return result;
    }


    /**
     * Only the first row is read. An empty table gives a CompanyInfo with all fields unset.
     */
    public final CompanyInfo getCompanyInfo() {
        Cursor cursor = null;
        CompanyInfo companyInfo = new CompanyInfo();
        try {
            cursor = rawQuery("select * from tbl_companyInfo");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int i = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                companyInfo.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                int companyId = cursor.getInt(cursor.getColumnIndexOrThrow("companyId"));
                companyInfo.tell = cursor.getString(cursor.getColumnIndexOrThrow("tell"));
                companyInfo.address = cursor.getString(cursor.getColumnIndexOrThrow("address"));
                companyInfo.header = cursor.getString(cursor.getColumnIndexOrThrow("header"));
                String footer = cursor.getString(cursor.getColumnIndexOrThrow("footer"));
                companyInfo.logo = cursor.getString(cursor.getColumnIndexOrThrow("logo"));
                // The economic id is taken from the economicIdStr column.
                companyInfo.economicId = cursor.getString(cursor.getColumnIndexOrThrow("economicIdStr"));
                companyInfo.poBox = cursor.getString(cursor.getColumnIndexOrThrow("poBox"));
                companyInfo.headerImage = cursor.getString(cursor.getColumnIndexOrThrow("headerImage"));
                companyInfo.footerImage = cursor.getString(cursor.getColumnIndexOrThrow("footerImage"));
            }

        } catch (Exception e) {

        } finally {
            if (cursor != null)
                cursor.close();
        }
        return companyInfo;
    }


    /**
     * For each factor it runs two more queries, one for the customer name and one for its items,
     * so cost grows with the number of rows.
     */
    public final ArrayList getLatestFactors(int customerId) {
        ArrayList arrayList = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = rawQuery("select * from tbl_latestFactor where customerId = " + customerId);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    Booking booking = new Booking();
                    booking.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    booking.time = cursor.getString(cursor.getColumnIndexOrThrow("time"));
                    booking.date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
                    booking.customerId = cursor.getInt(cursor.getColumnIndexOrThrow("customerId"));
                    booking.customerName = getCustomerName(cursor.getInt(cursor.getColumnIndexOrThrow("customerId")));
                    booking.serverId = cursor.getInt(cursor.getColumnIndexOrThrow("serverId"));
                    booking.description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                    booking.offer = cursor.getDouble(cursor.getColumnIndexOrThrow("offer"));
                    booking.payable = cursor.getDouble(cursor.getColumnIndexOrThrow("payable"));
                    booking.sum = cursor.getDouble(cursor.getColumnIndexOrThrow("sum"));
                    booking.visitorId = cursor.getInt(cursor.getColumnIndexOrThrow("visitorId"));
                    // An id <= 0 here would return items of every factor, because
                    // getLatestFactorKalas drops the filter.
                    booking.kalas = getLatestFactorKalas(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    arrayList.add(booking);
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return arrayList;
    }

    /**
     * Upserts by customerId and flags the row with new = 1. It returns the new row id (-1 if
     * insert fails) or the number of rows updated. A customerId of 0 reads back as 0 and so always
     * takes the insert path.
     */
    public final long saveCustomerPoint(double lat, double lng, int customerId) {
        int id = 0;
        database = getWritableDatabase();
        Cursor cursor = rawQuery("select customerId from tbl_customerPoint where customerId = " + customerId);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            id = cursor.getInt(cursor.getColumnIndexOrThrow("customerId"));
        }
        ContentValues values = new ContentValues();
        values.put("customerId", customerId);
        values.put("lat", lat);
        values.put("lng", lng);
        values.put("new", (int) 1);
        long result = 0;
        if (id == 0) {
            result = database.insert("tbl_customerPoint", null, values);
        } else {
            result = database.update("tbl_customerPoint", values, "customerId = " + id, null);
        }
        return result;
    }

    /**
     * Uploads every unsent no-sell (sendState 0) matching id, one call each. It returns the server
     * result of the last call, or 0 when nothing was pending.
     */
    public final int sendNoSells(long id, SoapClient webservice, boolean convertDate) {
        ArrayList<NoSell> noSellsList = getNotSells(0, id, convertDate);
        int i;
        int result = 0;
        for (i = 0; i < noSellsList.size(); i++) {
            String reason = "";
            String disc = "";
            String score = "";
            for (int j = 0; j < noSellsList.get(i).reasons.size(); j++) {
                // Each value is followed by "t0", including the last. For example, reasons 3 and 7
                // give "3t07t0", and score and disc are built in the same reason order.
                score = score + ((NoSellReason) noSellsList.get(i).reasons.get(j)).score + "t0";
                disc = disc + ((NoSellReason) noSellsList.get(i).reasons.get(j)).description + "t0";
                reason = reason + ((NoSellReason) noSellsList.get(i).reasons.get(j)).reasonId + "t0";
            }
            String dbName = settings.dbName;
            boolean useMiladi = settings.useMiladiDate;
            int customerCode = noSellsList.get(i).customerCode;
            int visitorId = noSellsList.get(i).visitorId;
            int userId = 0;
            String duration = noSellsList.get(i).duration + "";
            SoapRequest request = new SoapRequest("http://tempuri.org/", "addNoSellNew");
            request.addProperty("dbName", dbName);
            request.addProperty("customerCode", customerCode);
            request.addProperty("visitorId", visitorId);
            request.addProperty("userId", userId);
            request.addProperty("reason", reason);
            request.addProperty("disc", disc);
            request.addProperty("Score", score);
            // The service takes the inverse flag, so a Miladi setting sends isShamsiDate false.
            request.addProperty("isShamsiDate", !useMiladi);
            request.addProperty("duration", duration);
            SoapEnvelope envelope = webservice.envelope;
            envelope.bodyOut = request;
            String ser;
            try {
                webservice.transport.call("http://tempuri.org/addNoSellNew", envelope);
                ser = envelope.getResponse().toString();
            } catch (Exception e) {
                Log.e("SOAP Error:", e.toString());
                ser = "";
            }
            result = Integer.parseInt(ser);
            if (result > 0) {
                if (noSellsList.get(i).hasDetails == 1) {
                    String dbName_2 = settings.serviceDbName;
                    // The positive id returned by addNoSellNew becomes the box id for the detail
                    // call, so details are sent only after the main record was accepted.
                    String boxId_2 = result + "";
                    String customerCode_2 = noSellsList.get(i).customerCodeStr;
                    int visitorId_2 = noSellsList.get(i).extraVisitorId;
                    String reasonId_2 = noSellsList.get(i).reasonId;
                    String desc_2 = noSellsList.get(i).description;

                    webservice.sendNoSellDetails(dbName_2, boxId_2, customerCode_2, visitorId_2, reasonId_2, desc_2);
                }
                // The local row is marked sent whenever the main call succeeded, whether or not
                // details were sent.
                long id_2 = noSellsList.get(i).id;
                database = getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("sendState", (int) 1);
                database.update("tbl_notSell", values, "id = " + id_2, null);
            }
        }
        return result;
    }

    /**
     * Stock of one item in one store, 0 when there is no row. In mode 0 it is localCount;
     * otherwise streamCount is subtracted, for example 10 - 3 = 7.
     */
    public final double getKalaStock2(int kalaId, int storeId) {
        double result = 0;
        String sql = "select count,localCount , streamCount from tbl_kala" + " where kalaId = " + kalaId + " AND anbarId = " + storeId;
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                if (settings.stockMode == 0) {
                    result = cursor.getDouble(cursor.getColumnIndexOrThrow("localCount"));
                } else {
                    double localStock = cursor.getDouble(cursor.getColumnIndexOrThrow("localCount"));
                    double streamCount = cursor.getDouble(cursor.getColumnIndexOrThrow("streamCount"));
                    result = localStock - streamCount;
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }


    /**
     * A factorId <= 0 returns items of all factors.
     */
    public final ArrayList getLatestFactorKalas(int factorId) {
        ArrayList arrayList = new ArrayList();
        String where = "";
        Cursor cursor = null;
        try {
            if (factorId > 0)
                where = " where factorId = " + factorId;
            cursor = rawQuery("select * from tbl_latestFactorKala" + where);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    Options options = new Options();
                    cursor.getInt(cursor.getColumnIndexOrThrow("factorId"));
                    options.kalaId = cursor.getInt(cursor.getColumnIndexOrThrow("kalaId"));
                    options.kalaName = cursor.getString(cursor.getColumnIndexOrThrow("kalaName"));
                    options.unit1 = cursor.getInt(cursor.getColumnIndexOrThrow("unit1"));
                    options.unit2 = cursor.getInt(cursor.getColumnIndexOrThrow("unit2"));
                    options.kalaUnit = getKalaUnit(cursor.getInt(cursor.getColumnIndexOrThrow("kalaId")));
                    options.count = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
                    options.price = cursor.getDouble(cursor.getColumnIndexOrThrow("price"));
                    // unitPrice is filled from the same price column as price.
                    options.unitPrice = cursor.getDouble(cursor.getColumnIndexOrThrow("price"));
                    options.offer = cursor.getDouble(cursor.getColumnIndexOrThrow("offer"));
                    options.description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                    options.sum = cursor.getDouble(cursor.getColumnIndexOrThrow("sum"));
                    options.payable = cursor.getDouble(cursor.getColumnIndexOrThrow("payable"));
                    options.addedValue = cursor.getDouble(cursor.getColumnIndexOrThrow("addedValue"));
                    arrayList.add(options);
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {

        } finally {
            if (cursor != null)
                cursor.close();
        }
        return arrayList;
    }

}
