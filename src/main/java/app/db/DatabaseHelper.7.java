package app.db;

import app.model.Booking;
import app.model.Callback;
import app.model.Options;
import app.model.RouteSettings;
import app.text.StringHelper;
import app.ui2.SqlUtil;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

public final class DatabaseHelper extends SQLiteOpenHelper {
    public SQLiteDatabase database;
    public Callback callback;
    public final Context context;
    public RouteSettings settings;

    /*
     * لیست فاکتور فروش
     * */
    public final ArrayList getFactors(long factorId, String tableName, int sendState, boolean ignoreId) {
        ArrayList factors = new ArrayList();
        String idFilter = "";
        if (!ignoreId && factorId > 0) {
            idFilter = " AND id = " + factorId;
        }
        String sql = "select * from " + tableName + " where sendState = " + sendState + idFilter + " order by id desc";
        Cursor cursor = null;
        try {
            cursor = query(sql);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int row = 0; row < cursor.getCount(); row++) {
                    Booking booking = new Booking();
                    booking.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    booking.time = cursor.getString(cursor.getColumnIndexOrThrow("time"));
                    booking.date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
                    booking.customerId = cursor.getInt(cursor.getColumnIndexOrThrow("customerId"));
                    booking.customerName = getCustomerName(cursor.getInt(cursor.getColumnIndexOrThrow("customerId")));
                    booking.userId = cursor.getInt(cursor.getColumnIndexOrThrow("userId"));
                    booking.visitorId = cursor.getInt(cursor.getColumnIndexOrThrow("visitorId"));
                    booking.pointState = cursor.getInt(cursor.getColumnIndexOrThrow("pointState"));
                    booking.lat = cursor.getDouble(cursor.getColumnIndexOrThrow("lat"));
                    booking.lng = cursor.getDouble(cursor.getColumnIndexOrThrow("lng"));
                    booking.serverId = cursor.getInt(cursor.getColumnIndexOrThrow("serverId"));
                    booking.sendState = cursor.getInt(cursor.getColumnIndexOrThrow("sendState"));
                    booking.visitDuration = cursor.getString(cursor.getColumnIndexOrThrow("visitDuration"));
                    booking.confirmState = cursor.getInt(cursor.getColumnIndexOrThrow("confirmState"));
                    booking.delivery = cursor.getString(cursor.getColumnIndexOrThrow("delivery"));
                    booking.deliveryOrder = cursor.getString(cursor.getColumnIndexOrThrow("deliveryOrder"));
                    booking.distributeId = cursor.getInt(cursor.getColumnIndexOrThrow("distributeId"));
                    booking.description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                    booking.offer = cursor.getDouble(cursor.getColumnIndexOrThrow("offer"));
                    booking.payable = cursor.getDouble(cursor.getColumnIndexOrThrow("payable"));
                    booking.payTime = cursor.getString(cursor.getColumnIndexOrThrow("payTime"));
                    booking.payType = cursor.getString(cursor.getColumnIndexOrThrow("payType"));
                    booking.signature = cursor.getString(cursor.getColumnIndexOrThrow("signature"));
                    booking.sum = cursor.getDouble(cursor.getColumnIndexOrThrow("sum"));
                    booking.returnFactorType = cursor.getInt(cursor.getColumnIndexOrThrow("returnFactorType"));
                    booking.linkedFactorId = cursor.getInt(cursor.getColumnIndexOrThrow("linkedFactorId"));
                    booking.delivered = cursor.getInt(cursor.getColumnIndexOrThrow("delivered"));
                    booking.specialReturn = cursor.getInt(cursor.getColumnIndexOrThrow("specialReturn")) == 1;
                    booking.sumAddedValue = cursor.getDouble(cursor.getColumnIndexOrThrow("sumAddedValue"));
                    booking.guid = cursor.getString(cursor.getColumnIndexOrThrow("GUID"));
                    if (cursor.getInt(cursor.getColumnIndexOrThrow("fromExitFactor")) == 0) {
                        booking.fromExitFactor = false;
                    } else {
                        booking.fromExitFactor = true;
                    }
                    if (cursor.getInt(cursor.getColumnIndexOrThrow("tmp")) == 1) {
                        booking.tmp = true;
                    } else {
                        booking.tmp = false;
                    }
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    getCustomerGroupId(booking.customerId);
                    booking.kalas = getFactorKalas(id, tableName, false);
                    factors.add(booking);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Log.e("error", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return factors;
    }

    /*
     * موجودی کالا در هر انبار در جدول کالا
     * */
    public final double getKalaStock(int kalaId, int anbarId) {
        StringBuilder builder = SqlUtil.builderOf("select sum(count) as count from (Select DISTINCT count from tbl_kala where kalaId = ", kalaId, " AND anbarId = ", anbarId, "  union all select (sum(count) * -1) as count from tbl_sellFactor inner join tbl_sellFactorKala on tbl_sellFactor.id = tbl_sellFactorKala.factorId where kalaId = ");
        builder.append(kalaId);
        builder.append(" and anbarId = ");
        builder.append(anbarId);
        builder.append("");
        builder.append(" union all select sum(count) as count from tbl_returnFactor inner join tbl_returnFactorKala on tbl_returnFactor.id = tbl_returnFactorKala.factorId where kalaId = ");
        builder.append(kalaId);
        builder.append(" and anbarId = ");
        builder.append(anbarId);
        builder.append("");
        builder.append(" union all select (sum(count) * -1) as count from tbl_depotTransfer inner join tbl_depotTransferKala on tbl_depotTransfer.id = tbl_depotTransferKala.depotId where kalaId = ");
        builder.append(kalaId);
        builder.append(" and anbarId1 = ");
        builder.append(anbarId);
        builder.append("");
        builder.append(" union all select sum(count) as count from tbl_depotTransfer inner join tbl_depotTransferKala on tbl_depotTransfer.id = tbl_depotTransferKala.depotId where kalaId = ");
        builder.append(kalaId);
        builder.append(" and anbarid2 = ");
        builder.append(anbarId);
        builder.append("");
        builder.append(") as result");
        String sql = builder.toString();
        Cursor cursor = null;
        double stock = 0.0d;
        try {
            cursor = query(sql);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                stock = cursor.getDouble(cursor.getColumnIndexOrThrow("count"));
            }
        } catch (Exception e) {
            Log.e("dbHelper", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return stock;
    }

    /*
     * محاسبه موجودی جدید کالا برای ذخیره در جدول کاردکس
     * */
    public final void saveCardexKala(String date) {
        this.database = getWritableDatabase();
        this.database.delete("tbl_cardexKala", null, null);
        try {
            this.database.execSQL("INSERT INTO tbl_cardexKala(kalaId, count, anbarId, date) SELECT kalaId, count, anbarId, ? FROM tbl_kala;", new Object[]{date});
        } catch (Exception e) {
            Toast.makeText(this.context, 2131886429, 0).show();
        }
    }

    public final ArrayList getFactorKalas(int factorId, String tableName, boolean isKalaTable) {
        ArrayList kalas = new ArrayList();
        String factorFilter;
        if (isKalaTable) {
            factorFilter = factorId != 0 ? StringHelper.concat(" where factorId = ", factorId) : "";
        } else {
            factorFilter = factorId > 0 ? StringHelper.concat(" where factorId = ", factorId) : "";
            tableName = SqlUtil.join(tableName, "Kala");
        }
        Cursor cursor = null;
        try {
            String sql = "select " + tableName
                    + ".*,IFNULL(kalaItem.twoGroupId, -1) as twoGroupId, IFNULL(kalaItem.minSell, -1) as minSell ,IFNULL(kalaItem.maxSell, -1) as maxSell ,IFNULL(kalaItem.cashing, 0) as cashing ,IFNULL(barCode, '') as barCode from "
                    + tableName
                    + " LEFT JOIN (select max(barcode) as barCode, kalaId from tbl_kalaBarcode group by kalaid ) as tbl_barcode on tbl_barcode.kalaId = "
                    + tableName
                    + ".kalaId LEFT JOIN (select kalaId ,MAX(cashing) as cashing, MAX(minSell) as minSell, MAX(maxSell) as maxSell, MAX(twoGroupId) as twoGroupId from tbl_Kala group by kalaId) kalaItem on kalaItem.kalaId = "
                    + tableName + ".kalaId " + factorFilter;
            cursor = query(sql);
            Log.i("query", sql);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int row = 0; row < cursor.getCount(); row++) {
                    Options options = new Options();
                    options.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    cursor.getInt(cursor.getColumnIndexOrThrow("factorId"));
                    options.kalaId = cursor.getInt(cursor.getColumnIndexOrThrow("kalaId"));
                    options.kalaName = getKalaName(cursor.getInt(cursor.getColumnIndexOrThrow("kalaId")));
                    options.unit1 = cursor.getDouble(cursor.getColumnIndexOrThrow("unit1"));
                    options.unit2 = cursor.getDouble(cursor.getColumnIndexOrThrow("unit2"));
                    options.unitRatio = getKalaUnitRatio(cursor.getInt(cursor.getColumnIndexOrThrow("kalaId")));
                    options.count = cursor.getDouble(cursor.getColumnIndexOrThrow("count"));
                    options.originalCount = cursor.getDouble(cursor.getColumnIndexOrThrow("count"));
                    options.price = cursor.getDouble(cursor.getColumnIndexOrThrow("price"));
                    options.systemPrice = cursor.getDouble(cursor.getColumnIndexOrThrow("systemPrice"));
                    options.offer = cursor.getDouble(cursor.getColumnIndexOrThrow("offer"));
                    options.description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                    options.purSum = cursor.getDouble(cursor.getColumnIndexOrThrow("purSum"));
                    options.sum = cursor.getDouble(cursor.getColumnIndexOrThrow("sum"));
                    options.payable = cursor.getDouble(cursor.getColumnIndexOrThrow("payable"));
                    options.anbarId = cursor.getInt(cursor.getColumnIndexOrThrow("anbarId"));
                    options.addedValue = cursor.getDouble(cursor.getColumnIndexOrThrow("addedValue"));
                    options.giftState = cursor.getInt(cursor.getColumnIndexOrThrow("giftState"));
                    options.cashOffer = cursor.getInt(cursor.getColumnIndexOrThrow("cashOffer"));
                    options.priceType = cursor.getInt(cursor.getColumnIndexOrThrow("priceType"));
                    options.cashing = cursor.getInt(cursor.getColumnIndexOrThrow("cashing")) == 1;
                    options.giftGrouping = cursor.getString(cursor.getColumnIndexOrThrow("giftGrouping"));
                    options.barCode = cursor.getString(cursor.getColumnIndexOrThrow("barCode"));
                    options.shamsiDate = cursor.getString(cursor.getColumnIndexOrThrow("shamsiDate"));
                    options.miladiDate = cursor.getString(cursor.getColumnIndexOrThrow("miladiDate"));
                    options.batch = cursor.getString(cursor.getColumnIndexOrThrow("batch"));
                    options.minSell = cursor.getDouble(cursor.getColumnIndexOrThrow("minSell"));
                    options.maxSell = cursor.getDouble(cursor.getColumnIndexOrThrow("maxSell"));
                    options.twoGroupId = cursor.getInt(cursor.getColumnIndexOrThrow("twoGroupId"));
                    options.expireDate = cursor.getColumnIndex("expireDate") >= 0 ? cursor.getString(cursor.getColumnIndexOrThrow("expireDate")) : "";
                    if (this.settings.stockCheckMode == 1) {
                        options.available = isKalaAvailable(options);
                    } else {
                        options.available = true;
                    }
                    kalas.add(options);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // Log.e rejects a null message; the list read so far is still returned
            try {
                Log.e("getFactorsKalaError", e.getMessage());
            } catch (Exception ignored) {
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return kalas;
    }

    public final int getCustomerPriceLevelId(int customerId) {
        int priceLevelId = 0;
        String sql = "select priceLevelId from tbl_customers where id = " + customerId
                + " union all select priceLevelId from tbl_customersTemp where id = " + customerId;
        Cursor cursor = null;
        try {
            cursor = query(sql);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                priceLevelId = cursor.getInt(cursor.getColumnIndexOrThrow("priceLevelId"));
            }
        } catch (Exception e) {
            Log.i("ExceptionDBHelper", "ex in get customerPriceLevelId: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return priceLevelId;
    }

    public final void insertSabads(int start, int end, String[][] rows, long inNum) {
        // the first row is inserted before the log entry, the following ones after it, all in one transaction
        this.database = getWritableDatabase();
        SQLiteStatement statement = this.database.compileStatement("INSERT INTO tbl_sabad (id , name, sabadIdRelation) VALUES (?,?,?)");
        this.database.beginTransaction();
        try {
            insertSabad(statement, rows[start]);
            for (int index = SqlUtil.logAndAdd(SqlUtil.builderOf("start:", start, " end:", end, " inNum:"), inNum, "log", start, 1); index < end; index++) {
                insertSabad(statement, rows[index]);
            }
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            statement.close();
        }
    }

    private static void insertSabad(SQLiteStatement statement, String[] row) {
        statement.clearBindings();
        statement.bindString(1, String.valueOf(row[0]));
        statement.bindString(2, String.valueOf(row[1]));
        if (row[2] == null || "null".equalsIgnoreCase(row[2].trim())) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, row[2]);
        }
        statement.executeInsert();
    }

    public final ArrayList getFactorKalaRows(long factorId, String tableName) {
        ArrayList rows = null;
        String sql = new StringBuilder("SELECT kalaId, unit1 ,unit2 ,count ,price, description, sum, payable,anbarId, offer, systemPrice, priceType,cashOffer, ifnull(shamsiDate, ''), ifnull(miladiDate, ''), ifnull(batch, ''), addedValue ")
                .append(tableName.equals("tbl_returnFactor") ? ",ifnull(expireDate, '')" : "")
                .append(" FROM ").append(tableName).append("Kala where factorId = ").append(factorId).toString();
        Cursor cursor = null;
        try {
            cursor = query(sql);
            if (cursor != null && cursor.getCount() > 0) {
                rows = new ArrayList(cursor.getCount());
                if (cursor.moveToFirst()) {
                    do {
                        double ratio = getKalaUnitRatio(cursor.getInt(0));
                        if (this.settings.legacyRowFormat) {
                            rows.add(cursor.getString(0) + ","
                                    + (ratio == 0.0 ? Float.parseFloat(cursor.getString(1)) : Float.parseFloat(cursor.getString(1)) + Float.parseFloat(cursor.getString(2)) / (float) ratio) + ","
                                    + (Float.parseFloat(cursor.getString(1)) * (float) ratio + Float.parseFloat(cursor.getString(2))) + ","
                                    + cursor.getString(4) + "," + cursor.getString(9) + "," + cursor.getString(10) + "," + cursor.getString(6) + ",N'" + cursor.getString(5) + "'," + cursor.getString(8) + "," + cursor.getString(11) + "," + cursor.getString(12) + ",'" + cursor.getString(13) + "','" + cursor.getString(14) + "','" + cursor.getString(15) + "'");
                        } else {
                            rows.add(cursor.getString(0) + ","
                                    + (ratio == 0.0 ? Float.parseFloat(cursor.getString(1)) : Float.parseFloat(cursor.getString(1)) + Float.parseFloat(cursor.getString(2)) / (float) ratio) + ","
                                    + (Float.parseFloat(cursor.getString(1)) * (float) ratio + Float.parseFloat(cursor.getString(2))) + ","
                                    + cursor.getString(4) + "," + cursor.getString(9) + "," + cursor.getString(10) + ",N'" + cursor.getString(5) + "'," + cursor.getString(8) + "," + cursor.getString(11) + "," + cursor.getString(12) + ",'" + cursor.getString(13) + "','" + cursor.getString(14) + "','" + cursor.getString(15) + "'," + cursor.getString(16) + "" + (tableName.equals("tbl_returnFactor") ? ",'" + cursor.getString(17) + "'" : ""));
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception ignored) {
            // the rows read before the failure are returned
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rows;
    }
}
