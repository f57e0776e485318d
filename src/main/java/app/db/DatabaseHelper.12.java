package app.db;

import app.model.Callback;
import app.model.ConfirmDialogListener;
import app.model.Contact;
import app.model.DeliveryState;
import app.model.DepotItem;
import app.model.Leg;
import app.model.Options;
import app.model.RouteSettings;
import app.model.Waypoint;

import app.text.TextUtils2;
import app.util.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.ProgressBar;

import org.ksoap2.serialization.SoapObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Local SQLite access and upload of pending rows through SOAP. The public database field is
 * reassigned by each write method.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    public SQLiteDatabase database;
    public RouteSettings settings;
    public Callback callback;
    public final Context context;

    /**
     * Returns an empty string when no depot matches or when the query fails.
     */
    public final String getAnbarName(int anbarId) {
        String result = "";

        Cursor cursor = null;

        try {

            cursor = this.rawQuery("select name from tbl_anbar where id = " + anbarId);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public final boolean hasEnoughStock(Options fr) {
        database = this.getWritableDatabase();
        ArrayList<Waypoint> arrFileiNotExistFactor = new ArrayList<Waypoint>();

        Cursor cursor = null;
        try {
            cursor = rawQuery("SELECT count, streamCount from tbl_kala where kalaId = " + fr.kalaId + " AND anbarId = " + fr.anbarId);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Available stock is count minus streamCount. For example, count 10 and
                // streamCount 3 leave 7, so a request for 7 passes and 8 fails.
                double remCount = cursor.getDouble(cursor.getColumnIndexOrThrow("count")) - cursor.getDouble(cursor.getColumnIndexOrThrow("streamCount"));
                if (fr.count <= remCount) {
                    // A missing stock row, or an exception while reading it, also yields false.
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e("getKala", e.getMessage());
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    public final ArrayList getKalaGifts(int giftPolicy) {
        ArrayList<Waypoint> arr = new ArrayList<Waypoint>();

        Cursor cursor = null;
        try {
            String query = "select * from tbl_kalaGifts2Items";
            // A giftPolicy of zero or less returns the gift rows of every policy.
            if (giftPolicy > 0)
                query += " where idGiftPolicy = " + giftPolicy;
            cursor = rawQuery(query);

            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();
                // For each gift row the item's name and unit are looked up separately.
                for (int i = 0; i < cursor.getCount(); i++) {
                    Waypoint obj = new Waypoint();

                    int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    int idGiftPolicy = cursor.getInt(cursor.getColumnIndexOrThrow("idGiftPolicy"));
                    obj.kalaId = cursor.getInt(cursor.getColumnIndexOrThrow("idKala"));
                    obj.kalaName = getKalaName(obj.kalaId);
                    obj.kalaUnit = getKalaUnit(obj.kalaId);

                    obj.count = cursor.getDouble(cursor.getColumnIndexOrThrow("count"));
                    // defaultCount starts equal to count, both taken from the same column.
                    obj.defaultCount = cursor.getDouble(cursor.getColumnIndexOrThrow("count"));
                    // The image name is derived from the item id, e.g. kalaId 12 gives "Img_12_1".
                    obj.imageName = "Img_" + obj.kalaId + "_1";

                    arr.add(obj);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return arr;
    }

    /**
     * Only the first row of arr is read, and it must have at least 11 columns. Each call inserts
     * one new row.
     */
    public final void insertCompanyInfo(String[][] arr) {

        this.database = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("name", arr[0][0]);
        values.put("companyId", arr[0][1]);
        values.put("tell", arr[0][2]);
        values.put("address", arr[0][3]);
        values.put("header", arr[0][4]);
        values.put("footer", arr[0][5]);
        values.put("logo", arr[0][6]);
        values.put("economicIdStr", arr[0][7]);
        values.put("poBox", arr[0][8]);
        values.put("headerImage", arr[0][9]);
        values.put("footerImage", arr[0][10]);

        database.insert("tbl_companyInfo", null, values);
    }

    public final int sendNewPeople(long maxSellFatcorId, FactorDataSource dataSource, boolean newMethod) {
        // The first argument is always 0 here. The maximum id and method flag are passed through
        // to getCustomers.
        ArrayList<Leg> customersDataLi = getCustomers(0, maxSellFatcorId, newMethod);
        int result = 0;
        for (int i = 0; i < customersDataLi.size(); i++) {
            // Settings are read again on each pass, so a change to this.settings during sending
            // applies from the next customer.
            RouteSettings currentSettings = this.settings;

            String _DbName = currentSettings.dbName;
            boolean isShamsiDate = currentSettings.isMiladi;
            int visitorId = currentSettings.visitorId;

            Leg customersData = customersDataLi.get(i);

            SoapObject Request = TextUtils2.newRequest("http://tempuri.org/", "addNewPeople", "dbName", _DbName);

            Request.addProperty("name", customersData.name);
            Request.addProperty("mobile", customersData.mobile);
            Request.addProperty("tel", customersData.tel);
            Request.addProperty("idGroup", customersData.groupId);
            Request.addProperty("idOstan", customersData.ostanId);
            Request.addProperty("idCity", customersData.cityId);
            Request.addProperty("idPart", customersData.partId);
            Request.addProperty("address", customersData.address);
            Request.addProperty("idUser", 0);
            Request.addProperty("idVisitor", visitorId);
            // isShamsiDate actually holds settings.isMiladi, so the flag sent is its negation.
            Request.addProperty("isShamsiDate", !isShamsiDate);
            Request.addProperty("MelliCode", customersData.melliCode);
            Request.addProperty("PostalCode", customersData.postalCode);
            Request.addProperty("EconomicCode", customersData.economicCode);
            Request.addProperty("IdC", customersData.idC);
            // The shared envelope's body is replaced for each request, so requests through one
            // dataSource must not overlap.
            dataSource.envelope.bodyOut = Request;
            String response = "";
            try {
                dataSource.transport.call("http://tempuri.org/addNewPeople", dataSource.envelope);
                response = dataSource.envelope.getResponse().toString();
            } catch (Exception e) {
                Log.e("SOAP Error:", e.toString());
            }
            // result is overwritten on every pass, so the method returns only the last customer's
            // response, or 0 when there are no customers to send.
            result = Integer.parseInt(response);

            // Only a positive server id counts as accepted. Any other response leaves every local
            // row under its temporary id.
            if (result > 0) {
                int customerId = customersDataLi.get(i).id;
                // the customer is stored locally under the negated server id
                int containsRefs;
                // The server id is negated here, e.g. a response of 42 re-keys the customer and
                // its rows to -42. Every update below selects rows by the original temporary id
                // taken from the list, never by this value.
                containsRefs = result * -1;
                this.database = this.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("customerId", containsRefs);
                database.update("tbl_sellFactor", values, TextUtils2.joinInt("customerId = ", customerId), null);
                database.update("tbl_returnFactor", values, TextUtils2.joinInt("customerId = ", customerId), null);
                database.update("tbl_getMoney", values, TextUtils2.joinInt("customerId = ", customerId), null);
                database.update("tbl_visitAdvice", values, TextUtils2.joinInt("customerId = ", customerId), null);
                database.update("tbl_deliveryState", values, TextUtils2.joinInt("customerId = ", customerId), null);

                long sentId = customersDataLi.get(i).id;
                this.database = this.getWritableDatabase();
                ContentValues sendStateValues = new ContentValues();
                sendStateValues.put("sendState", 1);
                // This must run before the id rewrite below. Once the temp row's id becomes the
                // negated value, "id = " with the old id matches nothing and sendState would stay
                // unset.
                database.update("tbl_customersTemp", sendStateValues, TextUtils2.joinLong("id = ", sentId), null);

                int tempId = customersDataLi.get(i).id;
                this.database = this.getWritableDatabase();
                ContentValues idValues = new ContentValues();
                idValues.put("id", containsRefs);
                idValues.put("serverId", containsRefs);
                // Both id and serverId receive the same negated value, so the temp row is found
                // afterwards only under that negative id.
                database.update("tbl_customersTemp", idValues, TextUtils2.joinLong("id = ", tempId), null);

                long recipientId = customersDataLi.get(i).id;
                long customerId_0 = containsRefs;
                this.database = this.getWritableDatabase();
                ContentValues values_0 = new ContentValues();
                values_0.put("customerId", customerId_0);
                // The point rows are re-keyed to the negated id before sendCustomerPoints is
                // called, because that call receives the negated id, not the temporary one.
                database.update("tbl_customerPoint", values_0, TextUtils2.joinLong("customerId = ", recipientId), null);
                RouteSettings pointSettings = this.settings;
                this.sendCustomerPoints(dataSource, false, customerId_0, pointSettings.visitorId, pointSettings.userId);
            }
        }
        return result;
    }

    public final int sendCustomerPoints(FactorDataSource dataSource, boolean customItemCode, long recipientIncomingId, int valStartId, int userId) {
        // Points are fetched for the given customer id, which after sendNewPeople is the negated
        // server id.
        ArrayList<Leg> customerPointsLi = getPendingCustomers(0, recipientIncomingId, customItemCode);
        int result = 0;

        for (int i = 0; i < customerPointsLi.size(); i++) {
            String _DbName = settings.gpsDbName;

            Leg customerPoints = customerPointsLi.get(i);

            String type = "";
            // A pointType of 0 maps to one type string and every other value maps to the second.
            if (customerPoints.pointType == 0) {
                type = "ehtemly";
            } else {
                type = "fely";
            }

            SoapObject Request = TextUtils2.newRequest("http://tempuri.org/", "insertCustomersPoint", "dbName", _DbName);

            Request.addProperty("Code_Person", customerPoints.id);
            // Coordinates are sent as strings built by concatenation.
            Request.addProperty("Lat", customerPoints.latitude + "");
            Request.addProperty("lng", customerPoints.longitude + "");
            Request.addProperty("type", type);
            Request.addProperty("id_picture", 0);

            // visitorId and userId are likewise sent as strings.
            Request.addProperty("visitorId", valStartId + "");
            Request.addProperty("userId", userId + "");
            dataSource.envelope.bodyOut = Request;
            String response = "";

            try {
                dataSource.transport.call("http://tempuri.org/insertCustomersPoint", dataSource.envelope);
                response = dataSource.envelope.getResponse().toString();
            } catch (Exception e) {
                Log.e("SOAP Error:", e.toString());
            }
            result = Integer.parseInt(response);
            if (result > 0) {
                long customerId = customerPointsLi.get(i).id;
                this.database = this.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("sendState", 1);
                // Every point row of that customer is marked sent on success, not just the one
                // sent.
                database.update("tbl_customerPoint", values, TextUtils2.joinLong("customerId = ", customerId), null);
            }
        }

        return result;
    }

    public final int sendDepotTransfers(FactorDataSource dataSource, long maxReturnFatcorId, boolean newMethod, boolean checkQuantity) {

        ArrayList<DepotItem> depotTransferso = getDepotTransfers(0, maxReturnFatcorId, newMethod);

        int result = 0;
        for (int i = 0; i < depotTransferso.size(); i++) {

            boolean invalidKalaCount = false;
            List<String> rejectedList = new ArrayList<String>();
            // Stock is checked only when stockCheckMode is 1 and the caller asks for it. Otherwise
            // every transfer goes to the server unchecked.
            if (settings.stockCheckMode == 1 && checkQuantity) {
                DepotItem kalaReturnFactor = depotTransferso.get(i);

                // joinFields must return at least two entries, because both are read without a
                // size check.
                ArrayList<String> arrFilter = joinFields(kalaReturnFactor.kalaList);

                // Counts are refreshed before the comparison so that findKalasExceedingStock sees
                // current stock.
                updateKalaCounts(arrFilter.get(0), arrFilter.get(1));

                ArrayList arrResult = findKalasExceedingStock(depotTransferso.get(i).kalaList, true);

                rejectedList = arrResult;
                if (rejectedList.size() > 0)
                    invalidKalaCount = true;
            }
            String response;

            if (!invalidKalaCount) {
                // Item rows are loaded only for transfers that passed the stock check.
                ArrayList<String> itemList = getDepotTransferKalaRows(depotTransferso.get(i).id);

                RouteSettings currentSettings = this.settings;
                String _DbName = currentSettings.dbName;
                boolean isShamsiDate = currentSettings.useMiladi;

                // The device IMEI is sent with every transfer.
                String machineId = AppUtils.getDeviceImei(context);

                DepotItem returnFactorInfo = depotTransferso.get(i);

                String itemsJSON = FactorDataSource.toItemsJson(itemList);

                SoapObject Request = TextUtils2.newRequest("http://tempuri.org/", "insertTranslatAnbar", "dbName", _DbName);

                response = "";
                Request.addProperty("IdOneAnbar", returnFactorInfo.fromAnbarId + "");
                Request.addProperty("IdTwoAnabr", returnFactorInfo.toAnbarId + "");
                Request.addProperty("visitorId", returnFactorInfo.visitorId + "");
                Request.addProperty("userId", returnFactorInfo.userId + "");
                Request.addProperty("desc", returnFactorInfo.description);
                Request.addProperty("IMEI", machineId);
                // As with customers, the date flag sent is the negation of useMiladi, but here it
                // goes as a string rather than a boolean.
                Request.addProperty("isShamsiDate", "" + !isShamsiDate);
                Request.addProperty("Signature", returnFactorInfo.signature);
                Request.addProperty("items", itemsJSON);

                dataSource.envelope.bodyOut = Request;

                try {
                    dataSource.transport.call("http://tempuri.org/insertTranslatAnbar", dataSource.envelope);
                    response = dataSource.envelope.getResponse().toString();
                } catch (Exception e) {
                    Log.e("SOAP Error:", e.toString());
                }
            } else {
                // The server call is skipped and a non-positive result is set, so a transfer with
                // rejected items is never marked sent.
                response = "-7";
            }

            // As in the other send methods, only the last transfer's result is returned.
            result = Integer.parseInt(response);
            if (result > 0) {
                long depotTransferId = depotTransferso.get(i).id;

                this.database = this.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("sendState", 1);

                // sendState and serverId are written in two separate updates to the same row,
                // matched by the local id.
                database.update("tbl_depotTransfer", values, TextUtils2.joinLong("id = ", depotTransferId), null);

                long id = depotTransferso.get(i).id;
                this.database = this.getWritableDatabase();
                ContentValues values_0 = new ContentValues();
                values_0.put("serverId", result);
                database.update("tbl_depotTransfer", values_0, TextUtils2.joinLong("id = ", id), null);
            }
        }

        return result;
    }

    public final ArrayList getCashOffers(int kalaId) {
        ArrayList<ConfirmDialogListener> arr = new ArrayList<>();
        Cursor csr = null;
        try {
            // Only offers whose toDate is today or later are returned. The test is a string
            // comparison, so stored dates must use the same format as todayDate.
            csr = this.rawQuery("select kalaId, fromCount, toCount , offer from tbl_cashOfferKala where kalaId = " + kalaId + " AND toDate >= '" + AppUtils.todayDate(settings.useMiladi) + "'");

            if (csr != null) {
                if (csr.getCount() > 0) {
                    csr.moveToFirst();
                    ConfirmDialogListener bi;

                    for (int i = 0; i < csr.getCount(); i++) {

                        bi = new ConfirmDialogListener();

                        bi.kalaId = csr.getInt(csr.getColumnIndexOrThrow("kalaId"));
                        bi.fromCount = csr.getDouble(csr.getColumnIndexOrThrow("fromCount"));
                        bi.toCount = csr.getDouble(csr.getColumnIndexOrThrow("toCount"));
                        bi.offer = csr.getDouble(csr.getColumnIndexOrThrow("offer"));

                        arr.add(bi);
                        csr.moveToNext();
                    }
                }
            }
        } catch (Exception e) {

        } finally {
            if (csr != null) {
                csr.close();
            }
        }
        return arr;
    }

    public final String[] getGroupKalaNames(int oneGroupId, int twoGroupId) {
        String[] arrStr = new String[2];
        String oneName = "";
        String twoName = "";

        // When no group pair matches, both returned names are empty strings.
        Cursor cursor = this.rawQuery("select oneName, twoName from tbl_groupKala where oneGroupId = " + oneGroupId + " AND twoGroupId = " + twoGroupId);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            oneName = cursor.getString(cursor.getColumnIndexOrThrow("oneName"));
            twoName = cursor.getString(cursor.getColumnIndexOrThrow("twoName"));
        }
        arrStr[0] = oneName;
        arrStr[1] = twoName;

        return arrStr;
    }

    public final void insertCostKala(int start, int end, String[][] arr, long inNum, long jcnt, ProgressBar pgb) {
        String query = "INSERT INTO tbl_costKala VALUES (?,?,?,?,?,?,?,?)";
        List<Object[]> rows = new ArrayList<Object[]>();
        // The row at start is always added, even when start equals end, so start must be a valid
        // index into arr.
        rows.add(new Object[]{arr[start][0], arr[start][1], arr[start][2], arr[start][3], arr[start][4], arr[start][5], arr[start][6], arr[start][7]});

        int i = Utils.logAndOffset(Utils.labelBuilder("start:", start, " end:", end, " inNum:"), inNum, "log", start, 1);
        for (; i < end; i++) {
            rows.add(new Object[]{arr[i][0], arr[i][1], arr[i][2], arr[i][3], arr[i][4], arr[i][5], arr[i][6], arr[i][7]});
            inNum++;
            // Progress is a percentage plus one. For example, inNum reaching 50 with jcnt 200
            // gives 50*100/200+1 = 26. jcnt must be nonzero.
            pgb.setProgress((int) (((inNum * 100) / jcnt) + 1));
        }
        insertRows(query, rows);
    }

    public final void insertCurrencyPrices(int start, int end, String[][] arr, long inNum) {

        String query = "INSERT INTO tbl_currencyPrice (id ,idCurrency, basePrice, price, date, time, change, primaryPrice) VALUES (?,?,?,?,?,?,?,?)";
        List<Object[]> rows = new ArrayList<Object[]>();
        // primaryPrice is filled from column 3, the same value as price.
        rows.add(new Object[]{String.valueOf(arr[start][0]), String.valueOf(arr[start][1]), String.valueOf(arr[start][2]), String.valueOf(arr[start][3]), String.valueOf(arr[start][4]), String.valueOf(arr[start][5]), String.valueOf(arr[start][6]), String.valueOf(arr[start][3])});

        int i = Utils.logAndOffset(Utils.labelBuilder("start:", start, " end:", end, " inNum:"), inNum, "log", start, 1);
        for (; i < end; i++) {
            rows.add(new Object[]{String.valueOf(arr[i][0]), String.valueOf(arr[i][1]), String.valueOf(arr[i][2]), String.valueOf(arr[i][3]), String.valueOf(arr[i][4]), String.valueOf(arr[i][5]), String.valueOf(arr[i][6]), String.valueOf(arr[i][3])});
        }
        insertRows(query, rows);
    }

    /**
     * All rows are written in one transaction. If any execSQL fails, none of the rows are kept and
     * the exception reaches the caller.
     */
    private void insertRows(String sql, List<Object[]> rows) {
        SQLiteDatabase db = this.database = this.getWritableDatabase();
        db.beginTransaction();
        try {
            for (Object[] row : rows) {
                db.execSQL(sql, row);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Delivery states follow the same pattern: send each one, and on a positive server id mark the
     * row sent and store that id.
     */
    public final int sendDeliveryStates(long maxDeliveryStatesId, FactorDataSource dataSource, boolean newMethod) {
        ArrayList<DeliveryState> deliveryStatesList = getDeliveryStates(0, maxDeliveryStatesId, newMethod);
        int result = 0;
        for (int i = 0; i < deliveryStatesList.size(); i++) {
            RouteSettings currentSettings = this.settings;

            String _DbName = currentSettings.dbName;
            String GPS_DbName = currentSettings.gpsDbName;

            DeliveryState deliveryStates = deliveryStatesList.get(i);

            SoapObject Request = TextUtils2.newRequest("http://tempuri.org/", "insertDeliveryState", "dbName", _DbName);
            Request.addProperty("gpsDBName", GPS_DbName);

            Request.addProperty("CustomerId", deliveryStates.customerId + "");
            Request.addProperty("Description", deliveryStates.description);
            Request.addProperty("State", deliveryStates.state + "");
            Request.addProperty("D_Date", deliveryStates.date);
            Request.addProperty("Time", deliveryStates.time);
            Request.addProperty("VisitorId", deliveryStates.visitorId + "");
            Request.addProperty("UserId", deliveryStates.userId + "");
            Request.addProperty("DistributeId", deliveryStates.distributeId + "");
            Request.addProperty("Lat", deliveryStates.latitude);
            Request.addProperty("Lng", deliveryStates.longitude);
            Request.addProperty("PointState", deliveryStates.pointState + "");
            Request.addProperty("Signature", deliveryStates.signature);
            Request.addProperty("Duration", deliveryStates.duration + "");
            Request.addProperty("ExitFactorId", deliveryStates.exitFactorId + "");
            Request.addProperty("FactorId", deliveryStates.factorId + "");
            Request.addProperty("FactorType", deliveryStates.factorType + "");
            dataSource.envelope.bodyOut = Request;
            String response = "";
            try {
                dataSource.transport.call("http://tempuri.org/insertDeliveryState", dataSource.envelope);
                response = dataSource.envelope.getResponse().toString();
            } catch (Exception e) {
                Log.e("SOAP Error:", e.toString());
            }
            // Only the last delivery state's result is returned.
            result = Integer.parseInt(response);
            if (result > 0) {
                long id = deliveryStatesList.get(i).id;
                this.database = this.getWritableDatabase();

                ContentValues values = new ContentValues();
                values.put("sendState", 1);

                database.update("tbl_deliveryState", values, TextUtils2.joinLong("id = ", id), null);

                long id_0 = deliveryStatesList.get(i).id;
                this.database = this.getWritableDatabase();
                ContentValues values_0 = new ContentValues();
                values_0.put("serverId", result);
                database.update("tbl_deliveryState", values_0, TextUtils2.joinLong("id = ", id_0), null);
            }
        }
        return result;
    }

    /**
     * driction 0 counts today's cheques, 1 counts yesterday's, and 2 counts those since the period
     * start. Any other value counts all cheques.
     */
    public final int getChequeCount(int driction) {
        int result = 0;
        Cursor cursor = null;
        try {
            String str = "";
            if (driction == 0) {
                str = " where sodorDate = '" + AppUtils.todayDate(settings.useMiladi) + "'";
            } else if (driction == 1) {
                str = " where sodorDate = '" + AppUtils.yesterdayDate(settings.useMiladi) + "'";
            } else if (driction == 2) {
                str = " where sodorDate >= '" + AppUtils.periodStartDate(settings.useMiladi) + "'";
            }
            // The filter string starts with a space, so it can be appended directly after the
            // table name.
            cursor = this.rawQuery("select COUNT(*) as count from tbl_getCheque" + str);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
                cursor.moveToNext();
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public final ArrayList getBanks() {
        ArrayList<Contact> arr = new ArrayList<Contact>();
        Cursor cursor = null;
        try {
            cursor = this.rawQuery("select * from tbl_banks");

            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();
                // Rows are read in cursor order, and the list is empty when the table is empty or
                // the query fails.
                for (int i = 0; i < cursor.getCount(); i++) {
                    Contact obj = new Contact();

                    // Banks are returned as Contact objects, with the "shobe" column stored as
                    // branch.
                    obj.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    obj.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    obj.branch = cursor.getString(cursor.getColumnIndexOrThrow("shobe"));
                    obj.number = cursor.getString(cursor.getColumnIndexOrThrow("number"));
                    String s = cursor.getString(cursor.getColumnIndexOrThrow("merchantCode"));

                    arr.add(obj);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arr;
    }
}
