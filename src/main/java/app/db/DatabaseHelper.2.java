package app.db;

import app.model.Callback;
import app.model.DepotItem;
import model.DepotKalaItem;
import app.model.RouteSettings;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.ProgressBar;

import java.util.ArrayList;

import app.ui2.SqlUtil;

/**
 * Fields are public. Writing methods reassign database from getWritableDatabase, so it holds the
 * last handle opened.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    public Callback callback;
    public final Context context;
    public SQLiteDatabase database;
    public RouteSettings settings;

    /**
     * Fetches 18 tables from the server, replaces the local copies and returns the kala total.
     * Index i of rows ties one fetch call to one insert branch in both loops, so all three must
     * change together when a table is added.
     */
    public final long syncData(FactorDataSource repository, ProgressBar svProgress, boolean filterDeleted, String fromVersion, boolean runFullSync) {
        String[][][] rows = new String[18][][];

        confirmFactors("tbl_sellFactor");
        confirmFactors("tbl_returnFactor");
        String sellIds = "0";
        String depotIds = "0";
        String sellReturnIds = "0";
        String buyReturnIds = "0";
        // A full sync sends "0" for every id list. Otherwise the server ids of local sell factors,
        // depot transfers and return factors of kinds 1 and 2 go with the kala request.
        if (!runFullSync) {
            sellIds = getSellFactorServerIds();
            depotIds = getDepotTransferServerIds();
            sellReturnIds = getReturnFactorServerIds(1);
            buyReturnIds = getReturnFactorServerIds(2);
        }
        rows[0] = repository.fetchKalas(settings.serviceAddress, SqlUtil.appendAll(new StringBuilder(), settings.userCode, ""),
                filterDeleted ? 1 : 0, settings.kalaFilter, settings.stockMode, settings.priceMode, settings.anbarCode,
                sellIds, depotIds, sellReturnIds, buyReturnIds, fromVersion);
        // rowCount is the total taken right after fetchKalas. It gates the table clearing, drives
        // kala progress and is the return value.
        long rowCount = repository.totalCount;
        rows[1] = repository.fetchAnbars(settings.anbarCode, settings.serviceAddress, SqlUtil.appendAll(new StringBuilder(), settings.userCode, ""));
        rows[2] = repository.fetchCategories(settings.userCode, settings.serviceAddress);
        rows[3] = repository.fetchGroupKala(settings.serviceAddress);
        rows[4] = repository.fetchKalaBarCodes(settings.serviceAddress);
        rows[5] = repository.fetchOfferGroups(settings.serviceAddress);
        rows[6] = repository.fetchOfferKalaGroups(settings.serviceAddress);
        rows[7] = repository.fetchKalaGifts(settings.serviceAddress);
        rows[8] = repository.fetchOfferKalas(settings.serviceAddress);
        rows[9] = repository.fetchCashOfferKala(settings.serviceAddress);
        rows[10] = repository.fetchKalaPromiseDays(settings.serviceAddress);
        rows[11] = repository.fetchExpireDates(settings.userCode, settings.serviceAddress);
        rows[12] = repository.fetchSabadRows(settings.userCode, settings.serviceAddress);
        rows[13] = repository.fetchKalaGifts2(settings.serviceAddress);
        rows[14] = repository.fetchKalaGifts2Items(settings.serviceAddress);
        rows[15] = repository.fetchKalaScores(settings.serviceAddress);
        rows[16] = repository.fetchKalaAnnouncedCashDiscount(settings.serviceAddress);
        rows[17] = repository.fetchSabadCities(settings.userCode, settings.serviceAddress);
        // Tables are cleared only when the kala fetch reports a positive total. With zero, the old
        // rows stay and the other fetched tables are inserted on top of them. Delete failures are
        // swallowed, and insertion still runs.
        if (rowCount > 0) {
            try {
                database = getWritableDatabase();
                database.delete("tbl_kala", null, null);
                database.delete("tbl_anbar", null, null);
                database.delete("tbl_category", null, null);
                database.delete("tbl_groupKala", null, null);
                database.delete("tbl_kalaBarCode", null, null);
                database.delete("tbl_offerCustomerGroup", null, null);
                database.delete("tbl_OfferKalaGroup", null, null);
                database.delete("tbl_OfferKala", null, null);
                database.delete("tbl_cashOfferKala", null, null);
                database.delete("tbl_kalaGift", null, null);
                database.delete("tbl_kalaPromiseDay", null, null);
                database.delete("tbl_expireDate", null, null);
                database.delete("tbl_sabad", null, null);
                database.delete("tbl_kalaGifts2", null, null);
                database.delete("tbl_kalaGifts2Items", null, null);
                database.delete("tbl_kalaScoreList", null, null);
                database.delete("tbl_kalaAnnouncedCashDiscount", null, null);
                database.delete("tbl_sabadCity", null, null);
            } catch (Exception e) {

            }
        }
        long progressValue = 0;
        // Each table is inserted in batches of 500 rows, then the remainder.
        for (int i = 0; i < 18; i++) {
            try {
                // A null table from a fetch throws here and is skipped the same way as an empty
                // one.
                if (rows[i].length <= 0) {
                    continue;
                }
            } catch (NullPointerException e2) {
                Log.i("Exception", i + "- sql: " + e2.getMessage());
                continue;
            }
            int batchCount = rows[i].length / 500;
            Log.i("log", " hi " + positiveMod(500, batchCount));
            int start = 0;
            // end starts at 0, so a table shorter than 500 rows gets its single remainder call
            // from index 0. Example: 1234 rows give batches [0,500) and [500,1000), then the
            // remainder call covers [1000,1234).
            int end = 0;
            for (int j = 0; j < batchCount; j++) {
                start = j * 500;
                end = (j + 1) * 500;
                // progressValue adds up across all 18 tables, but only the kala inserts receive
                // rowCount and the progress bar.
                progressValue += 500;
                if (i == 0) {
                    insertKalas(start, end, rows[i], progressValue, rowCount, svProgress);
                } else if (i == 1) {
                    insertAnbar(start, end, rows[i], progressValue);
                } else if (i == 2) {
                    insertCategories(start, end, rows[i], progressValue);
                } else if (i == 3) {
                    insertGroupKala(start, end, rows[i], progressValue);
                } else if (i == 4) {
                    insertKalaBarCode(start, end, rows[i], progressValue);
                } else if (i == 5) {
                    insertOfferGroups(start, end, rows[i], progressValue);
                } else if (i == 6) {
                    insertOfferKalaGroups(start, end, rows[i], progressValue);
                } else if (i == 7) {
                    insertKalaGifts(start, end, rows[i], progressValue);
                } else if (i == 8) {
                    insertOfferKalas(start, end, rows[i], progressValue);
                } else if (i == 9) {
                    insertCashOfferKala(start, end, rows[i], progressValue);
                } else if (i == 10) {
                    insertKalaPromiseDays(start, end, rows[i], progressValue);
                } else if (i == 11) {
                    insertExpireDateBatch(start, end, rows[i], progressValue);
                } else if (i == 12) {
                    insertSabadRows(start, end, rows[i], progressValue);
                } else if (i == 13) {
                    insertKalaGifts2(start, end, rows[i], progressValue);
                } else if (i == 14) {
                    insertKalaGifts2Items(start, end, rows[i], progressValue);
                } else if (i == 15) {
                    insertKalaScores(start, end, rows[i], progressValue);
                } else if (i == 16) {
                    insertKalaAnnouncedCashDiscount(start, end, rows[i], progressValue);
                } else if (i == 17) {
                    insertSabadCities(start, end, rows[i], progressValue);
                }
            }
            int remainder = positiveMod(500, rows[i].length);
            boolean hasRemainder = remainder > 0;
            if (hasRemainder && rows[i].length > 0) {
                progressValue += positiveMod(500, rows[i].length);
                if (i == 0) {
                    insertKalas(end, end + positiveMod(500, rows[i].length), rows[i], progressValue, rowCount, svProgress);
                } else if (i == 1) {
                    insertAnbar(end, end + positiveMod(500, rows[i].length), rows[i], progressValue);
                } else if (i == 2) {
                    insertCategories(end, end + positiveMod(500, rows[i].length), rows[i], progressValue);
                } else if (i == 3) {
                    insertGroupKala(end, end + positiveMod(500, rows[i].length), rows[i], progressValue);
                } else if (i == 4) {
                    insertKalaBarCode(end, end + positiveMod(500, rows[i].length), rows[i], progressValue);
                } else if (i == 5) {
                    insertOfferGroups(end, end + positiveMod(500, rows[i].length), rows[i], progressValue);
                } else if (i == 6) {
                    insertOfferKalaGroups(end, end + positiveMod(500, rows[i].length), rows[i], progressValue);
                } else if (i == 7) {
                    insertKalaGifts(end, end + positiveMod(500, rows[i].length), rows[i], progressValue);
                } else if (i == 8) {
                    insertOfferKalas(end, end + positiveMod(500, rows[i].length), rows[i], progressValue);
                } else if (i == 9) {
                    insertCashOfferKala(end, end + positiveMod(500, rows[i].length), rows[i], progressValue);
                } else if (i == 10) {
                    insertKalaPromiseDays(end, end + positiveMod(500, rows[i].length), rows[i], progressValue);
                } else if (i == 11) {
                    insertExpireDateBatch(end, end + positiveMod(500, rows[i].length), rows[i], progressValue);
                } else if (i == 12) {
                    insertSabadRows(end, end + positiveMod(500, rows[i].length), rows[i], progressValue);
                } else if (i == 13) {
                    insertKalaGifts2(end, end + positiveMod(500, rows[i].length), rows[i], progressValue);
                } else if (i == 14) {
                    insertKalaGifts2Items(end, end + positiveMod(500, rows[i].length), rows[i], progressValue);
                } else if (i == 15) {
                    insertKalaScores(end, end + positiveMod(500, rows[i].length), rows[i], progressValue);
                } else if (i == 16) {
                    insertKalaAnnouncedCashDiscount(end, end + positiveMod(500, rows[i].length), rows[i], progressValue);
                } else if (i == 17) {
                    insertSabadCities(end, end + positiveMod(500, rows[i].length), rows[i], progressValue);
                }
            }
        }
        // This runs after all inserts: unsent customers are handled with true, and a full sync
        // also runs clearAllTables and the false variant, before kala stock is resynced. Any
        // exception here is printed, and the kala total is still returned.
        try {
            deleteUnsentCustomers(true);
            if (runFullSync) {
                clearAllTables();
                deleteUnsentCustomers(false);
            }
            syncKalaStock();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowCount;
    }


    public final ArrayList getDepotTransfers(int sendState, long transferId, boolean delete) {
        ArrayList result;
        Cursor cursor;
        String whereFilter;
        result = new ArrayList();
        cursor = null;
        try {
            whereFilter = "";
            // The id filter applies only when delete is false and transferId is positive.
            // Otherwise every transfer with that sendState is returned, newest id first.
            if (!(delete || transferId <= 0)) {
                whereFilter = " AND id = " + transferId;
            }
            cursor = rawQuery("select * from tbl_depotTransfer where sendState = " + sendState + whereFilter + " order by id desc");
            if (!(cursor == null || cursor.getCount() <= 0)) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    DepotItem item = new DepotItem();
                    item.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    item.time = cursor.getString(cursor.getColumnIndexOrThrow("time"));
                    item.date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
                    item.userId = cursor.getInt(cursor.getColumnIndexOrThrow("userId"));
                    item.visitorId = cursor.getInt(cursor.getColumnIndexOrThrow("visitorId"));
                    item.serverId = cursor.getInt(cursor.getColumnIndexOrThrow("serverId"));
                    item.sendState = cursor.getInt(cursor.getColumnIndexOrThrow("sendState"));
                    item.confirmState = cursor.getInt(cursor.getColumnIndexOrThrow("confirmState"));
                    item.description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                    item.signature = cursor.getString(cursor.getColumnIndexOrThrow("signature"));
                    item.sum = cursor.getDouble(cursor.getColumnIndexOrThrow("sum"));
                    item.anbarId1 = cursor.getInt(cursor.getColumnIndexOrThrow("anbarId1"));
                    item.anbarId2 = cursor.getInt(cursor.getColumnIndexOrThrow("anbarId2"));
                    // Each transfer carries its own item list. An exception ends the loop, and the
                    // transfers collected so far are returned.
                    item.kalas = getDepotTransferKalas(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    result.add(item);
                    cursor.moveToNext();
                }
            }
        } catch (Exception exception) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }


    public final int getMoneyIdByFactor(int factorId) {
        int idByFactor = 0;
        Cursor cursor = null;
        try {
            cursor = rawQuery("select id from tbl_getMoney where factorId != 0 AND factorId = " + factorId);
            if (!(cursor == null || cursor.getCount() <= 0)) {
                // When several getMoney rows share the factor, the last one in the cursor wins,
                // since the query has no order by. A factorId of 0 never matches, so it returns 0,
                // the same as no match.
                cursor.moveToLast();
                idByFactor = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            return idByFactor;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (!(cursor == null)) {
            cursor.close();
        }
        return idByFactor;
    }

    public final void insertLatestFactorKalas(int start, int end, String[][] rows, long insertedRows) {
        String sql = "INSERT INTO tbl_latestFactorKala (factorId,kalaId,kalaName,unit1,unit2,count,price,description,sum,addedValue,payable,offer) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
        // The row at start is always inserted, even when end <= start. rows[start] is read before
        // any range check, so start must index a real row. Each row needs at least 12 values.
        Object[] firstArgs = rowArgs(rows[start], 12);
        // The loop begins at the index logAndOffset returns. Anything below start + 1 would insert
        // the row at start a second time.
        int first = SqlUtil.logAndOffset(SqlUtil.rangeMessage("start:", start, " end:", end, " inNum:"), insertedRows, "log", start, 1);
        database = getWritableDatabase();
        database.beginTransaction();
        try {
            database.execSQL(sql, firstArgs);
            for (int k = first; k < end; k++) {
                database.execSQL(sql, rowArgs(rows[k], 12));
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Copies the first count values in order. Extra values are dropped, and a shorter row throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Object[] rowArgs(String[] row, int count) {
        Object[] args = new Object[count];
        System.arraycopy(row, 0, args, 0, count);
        return args;
    }

    private static Object[] latestFactorArgs(String[] row) {
        // id and serverId both take row[0], and row[1] to row[8] fill date through visitorId. A
        // row therefore needs at least nine values.
        return new Object[]{row[0], row[0], row[1], row[2], row[3], row[4], row[5], row[6], row[7], row[8]};
    }

    public final void updateKalaCounts(String userId, String keys) {
        database = getWritableDatabase();
        FactorDataSource repository = new FactorDataSource(context);
        String sellIds = getSellFactorServerIds();
        String depotIds = getDepotTransferServerIds();
        String[][] rows = repository.fetchKalaCounts(settings.serviceAddress, userId, keys, settings.stockMode, sellIds, depotIds, settings.userCode);
        // Each server row is read as kalaId, anbarId, count, streamCount.
        for (int i = 0; i < rows.length; i++) {
            ContentValues row = new ContentValues();
            row.put("count", rows[i][2]);
            row.put("streamCount", rows[i][3]);
            database.update("tbl_kala", row, "kalaId = ? AND anbarId = ?", new String[]{rows[i][0], rows[i][1]});
            // Ids must parse as integers. A NumberFormatException stops the loop, and rows already
            // updated stay changed because no transaction wraps them. localCount for each pair is
            // recomputed right after its count is written.
            updateLocalCount(Integer.parseInt(rows[i][0]), Integer.parseInt(rows[i][1]));
        }
    }

    public final ArrayList getDepotTransferKalas(int depotId) {
        ArrayList result = new ArrayList();
        Cursor cursor = null;
        try {
            String whereFilter = "";
            // A depotId of 0 or less drops the filter and returns the items of every transfer.
            if (depotId > 0) {
                whereFilter = " where depotId = " + depotId;
            }
            cursor = rawQuery("select * from tbl_depotTransferKala" + whereFilter);
            if (!(cursor == null || cursor.getCount() <= 0)) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    DepotKalaItem item = new DepotKalaItem();
                    item.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    cursor.getInt(cursor.getColumnIndexOrThrow("depotId"));
                    item.kalaId = cursor.getInt(cursor.getColumnIndexOrThrow("kalaId"));
                    item.kalaName = getKalaName(cursor.getInt(cursor.getColumnIndexOrThrow("kalaId")));
                    item.unit1 = cursor.getInt(cursor.getColumnIndexOrThrow("unit1"));
                    item.unit2 = cursor.getInt(cursor.getColumnIndexOrThrow("unit2"));
                    item.coefficient = getKalaCoefficient(cursor.getInt(cursor.getColumnIndexOrThrow("kalaId")));
                    item.count = cursor.getDouble(cursor.getColumnIndexOrThrow("count"));
                    // originalCount starts equal to count.
                    item.originalCount = cursor.getDouble(cursor.getColumnIndexOrThrow("count"));
                    item.price = cursor.getDouble(cursor.getColumnIndexOrThrow("price"));
                    item.systemPrice = cursor.getDouble(cursor.getColumnIndexOrThrow("systemPrice"));
                    item.offer = cursor.getDouble(cursor.getColumnIndexOrThrow("offer"));
                    item.description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                    item.purSum = cursor.getDouble(cursor.getColumnIndexOrThrow("purSum"));
                    item.sum = cursor.getDouble(cursor.getColumnIndexOrThrow("sum"));
                    item.payable = cursor.getDouble(cursor.getColumnIndexOrThrow("payable"));
                    item.anbarId = cursor.getInt(cursor.getColumnIndexOrThrow("anbarId"));
                    item.addedValue = cursor.getDouble(cursor.getColumnIndexOrThrow("addedValue"));
                    result.add(item);
                    cursor.moveToNext();
                }
            }
        } catch (Exception exception) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Stores getKalaStock for the pair in localCount of the matching tbl_kala rows.
     */
    public final void updateLocalCount(int kalaId, int anbarId) {
        database = getWritableDatabase();
        double value = getKalaStock(kalaId, anbarId);
        ContentValues values = new ContentValues();
        values.put("localCount", Double.valueOf(value));
        database.update("tbl_kala", values, "kalaId = " + kalaId + " AND anbarId = " + anbarId, null);
    }

    /**
     * Returns null, not an empty list, when the transfer has no rows or the query fails.
     */
    public final ArrayList getDepotTransferKalaRows(long depotId) {
        database = getWritableDatabase();
        Cursor cursor = null;
        ArrayList<String> result = null;
        try {
            String sql = "SELECT kalaId, unit1 ,unit2  ,price, description FROM tbl_depotTransferKala where depotId = " + depotId;
            cursor = rawQuery(sql);
            if (cursor != null && cursor.getCount() > 0) {
                result = new ArrayList<>(cursor.getCount());
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            // Each row becomes kalaId,unit1,unit2,price,0,N'description' with a
                            // fixed 0 as the fifth field. A null column comes out as the text
                            // null.
                            result.add(cursor.getString(0) + "," + cursor.getString(1) + "," + cursor.getString(2) + "," + cursor.getString(3) + ",0,N'" + cursor.getString(4) + "'");
                        } while (cursor.moveToNext());
                    }
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public final int getOpenOnlinePayment(int getMoneyId) {
        // Defaults to 1 when no row matches or the query fails. The cursor is closed on every
        // path.
        int open = 1;
        Cursor cursor = null;
        try {
            cursor = rawQuery("select openOnlinePayment from tbl_getMoney where id = " + getMoneyId);
            if (!(cursor == null || cursor.getCount() <= 0)) {
                cursor.moveToLast();
                open = cursor.getInt(cursor.getColumnIndexOrThrow("openOnlinePayment"));
            }
        } catch (Exception e) {
            if (cursor == null) {
                return open;
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }

        if (cursor == null) {
            return open;
        }

        cursor.close();
        return open;
    }


    public final void insertLatestFactors(int start, int end, String[][] rows, long insertedRows, long rowCount, ProgressBar waitView) {
        String sql = "INSERT INTO tbl_latestFactor (id,serverId,date,time,description,sum,payable,offer,customerId,visitorId) VALUES (?,?,?,?,?,?,?,?,?,?)";
        Object[] firstArgs = latestFactorArgs(rows[start]);
        int first = SqlUtil.logAndOffset(SqlUtil.rangeMessage("start:", start, " end:", end, " inNum:"), insertedRows, "log", start, 1);
        database = getWritableDatabase();
        database.beginTransaction();
        try {
            database.execSQL(sql, firstArgs);
            for (int i = first; i < end; i++) {
                database.execSQL(sql, latestFactorArgs(rows[i]));
                insertedRows += 1L;
                // Progress is 100 * inserted / rowCount + 1 with long division, so 250 of 1000
                // shows 26. The row inserted before the loop is not counted. A rowCount of 0
                // throws ArithmeticException, and the batch is rolled back because the transaction
                // is never marked successful.
                waitView.setProgress((int) (100L * insertedRows / rowCount + 1L));
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
