package app.db;

import app.model.Booking;
import app.model.Callback;
import app.model.Cheque;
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

import org.json.JSONArray;
import org.json.JSONException;

import app.ui2.SqlUtil;
import util.TextUtils2;
import soap.SoapRequest;
import soap.SoapEnvelope;
import config.AppConfig;

/**
 * SQLite database helper and its data access operations.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    public final Context context;
    public Callback callback;
    public RouteSettings settings;
    public SQLiteDatabase database;

    /**
     * Returns the day of the last row matching both ids, or 0 when no row matches or the query
     * fails.
     */
    public final int getPromiseDay(int customerGroupsId, int kalaId) {
        int result = 0;
        Cursor cursor = null;
        try {
            String sb = "select day from tbl_kalaPromiseDay where customerGroupsId = " + customerGroupsId
                    + " AND kalaId = " + kalaId;
            cursor = rawQuery(sb);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Every row is read and each one overwrites the previous, so with duplicate rows
                // the last one returned by the cursor wins.
                for (int i = 0; i < cursor.getCount(); cursor.moveToNext(), i++) {
                    result = cursor.getInt(cursor.getColumnIndexOrThrow("day"));
                }
            }
        } catch (Exception e) {
            // ignored; the last value read (or 0) is returned
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Builds one multi-row INSERT from records[start] up to records[end - 1]; end is exclusive and
     * each record needs at least seven columns, in the listed column order.
     */
    public final void insertCurrencies(int start, int end, String[][] records, long sendNum) {
        StringBuilder queryBuilder = new StringBuilder();
        queryBuilder.append("INSERT INTO tbl_currency (id ,name ,symbol, decimalDigit, defaultPrice, primaryCurrency, sellState) VALUES (")
                .append(sqlLiteral(records[start][0])).append(",").
                append(sqlLiteral(records[start][1])).append(",").
                append(sqlLiteral(records[start][2])).append(",").
                append(sqlLiteral(records[start][3])).append(",").
                append(sqlLiteral(records[start][4])).append(",").
                append(sqlLiteral(records[start][5])).append(",").
                append(sqlLiteral(records[start][6]))
                .append(")");

        String query = queryBuilder.toString();

        // records[start] is already written as the first VALUES tuple, so the loop starts at the
        // index SqlUtil.logAndOffset returns for start and 1. The first tuple is always added,
        // even when end is not above start.
        for (int i = SqlUtil.logAndOffset(SqlUtil.rangeLogBuilder("start:", start, " end:", end, " inNum:"), sendNum, "log", start, 1); i < end; i++) {
            query = query + new StringBuilder().append(",(").
                    append(sqlLiteral(records[i][0])).append(",").
                    append(sqlLiteral(records[i][1])).append(",").
                    append(sqlLiteral(records[i][2])).append(",").
                    append(sqlLiteral(records[i][3])).append(",").
                    append(sqlLiteral(records[i][4])).append(",").
                    append(sqlLiteral(records[i][5])).append(",").
                    append(sqlLiteral(records[i][6]))
                    .append(")").toString();
        }

        // The whole batch runs as a single execSQL, so one failing row rejects every row in the
        // batch.
        query = query + ";";
        database = getWritableDatabase();
        database.execSQL(query);
    }

    /**
     * Sends the factors of the given table to the remote server via SOAP.
     * Handles both new sales and returns, including stock validation.
     *
     * @param client SOAP client used for the calls
     * @param factorId factor id used to select the factors
     * @param fromHasSales flag passed on to the factor query
     * @param tableName factor table to read and update
     * @param factorType "sell", "return" or "returnSell"
     * @param checkStock Whether to verify stock availability before submission
     * @return Server response ID, or negative error codes
     */
    public final int sendFactors(SoapClient client, long factorId, boolean fromHasSales, String tableName, String factorType, boolean checkStock) {
        // Factors are sent one at a time. A return code of -4, -7 or -8 stops the loop, so later
        // factors stay unsent until the next call.
        try {
            SoapRequest request;
            int result = 0;
            ArrayList factors = getSellFactors(factorId, tableName, 0, fromHasSales);

            String response = null;

            prepareClient(client);

            for (int index = 0; index < factors.size(); index++) {
                // A negative customer code marks a temporary customer. Its factor can only go out
                // once tbl_customersTemp shows that customer as sent.
                if (((Booking) factors.get(index)).customerCode < 0) {
                    int sendState = 0;

                    int tempCustomerId = ((Booking) factors.get(index)).customerCode;

                    Cursor cursor = null;
                    try {
                        cursor = rawQuery("select sendState from tbl_customersTemp where id = " + tempCustomerId);

                        if (cursor != null && cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            int i = 0;
                            // If there are duplicate rows, the last row's sendState wins. A
                            // missing row or a failed query leaves sendState at 0, and the method
                            // returns -4.
                            while (i < cursor.getCount()) {
                                sendState = cursor.getInt(cursor.getColumnIndexOrThrow("sendState"));
                                cursor.moveToNext();
                                i++;
                            }
                        } else {
                            sendState = 0;
                        }
                    } catch (Exception e) {
                        Log.e("dbHelper", e.getMessage());
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }

                    if (sendState == 0) {
                        return -4;
                    }

                }

                int getMoneyId = getMoneyIdByFactor(((Booking) factors.get(index)).id, 0);
                if (getMoneyId > 0) {
                    int openPayment = getOpenOnlinePayment(getMoneyId);
                    // An open online payment on the linked get-money record blocks sending unless
                    // isKordi is set.
                    if (openPayment != 0 && !this.settings.isKordi) {
                        return -8;
                    }
                }

                ArrayList<String> kalaRows;
                kalaRows = getFactorKalaRows(((Booking) factors.get(index)).id, tableName);

                if (factorType.equals("sell")) {

                    //// CheckKalaExists /////
                    ArrayList exceedingKalas = new ArrayList();
                    // The stock check applies only to "sell" factors, and only when stockCheckMode
                    // is 1 and the caller asked for it. Counts are refreshed from the factor's
                    // kala list before rows over stock are searched for.
                    if (this.settings.stockCheckMode == 1 && checkStock == true) {
                        ArrayList<String> joinedFields = joinFields(((Booking) factors.get(index)).kalaList);
                        updateKalaCounts(joinedFields.get(0), joinedFields.get(1));
                        exceedingKalas = findKalasExceedingStock(((Booking) factors.get(index)).kalaList, true);
                    }

                    if (!exceedingKalas.isEmpty()) {

                        // The failing factor id is kept in AppConfig so it can be read after -7 is
                        // returned.
                        AppConfig.stockErrorFactorId = ((Booking) factors.get(index)).id;

                        return Integer.parseInt("-7");
                    }

                    request = TextUtils2.newSoapRequest("http://tempuri.org/", "insertKalaToFactor", "dbName", this.settings.dbName);

                    Booking booking = (Booking) factors.get(index);
                    Context context = this.context;
                    boolean isKordi = this.settings.isKordi;
                    boolean isMiladi = this.settings.isMiladi;
                    String deviceId = AppUtils.getDeviceId(context);
                    boolean giftSell = this.settings.giftSell;
                    String items = SoapClient.buildItemsString(kalaRows);

                    request.addProperty("customerCode", booking.customerCode);
                    request.addProperty("visitorId", booking.visitorId);
                    request.addProperty("userId", booking.userId);
                    request.addProperty("rate", booking.rate);
                    request.addProperty("kind", booking.kind);
                    request.addProperty("desc", booking.description);
                    request.addProperty("anbarId", booking.anbarId);
                    request.addProperty("IMEI", deviceId);
                    // The server takes a Shamsi flag, which is the inverse of the isMiladi
                    // setting.
                    request.addProperty("isShamsiDate", !isMiladi);
                    request.addProperty("isKordi", isKordi);
                    StringBuilder discountPercentBuilder = new StringBuilder();
                    double discountPercent = 0.0;
                    if (booking.discountAmount > 0) {
                        // The discount is sent as a percentage of the total, e.g. 50 off 1000
                        // gives 5.0. A zero or negative discount sends 0.
                        discountPercent = (booking.discountAmount * 100.0) / booking.totalAmount;
                    }
                    request.addProperty("factorDiscount", TextUtils2.appendAndBuild(discountPercentBuilder, discountPercent, ""));
                    request.addProperty("factorDiscountAmount", TextUtils2.appendAndBuild(new StringBuilder(), booking.discountAmount, ""));
                    request.addProperty("items", items);
                    request.addProperty("Delivery", booking.delivery);
                    request.addProperty("Delivery_Order", booking.deliveryOrder);
                    request.addProperty("Signature", booking.signature);
                    request.addProperty("selfSell", "0");
                    request.addProperty("DateMobile", booking.dateMobile);
                    request.addProperty("TimeMobile", booking.timeMobile);
                    request.addProperty("Duration", booking.duration);
                    StringBuilder deliveredBuilder = new StringBuilder();
                    deliveredBuilder.append(booking.delivered);
                    deliveredBuilder.append("");
                    request.addProperty("Delivered", deliveredBuilder.toString());
                    request.addProperty("GUID", booking.guid);
                    if (giftSell) {
                        request.addProperty("GiftState", "1");
                    } else {
                        request.addProperty("GiftState", "0");
                    }


                    SoapEnvelope envelope = client.envelope;
                    envelope.bodyOut = request;
                    try {
                        client.transport.call("http://tempuri.org/insertKalaToFactor", envelope);
                        response = envelope.getResponse().toString();
                    } catch (Exception e) {
                        Log.e("SOAP Error:", e.toString());
                        response = "";
                    }

                    // The linked return factor is sent right after the sell call, whether or not
                    // that call succeeded. Its result is not used.
                    int returnFactorId = getReturnIdByFactor(((Booking) factors.get(index)).id);
                    if (returnFactorId > 0) {
                        sendFactors(client, returnFactorId, fromHasSales, "tbl_returnFactor", "returnSell", checkStock);
                    }

                } else if (factorType.equals("return") || factorType.equals("returnSell")) {

                    request = TextUtils2.newSoapRequest("http://tempuri.org/", "insertKalaToFactorBackSell", "dbName", this.settings.dbName);

                    Booking booking = (Booking) factors.get(index);
                    Context context = this.context;
                    boolean isShamsiDate = !this.settings.isMiladi;
                    boolean isKordi = this.settings.isKordi;
                    String deviceId = AppUtils.getDeviceId(context);
                    int driverId = this.settings.driverId;
                    String items = SoapClient.buildItemsString(kalaRows);

                    request.addProperty("customerCode", booking.customerCode);
                    request.addProperty("visitorId", booking.visitorId);
                    request.addProperty("userId", booking.userId);
                    request.addProperty("rate", booking.rate);
                    request.addProperty("kind", booking.kind);
                    request.addProperty("desc", booking.description);
                    request.addProperty("IMEI", deviceId);
                    request.addProperty("isShamsiDate", isShamsiDate);
                    request.addProperty("isKordi", isKordi);

                    StringBuilder discountPercentBuilder = new StringBuilder();
                    double discountPercent;
                    if (booking.discountAmount > 0) {
                        discountPercent = (booking.discountAmount * 100) / booking.totalAmount;
                    } else {
                        discountPercent = 0;
                    }

                    request.addProperty("factorDiscount", TextUtils2.appendAndBuild(discountPercentBuilder, discountPercent, ""));
                    request.addProperty("factorDiscountAmount", TextUtils2.appendAndBuild(new StringBuilder(), booking.discountAmount, ""));
                    request.addProperty("items", items);
                    request.addProperty("Delivery", booking.delivery);
                    request.addProperty("Delivery_Order", booking.deliveryOrder);
                    request.addProperty("Signature", booking.signature);
                    request.addProperty("factorSellId", booking.factorSellId);
                    request.addProperty("distributeId", booking.distributeId);
                    request.addProperty("returnFactorType", booking.returnFactorType);
                    request.addProperty("DateMobile", booking.dateMobile);
                    request.addProperty("TimeMobile", booking.timeMobile);
                    request.addProperty("Duration", booking.duration);
                    request.addProperty("DriverId", driverId + "");
                    request.addProperty("GUID", booking.guid);

                    SoapEnvelope envelope = client.envelope;
                    envelope.bodyOut = request;

                    try {
                        client.transport.call("http://tempuri.org/insertKalaToFactorBackSell", envelope);
                        response = envelope.getResponse().toString();
                    } catch (Exception e) {

                        Log.e("SOAP Error:", e.toString());
                        response = "";
                    }

                }
                // A failed SOAP call leaves the response empty. Integer.parseInt then throws, and
                // the outer catch rethrows that instead of returning a code.
                result = Integer.parseInt(response);
                if (result > 0) {


                    if (factorType.equals("sell")) {

                        client.insertFactorPlace(this.settings.secondDbName, response, ((Booking) factors.get(index)));

                    } else if (factorType.equals("return") || factorType.equals("returnSell")) {

                        client.insertFactorBackSellPlace(this.settings.secondDbName, response, ((Booking) factors.get(index)));
                    }

                    // The local row gets sendState 1 and the server id only after the server
                    // returned a positive id and the place record was inserted.
                    this.database = getWritableDatabase();

                    ContentValues sendStateValues = new ContentValues();
                    sendStateValues.put("sendState", 1);
                    this.database.update(tableName, sendStateValues, TextUtils2.concatLong("id = ", ((Booking) factors.get(index)).id), null);

                    this.database = getWritableDatabase();
                    ContentValues serverIdValues = new ContentValues();
                    serverIdValues.put("serverId", result);
                    this.database.update(tableName, serverIdValues, TextUtils2.concatLong("id = ", ((Booking) factors.get(index)).id), null);

                    long getMoneyRowId = getMoneyId;
                    this.database = getWritableDatabase();
                    ContentValues getMoneyValues = new ContentValues();
                    getMoneyValues.put("factorId", result);
                    getMoneyValues.put("factorSendState", 1);
                    // The get-money row is linked to the server factor id and flagged as
                    // factor-sent before sendGetMoney runs. sendGetMoney answers -4 for a
                    // factor-linked record whose factorSendState is not 1. When getMoneyId is not
                    // positive, this update targets that id and the send below is skipped.
                    this.database.update("tbl_getMoney", getMoneyValues, TextUtils2.concatLong("id = ", getMoneyRowId), null);

                    if (getMoneyId > 0) {
                        sendGetMoney(client, getMoneyRowId, false);
                    }
                }
            }
            // Only the last factor's result is returned. An empty factor list returns 0.
            return result;
        } catch (Throwable t) {
            // Rethrows any Throwable, checked or not, without wrapping it.
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns the day of the last row for the group, or 0 when no row matches or the query fails.
     */
    public final int getChequeMaxDay(int customerGroupsId) {
        int result = 0;
        Cursor cursor = null;
        try {
            String sb = "select day from tbl_chequeMaxDayByGroup where customerGroupsId = " + customerGroupsId;
            cursor = rawQuery(sb);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); cursor.moveToNext(), i++) {
                    result = cursor.getInt(cursor.getColumnIndexOrThrow("day"));
                }
            }
        } catch (Exception e) {
            // ignored; the last value read (or 0) is returned
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * The list holds unit1Allow then unit2Allow from the first matching row; only the value 1
     * counts as true. It is empty when no row matches or the query fails.
     */
    public final ArrayList<Boolean> getKalaUnitAllows(int aKalaId) {
        ArrayList<Boolean> list = new ArrayList<>();
        Cursor cs = null;
        try {
            String sb = TextUtils2.concatInt("select * from tbl_Kala where kalaId = ", aKalaId);
            cs = rawQuery(sb);

            if (cs != null && cs.getCount() > 0) {
                cs.moveToFirst();
                boolean z = cs.getInt(cs.getColumnIndexOrThrow("unit1Allow")) == 1;
                list.add(z);
                boolean z2 = cs.getInt(cs.getColumnIndexOrThrow("unit2Allow")) == 1;
                list.add(z2);
            }
        } catch (Exception e) {
            Log.e("dbHelper", e.getMessage());
        } finally {
            if (cs != null) {
                cs.close();
            }
        }
        return list;
    }

    /**
     * Same batching as insertCurrencies: one INSERT statement for records[start] up to records[end
     * - 1].
     */
    public final void insertCustomerDays(int start, int end, String[][] records, long sendNum) {

        StringBuilder queryBuilder = new StringBuilder();
        queryBuilder.append("INSERT INTO tbl_customerDayRelation (customerId,dayId) VALUES (")
                .append(sqlLiteral(records[start][0])).append(",")
                .append(sqlLiteral("," + records[start][1] + ","))
                .append(")");

        String query = queryBuilder.toString();

        for (int i = SqlUtil.logAndOffset(SqlUtil.rangeLogBuilder("start:", start, " end:", end, " inNum:"), sendNum, "log", start, 1); i < end; i++) {
            query = query + new StringBuilder().append(",(").
                    append(sqlLiteral(records[i][0])).append(",").
                    append(sqlLiteral("," + records[i][1] + ","))
                    .append(")").toString();
        }

        query = query + ";";
        database = getWritableDatabase();
        database.execSQL(query);

    }

    /**
     * Quotes and escapes a value as an SQL string literal. A null value becomes the quoted text
     * 'null', not SQL NULL.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Sends get-money (payment/receipt) records to the remote server via SOAP,
     * together with their cheques.
     *
     * @param client SOAP client used for the calls
     * @param idGetMoney Local get-money ID
     * @param isManual flag passed on to the record query
     * @return Server response ID, or negative error codes
     */
    public final int sendGetMoney(SoapClient client, long idGetMoney, boolean isManual) {

        // Unlike sendFactors, a blocked record does not stop the loop. Its code is stored and the
        // next record is tried, so a later record can overwrite -8 or -4.
        SoapRequest request;
        int result;
        String response;
        ArrayList records = getMoneyRecords(0, idGetMoney, isManual);

        result = 0;

        for (int index = 0; index < records.size(); index++) {
            // Only the first POS record's confirmation is checked. With isKordi set, an
            // unconfirmed POS payment is still sent.
            if (!((Report) records.get(index)).posRecords.isEmpty() && ((Report) records.get(index)).posRecords.isEmpty() == false && ((PosRecord) ((Report) records.get(index)).posRecords.get(0)).isConfirmed == false) {
                if (this.settings.isKordi) {
                } else {
                    result = -8;
                    continue;
                }
            }

            // A record linked to a factor waits until that factor is sent. A record with factorId
            // 0 is sent at once.
            if (!(((Report) records.get(index)).factorId == 0 || ((Report) records.get(index)).factorSendState == 1)) {
                result = -4;
            } else {

                request = TextUtils2.newSoapRequest("http://tempuri.org/", "Insert_Mobile_Get_Pay_Sanad", "dbName", this.settings.dbName);

                Report report = (Report) records.get(index);
                JSONArray posArray;
                try {
                    posArray = SoapClient.buildPosJson(report.posRecords);
                } catch (JSONException e) {
                    // A JSON failure while building the POS list is rethrown unchecked and ends
                    // the whole call.
                    throw new RuntimeException(e);
                }

                request.addProperty("D_date", report.date);
                request.addProperty("Idpeople", report.peopleId);
                request.addProperty("IdUser", report.userId);
                request.addProperty("VisitorId", report.visitorId);
                request.addProperty("DistributeId", report.distributeId);
                request.addProperty("FactorId", report.factorId);
                request.addProperty("State", report.state);

                StringBuilder discountBuilder = new StringBuilder();
                // Discount, cash, havale and cheque amounts are passed through
                // AppUtils.convertAmount with the record's default and selected currency. Cash2
                // and the currency prices are sent as stored.
                double discount = AppUtils.convertAmount(1, report.defaultCurrencyId, report.defaultCurrencyPrice, report.selectedCurrencyId, report.selectedCurrencyPrice, report.discount, false);
                request.addProperty("Discount", TextUtils2.appendAndBuild(discountBuilder, discount, ""));

                request.addProperty("DescDiscount", report.discountDesc);
                request.addProperty("Cash", TextUtils2.appendAndBuild(new StringBuilder(), AppUtils.convertAmount(1, report.defaultCurrencyId, report.defaultCurrencyPrice, report.selectedCurrencyId, report.selectedCurrencyPrice, report.cash, false), ""));
                request.addProperty("Cash2", TextUtils2.appendAndBuild(new StringBuilder(), report.cash2, ""));
                request.addProperty("DescCash", report.cashDesc);
                request.addProperty("MonHavaleh", TextUtils2.appendAndBuild(new StringBuilder(), AppUtils.convertAmount(1, report.defaultCurrencyId, report.defaultCurrencyPrice, report.selectedCurrencyId, report.selectedCurrencyPrice, report.havaleAmount, false), ""));
                request.addProperty("DescHavale", report.havaleDesc);
                request.addProperty("MonSellChk", TextUtils2.appendAndBuild(new StringBuilder(), AppUtils.convertAmount(1, report.defaultCurrencyId, report.defaultCurrencyPrice, report.selectedCurrencyId, report.selectedCurrencyPrice, report.chequeAmount, false), ""));

                request.addProperty("DescSellChk", report.chequeDesc);
                request.addProperty("DaftarDisc", report.daftarDisc);
                request.addProperty("AllDisc", report.allDisc);
                request.addProperty("confirmState", 0);
                request.addProperty("DefaultCurrencyPrice", TextUtils2.appendAndBuild(new StringBuilder(), report.defaultCurrencyPrice, ""));
                request.addProperty("SelectedIdCurrency", new StringBuilder().append(report.selectedCurrencyId).append("").toString());
                request.addProperty("SelectedIdCurrency2", "" + report.selectedCurrencyId2);
                request.addProperty("SelectedCurrencyPrice", TextUtils2.appendAndBuild(new StringBuilder(), report.selectedCurrencyPrice, ""));
                request.addProperty("SelectedCurrencyPrice2", TextUtils2.appendAndBuild(new StringBuilder(), report.selectedCurrencyPrice2, ""));

                request.addProperty("DriverId", report.driverId);
                request.addProperty("itemPos", posArray.toString());
                request.addProperty("SystemFactor", "" + report.systemFactor);

                SoapEnvelope envelope = client.envelope;
                envelope.bodyOut = request;


                try {
                    client.transport.call("http://tempuri.org/Insert_Mobile_Get_Pay_Sanad", envelope);
                    response = envelope.getResponse().toString();
                } catch (Exception e) {
                    Log.e("SOAP Error:", e.toString());
                    response = "";
                }

                // An empty response from a failed call makes Integer.parseInt throw out of this
                // method.
                result = Integer.parseInt(response);

                if (result > 0) {
                    int TahsilChk = 0;
                    // Each cheque is sent under the server id of the sanad just created. An
                    // accepted cheque is marked sent locally and given its server id.
                    for (int i = 0; i < ((Report) records.get(index)).cheques.size(); i++) {
                        String chequeResponse = client.insertMobileChkGetPay(this.settings.dbName, response, (Cheque) ((Report) records.get(index)).cheques.get(i));

                        int TahsilChk1;
                        // An empty cheque response is skipped and does not change TahsilChk. If
                        // every response is empty, TahsilChk stays 0 and the record counts as
                        // failed.
                        if (!chequeResponse.isEmpty()) {
                            TahsilChk1 = Integer.parseInt(chequeResponse);

                            if (TahsilChk1 > 0) {

                                long chequeDbId = ((Cheque) ((Report) records.get(index)).cheques.get(i)).id;
                                markChequeSent(chequeDbId);

                                int serverChequeId = TahsilChk1;
                                updateChequeServerId(serverChequeId, ((Cheque) ((Report) records.get(index)).cheques.get(i)).id);
                            }
                            TahsilChk = TahsilChk1;
                        }
                    }

                    // A record with cheques counts as failed unless the last cheque was accepted
                    result = (((!((Report) records.get(index)).cheques.isEmpty() && TahsilChk <= 0) ? -1 : result));

                }

                // The local record is marked sent only with a positive result. A record whose
                // cheques failed keeps sendState 0 even though the server already accepted the
                // sanad.
                if (result > 0) {
                    this.database = getWritableDatabase();
                    ContentValues sendStateValues = new ContentValues();
                    sendStateValues.put("sendState", 1);
                    this.database.update("tbl_getMoney", sendStateValues, TextUtils2.concatLong("id = ", ((Report) records.get(index)).id), null);

                    this.database = getWritableDatabase();
                    ContentValues serverIdValues = new ContentValues();
                    serverIdValues.put("serverId", result);
                    this.database.update("tbl_getMoney", serverIdValues, TextUtils2.concatLong("id = ", ((Report) records.get(index)).id), null);

                }
            }
        }
        // Only the last record's result is returned. An empty record list returns 0.
        return result;
    }

}
