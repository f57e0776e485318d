package app.db;

import app.model.Callback;
import app.model.Cheque;
import app.model.NoSell;
import app.model.PosRecord;
import app.model.RouteSettings;
import app.model.Sample;
import app.model.Tag;
import app.model.Vector3;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.ProgressBar;

import java.util.ArrayList;

/**
 * Reads and writes the app's local SQLite tables. The db field is reassigned by each writing
 * method, and settings must be set before any method that reads it.
 */
final public class DatabaseHelper extends SQLiteOpenHelper {

    public RouteSettings settings;

    public SQLiteDatabase db;

    public Callback cb;


    /**
     * Deletes run one by one outside a transaction. If one throws, the tables after it keep their
     * rows.
     */
    public void clearAllTables(){
        db = this.getWritableDatabase();
        try {
            db.delete("tbl_getMoney", null, null);
            db.delete("tbl_getCheque", null, null);
            db.delete("tbl_getPos", null, null);
            db.delete("tbl_sellFactor", null, null);
            db.delete("tbl_returnFactor", null, null);
            db.delete("tbl_sellFactorKala", null, null);
            db.delete("tbl_returnFactorKala", null, null);
            db.delete("tbl_depotTransfer", null, null);
            db.delete("tbl_depotTransferKala", null, null);
            db.delete("tbl_notSell", null, null);
            db.delete("tbl_notSellItem", null, null);
            db.delete("tbl_visitAdvice", null, null);
            db.delete("tbl_deliveryState", null, null);
            db.delete("tbl_landing", null, null);
        }catch (Exception e){

        }
    }

    public int getCustomerCityId(int customerId){
        int cityId = 0;
        // The id is looked up in both customer tables. Only the first returned row is read, and 0
        // is returned when neither table has the customer or the query fails.
        Cursor c = null;   String sql = "select idCity from tbl_customers where id = " + customerId +
                " union all select idCity from tbl_customersTemp where id = " + customerId;
        try {
            c = this.rawQuery(sql);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                cityId = c.getInt(c.getColumnIndexOrThrow("idCity"));
            }
        } catch (Exception e){
            Log.i("ExceptionDBHelper", "ex in get CustomerCityId: " + e.getMessage());
        }finally {
            if (c != null)
                c.close();
        }

        return cityId;
    }

    /**
     * Returns entries with the given sendState, newest id first. The id filter applies only when
     * isTaki is false and arrayId is positive; otherwise all matching entries come back.
     */
    public ArrayList<NoSell> getNotSells(int status, long arrayId, boolean isTaki){
        ArrayList<NoSell> notSells = new ArrayList<>();
        Cursor c = null;
        String sql = "";
        if (!isTaki && arrayId > 0){
            sql += " AND id = " + arrayId;
        }
        try {
            // The optional id filter was built first and is spliced in between the status test and
            // the ordering.
            sql =   "select * from tbl_notSell where sendState = " + status + sql + " order by id desc";
            c = this.rawQuery(sql);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                int count = 0;
                while (count < c.getCount()) {
                    NoSell notSell = new NoSell();
                    notSell.id = c.getInt(c.getColumnIndexOrThrow("id"));
                    notSell.time = c.getString(c.getColumnIndexOrThrow("time"));
                    notSell.date = c.getString(c.getColumnIndexOrThrow("date"));
                    notSell.customerId = c.getInt(c.getColumnIndexOrThrow("customerId"));
                    c.getInt(c.getColumnIndexOrThrow("userId"));
                    notSell.visitorId = c.getInt(c.getColumnIndexOrThrow("visitorId"));
                    notSell.pointState = c.getInt(c.getColumnIndexOrThrow("pointState"));
                    notSell.duration = c.getInt(c.getColumnIndexOrThrow("duration"));
                    notSell.lat = c.getString(c.getColumnIndexOrThrow("lat"));
                    notSell.lng = c.getString(c.getColumnIndexOrThrow("lng"));
                    c.getInt(c.getColumnIndexOrThrow("serverId"));
                    c.getInt(c.getColumnIndexOrThrow("sendState"));

                    // Each entry loads its items with a separate query on tbl_notSellItem keyed by
                    // the same id.
                    notSell.items = getNotSellItems(c.getInt(c.getColumnIndexOrThrow("id")));
                    notSells.add(notSell);
                    c.moveToNext();
                    count++;
                }
            }
            return notSells;
        } catch (Exception e){

        }finally {
            if (c != null)
                c.close();
        }
        // Reached only after an exception, returning whatever entries were collected before it.
        return notSells;
    }

    /**
     * Inserts rows [start, end) of rows; each row supplies id, description, date, visitorId,
     * distributedId in that order.
     */
    public void insertExitFactors(int start, int end, String[][] rows, long inCount){
        String sql = "INSERT INTO tbl_exitFactor (id,description,date,visitorId,distributedId) VALUES (?,?,?,?,?)";
        Log.i("log", "start:" + start + " end:" + end + " inNum:" + inCount);
        db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            // rows [start, end) are inserted in one transaction
            for (int count = start; count < end; count++) {
                db.execSQL(sql, new Object[]{rows[count][0], rows[count][1], rows[count][2],
                        rows[count][3], rows[count][4]});
            }
            // Without this call endTransaction rolls back the whole chunk. A failing row, such as
            // one with fewer than five columns, throws out and undoes every row of [start, end).
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public long syncCostKala(FactorDataSource ds, ProgressBar pg, String kalaId){

        int sqlNum = 500;
        long retVal = 0;
        String[][][] sqlList = new String[5][][];

        int sqlLen = 0;
        // priceMode 0 fills slot 0 from per-kala costs; priceMode 1 fills slot 4 from price group
        // levels. Any other mode leaves both null.
        if (settings.priceMode == 0) {
            sqlList[0] = ds.getCostKala(settings.serverAddress, kalaId, settings.visitorId + "", "-1");
            // ds.rowCount is read right after the fetch it belongs to, before the next call on ds.
            retVal += ds.rowCount;
        }
        sqlList[1] = ds.getCustomerKindCosts(settings.visitorId, settings.serverAddress);
    retVal += ds.rowCount;


        if (settings.hasCurrency) {
            sqlList[2] = ds.getCurrencies(settings.serverAddress);
            sqlList[3] = ds.getCurrencyPrices(settings.serverAddress);
        }

        if (settings.priceMode == 1) {
            sqlList[4] = ds.getKalaPriceGroupLevels(settings.serverAddress);
        retVal += ds.rowCount;
        }
        long inCount = 0;

        // The five tables are cleared only when at least one counted fetch reported rows. Currency
        // fetches add nothing to retVal, so currency rows alone never trigger the clear, yet they
        // are still inserted below.
        if (retVal > 0) {
            try {
                db = this.getWritableDatabase();
                db.delete("tbl_costKala", null, null);
                db.delete("tbl_customerKindCost", null, null);
                db.delete("tbl_currency", null, null);
                db.delete("tbl_CurrencyPrice", null, null);
                db.delete("tbl_kalaPriceGroupLevel", null, null);


            } catch (Exception e) {

            }
        }
        // Slot index picks the insert method: 0 cost, 1 customer kind cost, 2 currency, 3 currency
        // price, 4 price group level. A slot left null because its setting is off skips through
        // the NullPointerException below.
        for (int count1 = 0; count1 < 5; count1++) {
            try {
                sqlLen = sqlList[count1].length;
            } catch (NullPointerException np) {
                Log.i("Exception", count1 + "- sql: " + np.getMessage());

                continue;
            }

            if (sqlLen > 0) {

                int ensto = 0;
                int stop = 0;

                // full chunks of sqlNum rows first, then the remainder
                ensto = (sqlList[count1].length / sqlNum);
                // Chunk rows [sqlNum*count, (count+1)*sqlNum) each go in their own transaction.
                // With 1234 rows, ensto is 2, so the chunks are [0,500) and [500,1000), and stop
                // ends at 1000 for the remainder.
                Log.i("log", " hi " + positiveMod(sqlNum, ensto));
                for (int count = 0; count < ensto; count++) {
                    stop = (count + 1) * sqlNum;
                    // inCount is cumulative across all five slots and is passed on for logging, so
                    // it is not reset per table.
                    inCount += sqlNum;
                    if (count1 == 0) {
                        insertCostKala(sqlNum * count, stop, sqlList[count1], inCount, retVal, pg);
                    } else if (count1 == 1) {
                        insertCustomerKindCosts(sqlNum * count, stop, sqlList[count1], inCount);
                    } else if (count1 == 2) {
                        insertCurrencies(sqlNum * count, stop, sqlList[count1], inCount);
                    } else if (count1 == 3) {
                        insertCurrencyPrices(sqlNum * count, stop, sqlList[count1], inCount);
                    } else if (count1 == 4) {
                        insertKalaPrices(sqlNum * count, stop, sqlList[count1], inCount);
                    }


                }

                // The remainder starts at stop, which is the end of the last full chunk, or 0 when
                // the list had fewer than sqlNum rows and no full chunk ran.
                if (positiveMod(sqlNum, sqlList[count1].length) > 0) {
                    if (sqlList[count1].length > 0) {
                        inCount += positiveMod(sqlNum, sqlList[count1].length);

                        if (count1 == 0) {
                            insertCostKala(stop, stop + positiveMod(sqlNum, sqlList[count1].length), sqlList[count1], inCount, retVal, pg);
                        } else if (count1 == 1) {
                            insertCustomerKindCosts(stop, stop + positiveMod(sqlNum, sqlList[count1].length), sqlList[count1], inCount);
                        } else if (count1 == 2) {
                            insertCurrencies(stop, stop + positiveMod(sqlNum, sqlList[count1].length), sqlList[count1], inCount);
                        } else if (count1 == 3) {
                            insertCurrencyPrices(stop, stop + positiveMod(sqlNum, sqlList[count1].length), sqlList[count1], inCount);
                        } else if (count1 == 4) {
                            insertKalaPrices(stop, stop + positiveMod(sqlNum, sqlList[count1].length), sqlList[count1], inCount);
                        }
                    }
                }

            }
        }

        return retVal;
    }

    public void countCustomers(){
        Cursor c2 = null;
        try{
            String countQuery = "select count(*) from (select * from tbl_customers union all select * from tbl_customersTemp) as customer";
            c2 = rawQuery(countQuery);
            if (c2 != null && c2.getCount() > 0){
                c2.moveToFirst();
                c2.getInt(0);
            }
        }catch (Exception e)
        {
        }finally {
            if (c2 != null)
                c2.close();
        }
    }

    /**
     * Items share the id of their parent entry. An empty list means none were found or the query
     * failed.
     */
    public ArrayList<Tag> getNotSellItems(int id){
        ArrayList<Tag> tags = new ArrayList<>();
        Cursor c = null;
        String sql = "select * from tbl_notSellItem where id = " + id;
        try {
            c = rawQuery(sql);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                int count = 0;

                while (count < c.getCount()) {
                    Tag ta = new Tag();
                    c.getInt(c.getColumnIndexOrThrow("id"));
                    ta.score = c.getInt(c.getColumnIndexOrThrow("score"));
                    ta.description = c.getString(c.getColumnIndexOrThrow("description"));
                    ta.reasonId = c.getInt(c.getColumnIndexOrThrow("reasonId"));

                    tags.add(ta);
                    c.moveToNext();
                    count++;
                }
            }

        } catch (Exception e){

        }finally {
            if (c != null)
                c.close();
        }

        return tags;
    }

    public void insertExpireDates(int start, int end, String[][] rows, long inCount){
        // rows[count][5] through [11] (price0..price4, count, unit) go through CAST(? AS NUMERIC),
        // so server text is stored as numbers. The other six columns are bound as given, and each
        // row needs 13 entries.
        String sql = "INSERT INTO tbl_expireDate (kalaId , anbarId, shamsiDate, miladiDate, batch,price0,price1,price2,price3,price4,count, unit, anbarName) VALUES (?,?,?,?,?,"
                + "CAST(? AS NUMERIC),CAST(? AS NUMERIC),CAST(? AS NUMERIC),CAST(? AS NUMERIC),"
                + "CAST(? AS NUMERIC),CAST(? AS NUMERIC),CAST(? AS NUMERIC),?)";
        Log.i("log", "start:" + start + " end:" + end + " inNum:" + inCount);
        db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            // rows [start, end) are inserted in one transaction
            for (int count = start; count < end; count++) {
                db.execSQL(sql, new Object[]{rows[count][0], rows[count][1], rows[count][2],
                        rows[count][3], rows[count][4], rows[count][5], rows[count][6],
                        rows[count][7], rows[count][8], rows[count][9], rows[count][10],
                        rows[count][11], rows[count][12]});
            }
            // Only reached when all rows of the chunk inserted; otherwise endTransaction undoes
            // the chunk.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Updates only tbl_costKala rows that already exist for this kala and the row's city. Server
     * rows with no local match insert nothing. Row layout: [2] city, [3] small cost, [4] big cost,
     * [5] end cost, [6] level4, [7] level5.
     */
    public void updateCostKala(FactorDataSource ds,   String kalaId){

        String[][][] sqlList = new String[1][][];

        sqlList[0] = ds.getCostKala(settings.serverAddress, "-1", settings.visitorId + "", kalaId);
        for (int j = 0; j < sqlList[0].length; j++) {
            String cityId = sqlList[0][j][2];
            String costSmall = sqlList[0][j][3];
            String costBig = sqlList[0][j][4];
            String endCost = sqlList[0][j][5];
            String level4 = sqlList[0][j][6];
            String level5 = sqlList[0][j][7];

            db = this.getWritableDatabase();

            ContentValues val = new ContentValues();
            val.put("CostSmalKala", costSmall);
            val.put("CostBigKala", costBig);
            val.put("EndCost", endCost);
            val.put("level4", level4);
            val.put("level5", level5);

            db.update("tbl_costKala", val, "kalaId = ? AND cityId = ?", new String[]{kalaId, cityId});
        }

    }

    public double getCustomerCredit(int customerId){
        double credit = -1;
        Cursor c = null;
        try {
            // The loop keeps the credit of the last returned row. -1 means no row was found or the
            // query threw.
            String sql = "select credit from tbl_customers where id = " + customerId + " union all select credit from tbl_customersTemp where id = " + customerId;
            c = this.rawQuery(sql);

            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                int count = 0;

                while (count < c.getCount()) {
                    credit = c.getDouble(c.getColumnIndexOrThrow("credit"));
                    c.moveToNext();
                    count++;
                }
            }

        }catch (Exception ex){
            Log.e("dbHelper", ex.getMessage());
        }finally {
            if (c != null)
                c.close();
        }
        return credit;
    }

    /**
     * Each Vector3 holds one amount range and its offer for the given customer group. The list is
     * empty when the group has none or the query fails.
     */
    public ArrayList<Vector3> getCustomerGroupOffers(int customerGroup){
        ArrayList<Vector3> offers = new ArrayList<>();
        Cursor cpy = null;
        try {
            cpy = rawQuery("select groupId, fromAmount, toAmount , offer from tbl_offerCustomerGroup where groupId = " + customerGroup);
            if (cpy != null && cpy.getCount() > 0) {
                cpy.moveToFirst();
                int count = 0;

                while (count < cpy.getCount()) {
                    Vector3 t = new Vector3();

                    cpy.getInt(cpy.getColumnIndexOrThrow("groupId"));
                    t.fromAmount = cpy.getDouble(cpy.getColumnIndexOrThrow("fromAmount"));
                    t.toAmount = cpy.getDouble(cpy.getColumnIndexOrThrow("toAmount"));
                    t.offer = cpy.getDouble(cpy.getColumnIndexOrThrow("offer"));
                    offers.add(t);
                    cpy.moveToNext();
                    count++;
                }
            }

        }catch (Exception e){
            Log.e("error", e.getMessage());
        }finally {
            if (cpy != null)
                cpy.close();
        }

        return offers;
    }

    /**
     * Visitor and user ids come from settings, not from the cheque.
     */
    public void insertCheque(Cheque ch, long sanadId){
        db = this.getWritableDatabase();

        ContentValues val = new ContentValues();
        val.put("sanadId", sanadId);
        val.put("ownerCheque", ch.ownerCheque);
        val.put("customerId", ch.customerId);
        val.put("visitorId", settings.visitorId);
        val.put("userId", settings.userId);
        // A distributorId of 0 falls back to the default distributor id from the settings.
        int distributedId = 0;
        if (settings.distributorId == 0)
            distributedId = settings.defaultDistributorId;
        else
            distributedId = settings.distributorId;
        val.put("distributedId", distributedId);
        val.put("getDate", ch.getDate);
        val.put("sodorDate", ch.sodorDate);
        val.put("bankName", ch.bankName);
        val.put("shobe", ch.shobe);
        val.put("accountingNum", ch.accountingNum);
        val.put("serial", ch.serial);
        val.put("amount", ch.amount);
        val.put("sanadDesc", ch.sanadDesc);
        val.put("chequeDesc", ch.chequeDesc);
        val.put("seyadiNumber", ch.seyadiNumber);
        // Every new cheque starts with sendState 0.
        val.put("sendState", "0");

        db.insert("tbl_getCheque", null, val);
    }

    public void syncCurrency(FactorDataSource ds){
        int sqlNum = 500;
        String[][][] sqlList = new String[2][][];
        long cnt = 0;

        int sqlLen = 0;
        if (settings.hasCurrency) {
            sqlList[0] = ds.getCurrencies(settings.serverAddress);
            cnt += ds.rowCount;
            sqlList[1] = ds.getCurrencyPrices(settings.serverAddress);
            cnt += ds.rowCount;
        }

        long inCount = 0;
        // Both currency tables are cleared only when the fetches reported rows. With hasCurrency
        // off, both slots stay null and the method changes nothing.
        if (cnt > 0) {
            try {
                db = this.getWritableDatabase();
                db.delete("tbl_currency", null, null);
                db.delete("tbl_CurrencyPrice", null, null);

            } catch (Exception e) {

            }
        }
        for (int count1 = 0; count1 < 2; count1++) {
            try {
                sqlLen = sqlList[count1].length;
            } catch (NullPointerException np) {
                Log.i("Exception", count1 + "- sql: " + np.getMessage());
                continue;
            }
            if (sqlLen > 0) {

                int ensto = 0;
                int stop = 0;

                // full chunks of sqlNum rows first, then the remainder
                ensto = (sqlList[count1].length / sqlNum);
                Log.i("log", " hi " + positiveMod(sqlNum, ensto));
                for (int count = 0; count < ensto; count++) {
                    stop = (count + 1) * sqlNum;
                    inCount += sqlNum;

                    if (count1 == 0) {
                        insertCurrencies(sqlNum * count, stop, sqlList[count1], inCount);
                    } else if (count1 == 1) {
                        insertCurrencyPrices(sqlNum * count, stop, sqlList[count1], inCount);
                    }


                }

                if (positiveMod(sqlNum, sqlList[count1].length) > 0) {
                    if (sqlList[count1].length > 0) {
                        inCount += positiveMod(sqlNum, sqlList[count1].length);

                        if (count1 == 0) {
                            insertCurrencies(stop, stop + positiveMod(sqlNum, sqlList[count1].length), sqlList[count1], inCount);
                        } else if (count1 == 1) {
                            insertCurrencyPrices(stop, stop + positiveMod(sqlNum, sqlList[count1].length), sqlList[count1], inCount);
                        }
                    }
                }

            }
        }
    }

    public int getCustomerCurrencyId(int customerId){
        int currencyId = 0;
        // Same lookup as getCustomerCityId. 0 is returned when no row matches or on error.
        Cursor c = null;   String sql = "select idCurrency from tbl_customers where id = " + customerId +
                " union all select idCurrency from tbl_customersTemp where id = " + customerId;
        try {
            c = this.rawQuery(sql);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                currencyId = c.getInt(c.getColumnIndexOrThrow("idCurrency"));
            }
        } catch (Exception e){
            Log.i("ExceptionDBHelper", "ex in get CustomerCurrencyId: " + e.getMessage());
        }finally {
            if (c != null)
                c.close();
        }

        return currencyId;
    }

    /**
     * Offers for the group, one Sample per kala and count range. The list is empty when none match
     * or the query fails.
     */
    public ArrayList<Sample> getKalaOffers(int customerGroup){
        ArrayList<Sample> offers = new ArrayList<>();
        Cursor cpy = null;
        try {
            cpy = rawQuery("select customerGroupId,kalaId, fromCount, toCount , offer from tbl_OfferKala where customerGroupId = " + customerGroup);
            if (cpy != null && cpy.getCount() > 0) {
                cpy.moveToFirst();
                int count = 0;

                while (count < cpy.getCount()) {
                    Sample t = new Sample();

                    t.customerGroupId = cpy.getInt(cpy.getColumnIndexOrThrow("customerGroupId"));
                    t.kalaId = cpy.getInt(cpy.getColumnIndexOrThrow("kalaId"));
                    t.fromCount = cpy.getDouble(cpy.getColumnIndexOrThrow("fromCount"));
                    t.toCount = cpy.getDouble(cpy.getColumnIndexOrThrow("toCount"));
                    t.offer = cpy.getDouble(cpy.getColumnIndexOrThrow("offer"));
                    offers.add(t);
                    cpy.moveToNext();
                    count++;
                }
            }

        }catch (Exception e){
            Log.e("error", e.getMessage());
        }finally {
            if (cpy != null)
                cpy.close();
        }

        return offers;
    }

    public void insertPos(PosRecord pos, long sanadId){
        db = this.getWritableDatabase();

        ContentValues val = new ContentValues();
        val.put("sanadId", sanadId);
        val.put("posAmount", pos.posAmount);
        val.put("bankId", pos.bankId);
        val.put("posDesc", pos.posDesc);
        val.put("terminalNo", pos.terminalNo);
        val.put("merchantId", pos.merchantId);
        val.put("posSerial", pos.posSerial);
        val.put("reserveNumber", pos.reserveNumber);
        val.put("traceNumber", pos.traceNumber);
        val.put("rrn", pos.rrn);
        val.put("ref", pos.ref);
        val.put("maskedPan", pos.maskedPan);
        val.put("panHash", pos.panHash);
        val.put("payType", pos.payType);
        // The boolean is stored as 1 or 0, since SQLite columns hold no boolean type.
        val.put("paid", pos.paid? 1 : 0);


        db.insert("tbl_getPos", null, val);
    }

}
