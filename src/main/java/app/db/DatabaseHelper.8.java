package app.db;

import app.model.Booking;
import app.model.Callback;
import app.model.Cheque;
import app.model.Options;
import app.model.Report;
import app.model.RouteSettings;
import soap.SoapEnvelope;
import soap.SoapRequest;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Local SQLite access for factors, their kala lines, money records and cheques. Write methods
 * reassign the shared database field before use.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    public final Context context;
    public SQLiteDatabase database;
    public RouteSettings settings;
    public Callback callback;

    /**
     * Returns five values in a fixed order: CostSmalKala, CostBigKala, EndCost, level4, level5.
     * The list is empty when no row matches or the query fails, so callers must check its size
     * before reading by position.
     */
    public final ArrayList<Double> getKalaCost(int kalaId, int mustVisitCityId, boolean isMustVisitCustomer) {
        ArrayList<Double> costs = new ArrayList<>();
        int customerCityId = getCustomerCityId(mustVisitCityId);

        // The city filter is mustVisitCityId itself for a must-visit customer and the looked-up
        // customer city otherwise. Only the first matching row is read.
        String query = "select * from tbl_costKala where kalaId = " + kalaId + (isMustVisitCustomer ? " AND cityId = " + mustVisitCityId : " AND cityId = " + customerCityId);

        Cursor cursor = null;
        try {
            cursor = rawQuery(query);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                costs.add(cursor.getDouble(cursor.getColumnIndexOrThrow("CostSmalKala")));
                costs.add(cursor.getDouble(cursor.getColumnIndexOrThrow("CostBigKala")));
                costs.add(cursor.getDouble(cursor.getColumnIndexOrThrow("EndCost")));
                costs.add(cursor.getDouble(cursor.getColumnIndexOrThrow("level4")));
                costs.add(cursor.getDouble(cursor.getColumnIndexOrThrow("level5")));
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return costs;
    }

    public final void insertSabadCities(int start, int end, String[][] cities, long inNum) {
        String query = "INSERT INTO tbl_sabadCity (sabadId , kalaId, cityId) VALUES (?,?,?)";

        Log.d("log", "start:" + start + " end:" + end + " inNum:" + inNum);

        database = this.getWritableDatabase();
        SQLiteStatement statement = database.compileStatement(query);

        // rows from start up to end (exclusive) are inserted in one transaction
        database.beginTransaction();
        try {
            int i;
            // When end is not above start, exactly one row is inserted, the one at index start.
            // For example, start=0 and end=3 inserts rows 0, 1 and 2, while start=5 and end=5
            // inserts only row 5. Each row of cities must have at least three cells, in the order
            // sabadId, kalaId, cityId, and a null cell is stored as SQL NULL.
            for(i = start; i < (end > start ? end : start + 1); ++i) {
                statement.clearBindings();
                for (int col = 0; col < 3; col++) {
                    if (cities[i][col] == null) {
                        statement.bindNull(col + 1);
                    } else {
                        statement.bindString(col + 1, cities[i][col]);
                    }
                }
                statement.executeInsert();
            }
            // If any insert throws, this line is never reached and endTransaction rolls back every
            // row of the batch. The statement is closed in both cases.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            statement.close();
        }
    }

    public final void deleteFactor(int factorId, int type, long localFactorId, String status) {
        database = this.getWritableDatabase();

        //حذف فاکتور
        if (localFactorId > 0 && type == 0 || factorId > 0 && type == 1) {
            if (status.equals("tbl_sellFactor")) {
                // The money record is looked up by the local id for type 0 and by factorId for
                // type 1.
                int moneyId = getMoneyIdByFactor(type == 0 ? (int) localFactorId : factorId, type);
                int moneyFactorId = type == 0 ? (int) localFactorId : factorId;
                int serverMoneyId = 0;
                Cursor c = null;
                try {
                    String sql = "select serverId from tbl_getMoney where factorId != 0 AND factorId = " + moneyFactorId;
                    c = rawQuery(sql);
                    if (c != null && c.getCount() > 0) {
                        // If several money rows share the factor, the last row returned is used.
                        // serverMoneyId stays 0 when there is no row or the query fails.
                        c.moveToLast();
                        serverMoneyId = c.getInt(c.getColumnIndexOrThrow("serverId"));
                    }
                } catch (Exception ignored) {
                    serverMoneyId = 0;
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
                if (moneyId > 0)
                    deleteSanad(moneyId, serverMoneyId, type);

                //حذف فاکتور مرجوعی
                int returnFactorId = getReturnIdByFactor((int) localFactorId);
                if (returnFactorId > 0)
                    deleteFactor(factorId, type, returnFactorId, "tbl_returnFactor");
            }
            // The kala lines are read before the delete so that each affected kala and anbar can
            // have its count updated afterwards. Child rows in status + "Kala" go before the
            // header row in status; for example, "tbl_sellFactor" gives "tbl_sellFactorKala".
            ArrayList<Options> factorKalas = getFactorKalas((int) localFactorId, status, false);
            database = this.getWritableDatabase();
            database.delete(status + "Kala", "factorId = " + localFactorId, null);
            database.delete(status, "id = " + localFactorId, null);

            // This runs once per removed line, after the delete, so it sees the tables without
            // those rows.
            for (int i = 0; i < factorKalas.size(); i++) {
                updateLocalCount(factorKalas.get(i).kalaId, factorKalas.get(i).anbarId);
            }

            // Only type 1 tells the server. The local rows are already gone, and any exception
            // from the call or its response is only logged, so a failed call leaves the local
            // delete in place.
            if (type == 1) {
                SoapClient soapClient = new SoapClient(this.context);
                SoapRequest sr3;
                SoapEnvelope soapEnvelope;

                // A status other than these two sends nothing.
                if (status.equals("tbl_sellFactor")) {
                    String dbName = settings.dbName;
                    String factorIdText = String.valueOf(factorId);
                    sr3 = new SoapRequest("http://tempuri.org/", "deleteFactor");
                    sr3.addProperty("dbName", dbName);
                    sr3.addProperty("factorId", factorIdText);
                    soapEnvelope = soapClient.envelope;
                    soapEnvelope.body = sr3;
                    try {
                        soapClient.transport.call("http://tempuri.org/deleteFactor", soapEnvelope);
                        soapEnvelope.getResponse().toString();
                    } catch (Exception ex) {
                        Log.e("SOAP Error:", ex.toString());
                    }
                } else if (status.equals("tbl_returnFactor")) {
                    String dbName = settings.dbName;
                    String factorIdText = String.valueOf(factorId);
                    sr3 = new SoapRequest("http://tempuri.org/", "deleteFactorBackSell");
                    sr3.addProperty("dbName", dbName);
                    sr3.addProperty("factorId", factorIdText);
                    soapEnvelope = soapClient.envelope;
                    soapEnvelope.body = sr3;
                    try {
                        soapClient.transport.call("http://tempuri.org/deleteFactorBackSell", soapEnvelope);
                        soapEnvelope.getResponse().toString();
                    } catch (Exception ex) {
                        Log.e("SOAP Error:", ex.toString());
                    }
                }
            }
        }

    }

    public final ArrayList<Cheque> getCheques(long sanadId) {
        ArrayList<Cheque> cheques = new ArrayList<>();
        Cursor cursor = null;
        try {
            String query;
            String filterMoneyId = "";

            // A sanadId of zero or below returns every cheque, newest id first.
            if (sanadId > 0) {
                filterMoneyId = " where sanadId = " + sanadId;
            }
            query = "select * from tbl_getCheque" + filterMoneyId + " order by id desc";
            cursor = rawQuery(query);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    Cheque cheque = new Cheque();
                    cheque.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    cheque.ownerCheque = cursor.getString(cursor.getColumnIndexOrThrow("ownerCheque"));
                    cursor.getInt(cursor.getColumnIndexOrThrow("sanadId"));
                    cheque.customerId = cursor.getInt(cursor.getColumnIndexOrThrow("customerId"));
                    cheque.getDate = cursor.getString(cursor.getColumnIndexOrThrow("getDate"));
                    cheque.userId = cursor.getInt(cursor.getColumnIndexOrThrow("userId"));
                    cheque.visitorId = cursor.getInt(cursor.getColumnIndexOrThrow("visitorId"));
                    cheque.distributedId = cursor.getInt(cursor.getColumnIndexOrThrow("distributedId"));
                    cheque.sodorDate = cursor.getString(cursor.getColumnIndexOrThrow("sodorDate"));
                    cheque.bankName = cursor.getString(cursor.getColumnIndexOrThrow("bankName"));
                    cheque.shobe = cursor.getString(cursor.getColumnIndexOrThrow("shobe"));
                    cheque.accountingNum = cursor.getString(cursor.getColumnIndexOrThrow("accountingNum"));
                    cheque.serial = cursor.getString(cursor.getColumnIndexOrThrow("serial"));
                    cheque.amount = cursor.getDouble(cursor.getColumnIndexOrThrow("amount"));
                    cheque.sanadDesc = cursor.getString(cursor.getColumnIndexOrThrow("sanadDesc"));
                    cheque.chequeDesc = cursor.getString(cursor.getColumnIndexOrThrow("chequeDesc"));
                    cheque.confirmState = cursor.getInt(cursor.getColumnIndexOrThrow("confirmState"));
                    cheque.sendState = cursor.getInt(cursor.getColumnIndexOrThrow("sendState"));
                    cheque.seyadiNumber = cursor.getString(cursor.getColumnIndexOrThrow("seyadiNumber"));
                    cheques.add(cheque);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cheques;
    }

    public final int getKalaIdByBarCode(String barCode) {
        int id = 0;
        Cursor cursor = null;
        try {
            String query = "select kalaId from tbl_kalaBarCode where barCode = ?";
            // The barcode is bound as a parameter. The method returns 0 when there is no match or
            // the query fails.
            cursor = this.getReadableDatabase().rawQuery(query, new String[]{barCode});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                id = cursor.getInt(cursor.getColumnIndexOrThrow("kalaId"));
            }
        } catch (Exception ex) {
            Log.e("dbHelper", ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return id;
    }

    public final long insertFactor(Booking factor, String status, int type) {
        database = this.getWritableDatabase();
        ContentValues initialValues = new ContentValues();
        initialValues.put("customerId", factor.customerId);
        initialValues.put("date", factor.date);
        initialValues.put("time", factor.time);
        initialValues.put("payType", factor.payType);
        initialValues.put("payTime", factor.payTime);
        initialValues.put("delivery", factor.delivery);
        initialValues.put("deliveryOrder", factor.deliveryOrder);
        initialValues.put("offer", factor.offer);
        initialValues.put("signature", factor.signature);
        initialValues.put("payable", factor.payable);
        initialValues.put("sum", factor.sum);
        initialValues.put("visitorId", factor.visitorId);
        initialValues.put("userId", factor.userId);
        initialValues.put("distributeId", factor.distributeId);
        initialValues.put("confirmState", factor.confirmState);
        initialValues.put("lat", factor.lat);
        initialValues.put("lng", factor.lng);
        initialValues.put("pointState", factor.pointState);
        initialValues.put("description", factor.description);
        initialValues.put("visitDuration", factor.visitDuration);
        initialValues.put("serverId", factor.serverId);
        initialValues.put("sendState", factor.sendState);
        initialValues.put("returnFactorType", factor.returnFactorType);
        initialValues.put("tmp", factor.tmp);
        initialValues.put("linkedFactorId", factor.linkedFactorId);
        initialValues.put("fromExitFactor", factor.fromExitFactor);
        initialValues.put("sumAddedValue", factor.sumAddedValue);
        initialValues.put("delivered", factor.delivered);
        initialValues.put("specialReturn", factor.specialReturn);
        // A fresh GUID is made on every call, so inserting the same Booking twice gives two
        // distinct rows.
        initialValues.put("GUID", UUID.randomUUID().toString());

        // Kala lines are written only when the header insert returned a row id, since insert
        // returns -1 on failure. The lines are inserted one call at a time, outside any
        // transaction.
        long factorId = database.insert(status, null, initialValues);
        if (factorId > 0) {
            Log.d("g", "New factor inserted into sqlite: " + factorId);
            for (int i = 0; i < factor.kalaList.size(); i++) {
                // type is passed through, so addedValue comes from the kala only for type 1.
                insertFactorKala(factor.kalaList.get(i), factorId, status, type, false, false);
            }
            // The temp table is cleared by customer id held in its factorId column, matching how
            // this code keys temp rows.
            database.delete("tbl_sellFactorKalaTemp", "factorId = " + factor.customerId, null);
        }
        return factorId;
    }

    public final ArrayList<Report> getMoneyRecords(int source, long id, boolean returnFactor) {
        ArrayList<Report> records = new ArrayList<>();
        Cursor c = null;
        try {
            String condition = "";
            // The id filter applies only when returnFactor is false and id > 0. Source 0 matches
            // the local id and source 1 matches serverId. In every case source also filters
            // sendState, so with no id filter all rows of that sendState are returned.
            if (!returnFactor && id > 0 && source == 0)
                condition = " AND id = " + id;
            else if (!returnFactor && id > 0 && source == 1)
                condition = " AND serverId = " + id;
            String query = "select * from tbl_getMoney where sendState = " + source + condition + " order by id desc";

            c = this.rawQuery(query);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();

                for (int i = 0; i < c.getCount(); i++) {
                    Report financeItem = new Report();
                    financeItem.id = c.getInt(c.getColumnIndexOrThrow("id"));
                    financeItem.time = c.getString(c.getColumnIndexOrThrow("time"));
                    financeItem.date = c.getString(c.getColumnIndexOrThrow("date"));
                    financeItem.customerId = c.getInt(c.getColumnIndexOrThrow("customerId"));
                    // Each row triggers further queries for the name, cheques, pos records and
                    // currency, so the cost grows with the number of money rows.
                    financeItem.customerName = this.getCustomerName(c.getInt(c.getColumnIndexOrThrow("customerId")));
                    financeItem.userId = c.getInt(c.getColumnIndexOrThrow("userId"));
                    financeItem.visitorId = c.getInt(c.getColumnIndexOrThrow("visitorId"));
                    financeItem.distributedId = c.getInt(c.getColumnIndexOrThrow("distributedId"));
                    financeItem.driverId = c.getInt(c.getColumnIndexOrThrow("driverId"));
                    financeItem.factorId = c.getInt(c.getColumnIndexOrThrow("factorId"));
                    financeItem.sumFactor = c.getDouble(c.getColumnIndexOrThrow("sumFactor"));
                    financeItem.state = c.getInt(c.getColumnIndexOrThrow("state"));
                    financeItem.offer = c.getDouble(c.getColumnIndexOrThrow("offer"));
                    financeItem.offerDesc = c.getString(c.getColumnIndexOrThrow("offerDesc"));
                    financeItem.cash = c.getDouble(c.getColumnIndexOrThrow("cash"));
                    financeItem.cash2 = c.getDouble(c.getColumnIndexOrThrow("cash2"));
                    financeItem.cash2BaseC = c.getDouble(c.getColumnIndexOrThrow("cash2BaseC"));
                    financeItem.cashDesc = c.getString(c.getColumnIndexOrThrow("cashDesc"));
                    financeItem.pos = c.getDouble(c.getColumnIndexOrThrow("pos"));
                    financeItem.posDesc = c.getString(c.getColumnIndexOrThrow("posDesc"));
                    financeItem.cheque = c.getDouble(c.getColumnIndexOrThrow("cheque"));
                    financeItem.chequeDesc = c.getString(c.getColumnIndexOrThrow("chequeDesc"));
                    financeItem.description = c.getString(c.getColumnIndexOrThrow("description"));
                    financeItem.daftariDesc = c.getString(c.getColumnIndexOrThrow("daftariDesc"));
                    financeItem.confirmState = c.getInt(c.getColumnIndexOrThrow("confirmState"));
                    financeItem.sendState = c.getInt(c.getColumnIndexOrThrow("sendState"));
                    financeItem.factorSendState = c.getInt(c.getColumnIndexOrThrow("factorSendState"));
                    financeItem.serverId = c.getInt(c.getColumnIndexOrThrow("serverId"));
                    // Cheques and pos records are linked by the money row's local id, not its
                    // serverId.
                    financeItem.cheques = this.getCheques(c.getInt(c.getColumnIndexOrThrow("id")));
                    financeItem.posRecords = this.getPosRecords(c.getInt(c.getColumnIndexOrThrow("id")));
                    financeItem.idCurrency = c.getInt(c.getColumnIndexOrThrow("idCurrency"));
                    financeItem.currencyPrice = c.getDouble(c.getColumnIndexOrThrow("currencyPrice"));
                    financeItem.idCurrency2 = c.getInt(c.getColumnIndexOrThrow("idCurrency2"));
                    financeItem.currencyPrice2 = c.getDouble(c.getColumnIndexOrThrow("currencyPrice2"));
                    financeItem.defaultCurrencyPrice = c.getDouble(c.getColumnIndexOrThrow("defaultCurrencyPrice"));
                    financeItem.customerCurrencyId = this.getCustomerCurrencyId(financeItem.customerId);
                    financeItem.openOnlinePayment = c.getInt(c.getColumnIndexOrThrow("openOnlinePayment"));

                    financeItem.payToCustomerIdCurrency = c.getInt(c.getColumnIndexOrThrow("payToCustomerIdCurrency"));
                    financeItem.payToCustomerCurrencyPrice = c.getInt(c.getColumnIndexOrThrow("payToCustomerCurrencyPrice"));
                    financeItem.payToCustomer = c.getInt(c.getColumnIndexOrThrow("payToCustomer"));
                    financeItem.fromExitFactor = c.getInt(c.getColumnIndexOrThrow("fromExitFactor"));
                    records.add(financeItem);
                    c.moveToNext();
                }
            }
        } catch (Exception ex) {
            Log.e("getFinanceGet", ex.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return records;
    }

    public final String getKalaName(int kalaId) {
        String name = "";
        String query = "select kalaName from tbl_kala where kalaId = " + kalaId;
        Cursor cursor = null;

        try {
            cursor = rawQuery(query);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                name = cursor.getString(cursor.getColumnIndexOrThrow("kalaName"));
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return name;
    }

    public final int insertFactorKala(Options kala, long masterId, String status, int type, boolean isTemp, boolean isEdit) {
        database = this.getWritableDatabase();
        ContentValues initialValues = new ContentValues();
        initialValues.put("factorId", masterId);
        initialValues.put("kalaId", kala.kalaId);
        initialValues.put("unit1", kala.unit1);
        initialValues.put("unit2", kala.unit2);
        initialValues.put("count", kala.count);
        initialValues.put("price", kala.price);
        initialValues.put("systemPrice", kala.systemPrice);
        initialValues.put("offer", kala.offer);
        initialValues.put("description", kala.description);
        initialValues.put("purSum", kala.purSum);
        initialValues.put("sum", kala.sum);
        initialValues.put("payable", kala.payable);
        initialValues.put("anbarId", kala.anbarId);
        initialValues.put("priceType", kala.priceType);
        initialValues.put("cashOffer", kala.cashOffer);
        initialValues.put("shamsiDate", kala.shamsiDate);
        initialValues.put("miladiDate", kala.miladiDate);
        initialValues.put("batch", kala.batch);

        // expireDate is written only for return factors, and only when it is set.
        if (kala.expireDate != null && status.equals("tbl_returnFactor"))
            initialValues.put("expireDate", kala.expireDate == null ? "" : kala.expireDate);

        // Type 1 copies addedValue from the kala and type 0 writes "0". Any other type leaves the
        // column out.
        if (type == 1)
            initialValues.put("addedValue", kala.addedValue);
        else if (type == 0)
            initialValues.put("addedValue", "0");

        initialValues.put("giftState", kala.giftState);
        initialValues.put("giftGrouping", kala.giftGrouping);

        // temp rows go to the temp table and leave the local stock untouched
        String tablePost = status + "Kala";
        if (isTemp)
            tablePost = "tbl_sellFactorKalaTemp";
        long factorKalaId;

        // An edit always targets the temp table, whatever isTemp says, and matches on id, kalaId
        // and factorId together. In that case the returned value is the number of rows changed,
        // not a row id.
        if (isEdit)
            factorKalaId = database.update("tbl_sellFactorKalaTemp", initialValues, "id = " + kala.id + " AND kalaId = " + kala.kalaId + " AND factorId = " + masterId, null);
        else
            factorKalaId = database.insert(tablePost, null, initialValues);
        // The local count changes only for non-temp writes that succeeded, meaning an insert with
        // a row id or an update that changed at least one row.
        if (!isTemp) {
            if (factorKalaId > 0) {
                Log.d("g", "New factorKala inserted into sqlite: " + factorKalaId);
                updateLocalCount(kala.kalaId, kala.anbarId);
            }
        }
        return (int) factorKalaId;
    }

    public final void deleteTempFactorKala(int factorId, int rowId, int kalaId) {
        database = this.getWritableDatabase();

        String kalaFilter = "";
        // A rowId of 0 deletes every temp line of the factor. Otherwise only the row matching both
        // id and kalaId is deleted.
        if (rowId != 0)
            kalaFilter += " and id = " + rowId + " and kalaId = " + kalaId;

        database.delete("tbl_sellFactorKalaTemp", "factorId = " + factorId + kalaFilter, null);
    }
}
