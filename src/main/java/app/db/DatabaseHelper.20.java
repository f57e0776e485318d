package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;
import android.widget.ProgressBar;

import app.config.FilterCodes;
import app.model.Badge2;
import app.model.Callback;
import app.model.EventRecord;
import app.model.Reminder;
import app.model.RouteSettings;
import app.model.Sample;

import java.util.ArrayList;

public final class DatabaseHelper extends SQLiteOpenHelper {

    public final Context context;
    public SQLiteDatabase database;
    public RouteSettings settings;
    public Callback callback;



    /**
     * Refreshes nine local tables from the data source and returns the customer row count from the
     * first fetch. The data[] slot order decides which insert method each array goes to in both
     * dispatch chains below, so a new table needs a new slot in both.
     */
    public final long syncTables(FactorDataSource dataSource, ProgressBar pbTotal, String searchName, boolean isSaled, boolean isNewCustomer, boolean havingTodayCustomer) {
        String[][][] data = new String[9][][];

        String idsDraft = settings.statusDraft + "";
        String idsSave = settings.statusSaved + "";
        String idsSent = settings.statusSent + "";
        FilterCodes codes = new FilterCodes();
        int params = settings.extendedMode ? codes.flaggedCode : codes.defaultCode;
        // only the ids of the selected status are sent, the others become "0"
        if (settings.selectedStatus == settings.statusDraft) {
            idsSave = "0";
            idsSent = "0";
        } else if (settings.selectedStatus == settings.statusSaved) {
            idsDraft = "0";
            idsSent = "0";
        } else if (settings.selectedStatus == settings.statusSent) {
            idsDraft = "0";
            idsSave = "0";
        }


        data[0] = dataSource.getCustomers(settings.userCode, isSaled, isNewCustomer, havingTodayCustomer, searchName, idsDraft, idsSent, idsSave, settings.filterType, AppUtils.getFilterValue(context));
        // Read right after getCustomers. Both the clearing and the return value depend on this
        // count alone, not on the other eight arrays.
        long c = dataSource.rowCount;
        data[1] = dataSource.getNotSellReasons(settings.userCode);
        data[2] = dataSource.getCustomerMoeins(settings.userCode);
        data[3] = dataSource.getBankList(settings.userCode, idsDraft, idsSent, idsSave);
        data[4] = dataSource.getPathDayRelations(settings.userCode, idsDraft);

        data[5] = dataSource.getCustomerDays(params, settings.filterType, settings.userCode, idsDraft);
        data[6] = dataSource.getAllBankList(settings.userCode);
        data[7] = dataSource.getChequeMaxDayByGroup(settings.userCode);
        data[8] = dataSource.getVisitors(settings.statusSent, settings.userCode);

        updateServerDate(dataSource.getServerDate(settings.extendedMode));
        // All nine tables are cleared only when the customer fetch returned rows. Any delete
        // failure is swallowed, and the inserts still run.
        if (c > 0) {
            try {
                database = this.getWritableDatabase();

                database.delete("tbl_customers", null, null);
                database.delete("tbl_notSellReason", null, null);
                database.delete("tbl_customerMoein", null, null);

                database.delete("tbl_banks",null,null);
                database.delete("tbl_allBanks",null,null);

                database.delete("tbl_pathDayRelation",null,null);
                database.delete("tbl_customerDayRelation",null,null);
                database.delete("tbl_chequeMaxDayByGroup",null,null);
                database.delete("tbl_visitors",null,null);
            } catch (Exception e) {
            }
        }
        // A running total across all tables. It is not reset per table and is only passed through
        // to the insert methods as a cumulative count.
        long numkharid = 0;
        int inNum = 500;

        // each table is inserted in batches of inNum rows, then the remainder
        for (int i = 0; i < 9; i++) {
            // A null array from the data source raises the NullPointerException caught below, and
            // that table is skipped.
            try {
                if (data[i].length <= 0)
                    continue;
            } catch (NullPointerException ex) {
                Log.i("Exception", i + "- sql: " + ex.getMessage());
                continue;
            }
            // Number of full 500-row batches. For example, 1234 rows gives coef2 = 2, covering
            // [0,500) and [500,1000), so the tail starts at 1000.
            int coef2 = (data[i].length / inNum);
            Log.i("log", " hi " + positiveMod(1, coef2));
            int startIndex = 0, endIndex = 0;
            for (int n = 0; n < coef2; n++) {
                startIndex = (n) * inNum;
                endIndex = (n + 1) * inNum;
                numkharid = numkharid + inNum;
                if (i == 0) {
                    insertCustomers(startIndex, endIndex, data[i], numkharid, c, pbTotal);
                } else if (i == 1) {
                    insertNotSellReason(startIndex, endIndex, data[i], numkharid);
                } else if (i == 2) {
                    insertCustomerMoein(startIndex, endIndex, data[i], numkharid);
                } else if (i == 3) {
                    insertBanks2(startIndex, endIndex, data[i], numkharid);
                }else if (i == 4) {
                    insertPathDayRelations(startIndex, endIndex, data[i], numkharid);
                }else if (i == 5) {
                    insertCustomerDays(startIndex, endIndex, data[i], numkharid);
                }else if (i == 6) {
                    insertBanks(startIndex, endIndex, data[i], numkharid);
                }else if (i == 7) {
                    insertChequeMaxDayByGroup(startIndex, endIndex, data[i], numkharid);
                }else if (i == 8) {
                    insertVisitors(startIndex, endIndex, data[i], numkharid);
                }
            }
            if (positiveMod(inNum, data[i].length) > 0 && data[i].length > 0) {
                // endIndex is still 0 when there were fewer than 500 rows, so the tail then starts
                // at row 0.
                startIndex = endIndex;
                numkharid = numkharid + positiveMod(inNum, data[i].length);

                if (i == 0) {
                    insertCustomers(startIndex, startIndex + positiveMod(inNum, data[i].length), data[i], numkharid, c, pbTotal);
                } else if (i == 1) {
                    insertNotSellReason(startIndex, startIndex + positiveMod(inNum, data[i].length), data[i], numkharid);
                } else if (i == 2) {
                    insertCustomerMoein(startIndex, startIndex + positiveMod(inNum, data[i].length), data[i], numkharid);
                } else if (i == 3) {
                    insertBanks2(startIndex, startIndex + positiveMod(inNum, data[i].length), data[i], numkharid);
                }else if (i == 4) {
                    insertPathDayRelations(startIndex, startIndex + positiveMod(inNum, data[i].length), data[i], numkharid);
                }else if (i == 5) {
                    insertCustomerDays(startIndex, startIndex + positiveMod(inNum, data[i].length), data[i], numkharid);
                }else if (i == 6) {
                    insertBanks(startIndex, startIndex + positiveMod(inNum, data[i].length), data[i], numkharid);
                }else if (i == 7) {
                    insertChequeMaxDayByGroup(startIndex, startIndex + positiveMod(inNum, data[i].length), data[i], numkharid);
                }else if (i == 8) {
                    insertVisitors(startIndex, startIndex + positiveMod(inNum, data[i].length), data[i], numkharid);
                }
            }
        }
        return c;
    }
    /**
     * Reads every customer group. On error it logs and returns whatever rows were read before the
     * failure.
     */
    public final ArrayList<EventRecord> getCustomerGroups() {
        Cursor c = null;
        ArrayList<EventRecord> list = new ArrayList<EventRecord>();
        try {
            c = this.rawQuery("select * from tbl_customerGroup");
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();

                int count = 0;
                EventRecord line;
                while (count < c.getCount()) {
                    line = new EventRecord();

                    line.id = c.getInt(c.getColumnIndexOrThrow("id"));
                    line.name = c.getString(c.getColumnIndexOrThrow("name"));
                    line.levelId = c.getInt(c.getColumnIndexOrThrow("levelId"));
                    // Only a stored 1 counts as true. Any other value is false.
                    line.addedValue = c.getInt(c.getColumnIndexOrThrow("addedValue")) == 1;

                    list.add(line);

                    c.moveToNext();
                    count++;
                }
            }
        } catch (Exception ex) {
            Log.e("dbHelper", ex.getMessage());
        } finally {
            if (c != null)
                c.close();
        }

        return list;
    }
    /**
     * Group-type offers only. Grouping by groupId and offer gives one row per distinct offer in a
     * group, with the other columns reduced by max. Errors are swallowed silently.
     */
    public final ArrayList<Sample> getGroupOffers() {
        Cursor c = null;
        ArrayList<Sample> list = new ArrayList<Sample>();

        try {
            String sql = "select groupId,max(kalaId) as kalaId, max(fromAmount) as fromAmount, max(toAmount) as toAmount  , max(offer) as offer from tbl_offerKalaGroup "
                    + "where type = 'group'"
                    + " group by groupId, offer"
                    ;
            c = this.rawQuery(sql);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();

                int count = 0;
                Sample line;
                while (count < c.getCount()) {
                    line = new Sample();

                    line.groupId = c.getInt(c.getColumnIndexOrThrow("groupId"));
                    line.kalaId = c.getInt(c.getColumnIndexOrThrow("kalaId"));
                    line.fromAmount = c.getDouble(c.getColumnIndexOrThrow("fromAmount"));
                    line.toAmount = c.getDouble(c.getColumnIndexOrThrow("toAmount"));
                    line.offer = c.getDouble(c.getColumnIndexOrThrow("offer"));
                    list.add(line);

                    c.moveToNext();
                    count++;
                }
            }
        } catch (Exception ex) {
        } finally {
            if (c != null)
                c.close();
        }

        return list;
    }

    /**
     * No column list, so each row must have exactly the table's four columns in table order.
     */
    public final void insertGroupKala(int startIndex, int endIndex, String[][] data, long numkharid) {
        String sql = "INSERT INTO tbl_groupKala VALUES (?,?,?,?)";
        Log.i("log", "start:" + startIndex + " end:" + endIndex + " inNum:" + numkharid);
        insertRows(sql, 4, startIndex, endIndex, data);
    }

    /**
     * Inserts rows [startIndex, endIndex) of data in one transaction. If any insert throws, the
     * whole batch is rolled back and the exception propagates. Each row needs at least `columns`
     * entries.
     */
    private void insertRows(String sql, int columns, int startIndex, int endIndex, String[][] data) {
        database = this.getWritableDatabase();
        SQLiteStatement statement = database.compileStatement(sql);
        database.beginTransaction();
        try {
            for (int i = startIndex; i < endIndex; i++) {
                // The statement is reused for every row, so earlier values must be cleared first.
                statement.clearBindings();
                for (int j = 0; j < columns; j++) {
                    // Bind positions are 1-based. A null cell is stored as SQL NULL, not as text.
                    if (data[i][j] == null)
                        statement.bindNull(j + 1);
                    else
                        statement.bindString(j + 1, data[i][j]);
                }
                statement.executeInsert();
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            statement.close();
        }
    }
    /**
     * Updates only tbl_customersTemp. An id found only in tbl_customers is left untouched.
     */
    public final void setCustomerConfirmationId(long customerId, long confirmationId) {
        database = this.getWritableDatabase();
        ContentValues con = new ContentValues();
        con.put("confirmationId", confirmationId);
        database.update("tbl_customersTemp", con, "id = " + customerId, null);
    }

    /**
     * Checks both customer tables and reads only the first row returned. Returns 0 when the id is
     * in neither table or the query fails.
     */
    public final int getCustomerGroupId(int customerId) {
        Cursor c = null;
        int id = 0;
        String sql =
                "select idGroup from tbl_customers where id = " + customerId
                        + " union all "
                        + "select idGroup from tbl_customersTemp where id = " + customerId;
        try {
            c = this.rawQuery(sql);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                id = c.getInt(c.getColumnIndexOrThrow("idGroup"));
            }
        } catch (Exception ex) {

        } finally {
            if (c != null)
                c.close();
        }
        return id;
    }
    public final ArrayList<Reminder> getOstanList(boolean access) {
        ArrayList<Reminder> list = new ArrayList<Reminder>();

        String sql = "select * from tbl_ostan";
        Cursor c = null;
        try {
            int day = AppUtils.getDayId(settings.visitDay);
            // The province list is narrowed only when access is set and countPathDayRelations(0)
            // is positive. It then keeps provinces that hold a city with a part on a path for the
            // visit day.
            if (access) {
                if (countPathDayRelations(0) > 0)
                    sql += " WHERE id in("
                            + "select idOstan from tbl_city"
                            + " where id in(select idCity"
                            + " from tbl_part"
                            + " where id in(select pathId"
                            + " from tbl_pathDayRelation where dayId"
                            + " = " + day + ")))";
            }
            // Appended after any WHERE, so the ordering applies in both cases.
            sql += " order by name";
            c = this.rawQuery(sql);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();

                int count = 0;
                Reminder line;
                while (count < c.getCount()) {
                    line = new Reminder();

                    line.id = c.getInt(c.getColumnIndexOrThrow("id"));
                    line.name = c.getString(c.getColumnIndexOrThrow("name"));

                    list.add(line);

                    c.moveToNext();
                    count++;
                }
            }
        } catch (Exception ex) {
            Log.e("dbHelper", ex.getMessage());
        } finally {
            if (c != null)
                c.close();
        }
        return list;
    }

    public final void insertCustomerGroup(int startIndex, int endIndex, String[][] data, long numkharid, long c) {
        String sql = "INSERT INTO tbl_customerGroup VALUES (?,?,?,?)";

        Log.i("log", "start:" + startIndex + " end:" + endIndex + " inNum:" + numkharid);
        for (int i = startIndex + 1; i < endIndex; i++) {
            numkharid = numkharid + 1;
            int p = 0;
            if (c != 0)
                p = (int) ((100 * numkharid) / c);

        }
        insertRows(sql, 4, startIndex, endIndex, data);
    }

    /**
     * Updates only, so a customer with no tbl_customerMoein row still has none afterwards.
     */
    public final void setCustomerMoein(double moein,int customerId) {
        database = this.getWritableDatabase();
        ContentValues con = new ContentValues();
        con.put("moein", moein);
        database.update("tbl_customerMoein", con, "customerId = " + customerId, null);
    }
    /**
     * Returns 0 when the customer has no moein row or the query fails.
     */
    public final double getCustomerMoein(int customerId) {
        Cursor c = null;
        double moein = 0;
        String sql = "select moein from tbl_customerMoein"
                + " where customerId = " + customerId;

        try {
            c = this.rawQuery(sql);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                moein = c.getDouble(c.getColumnIndexOrThrow("moein"));
            }
        } catch (Exception ex) {

        } finally {
            if (c != null)
                c.close();
        }
        return moein;
    }
    /**
     * An id of 0 or below returns an empty name without querying.
     */
    public final String getOstanName(int ostanId) {
        Cursor c = null;
        String sql = "";
        String ostanName = "";
        try {
            if (ostanId > 0) {
                sql = " where id = " + ostanId;
                c = this.rawQuery("select name from tbl_ostan" + sql);
                if (c != null && c.getCount() > 0) {
                    c.moveToFirst();
                    ostanName = c.getString(c.getColumnIndexOrThrow("name"));
                }
            }
        } catch (Exception ex) {
            Log.e("dbHelper", ex.getMessage());
        } finally {
            if (c != null)
                c.close();
        }
        return ostanName;
    }
    /**
     * Each data row must give its six values in the order of the listed columns.
     */
    public final void insertKalaAnnouncedCashDiscount(int startIndex, int endIndex, String[][] data, long numkharid) {
        String sql = "INSERT INTO tbl_kalaAnnouncedCashDiscount (kalaId, countFrom, "
                +"countTo,discount,Date1,Date2) VALUES (?,?,?,?,?,?)";
        Log.i("log", "start:" + startIndex + " end:" + endIndex + " inNum:" + numkharid);
        insertRows(sql, 6, startIndex, endIndex, data);
    }

    /**
     * Same batching as syncTables, but for the single customer point table.
     */
    public final long syncCustomerPoints(FactorDataSource dataSource, ProgressBar pbTotal) {
        String[][][] data = new String[1][][];
        data[0] = dataSource.getCustomerPoints(settings.pointsKey, settings.statusSent + "");

        long c = dataSource.rowCount;

        // The point table is cleared only when the fetch returned rows. A failed delete is
        // swallowed.
        if (c > 0) {
            try {
                database = this.getWritableDatabase();
                database.delete("tbl_customerPoint", null, null);
            } catch (Exception e) {
            }
        }
        long numkharid = 0;
        int inNum = 500;

        for (int i = 0; i < 1; i++) {
            try {
                if (data[i].length <= 0)
                    continue;
            } catch (NullPointerException ex) {
                Log.i("Exception", i + "- sql: " + ex.getMessage());
                continue;
            }
            int coef2 = (data[i].length / inNum);
            Log.i("log", " hi " + positiveMod(inNum, coef2));
            int startIndex = 0, endIndex = 0;
            for (int n = 0; n < coef2; n++) {
                startIndex = (n) * inNum;
                endIndex = (n + 1) * inNum;
                numkharid = numkharid + inNum;

                    insertCustomerPoints(startIndex, endIndex, data[i], numkharid, c, pbTotal);

            }
            if (positiveMod(inNum, data[i].length) > 0 && data[i].length > 0) {
                // With fewer than 500 rows endIndex is still 0, so the tail starts at row 0.
                startIndex = endIndex;
                numkharid = numkharid + positiveMod(inNum, data[i].length);

                    insertCustomerPoints(startIndex, startIndex + positiveMod(inNum, data[i].length), data[i], numkharid, c, pbTotal);

            }
        }
        return c;
    }

    /**
     * Looks in both customer tables and takes the first row. Returns "" when neither has the id.
     */
    public final String getCustomerName(int customerId) {
        Cursor c = null;
        String str = "";
        String sql =
                "select name from tbl_customers where id"
                        + " = " + customerId
                        + " union all "
                        + "select name from tbl_customersTemp where id"
                        + " = " + customerId;

        try {
            c = this.rawQuery(sql);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                str = c.getString(c.getColumnIndexOrThrow("name"));
            }
        } catch (Exception ex) {
            Log.e("dbHelper", ex.getMessage());
        } finally {
            if (c != null)
                c.close();
        }
        return str;
    }
    public final ArrayList<Badge2> getPartList(int cityId,boolean access) {
        Cursor c = null;
        ArrayList<Badge2> list = new ArrayList<Badge2>();
        String sql = "";
        try {
            // cityId of 0 or below means parts from all cities.
            if (cityId > 0)
                sql = " WHERE idCity = " + cityId;
            int day = AppUtils.getDayId(settings.visitDay);
            if (access) {
                if (countPathDayRelations(0) > 0)
                    sql += (sql.isEmpty() ? " WHERE" : " AND") + " id in(select pathId"
                            + " from tbl_pathDayRelation where dayId"
                            + " = " + day + ") order by name";
            }
            c = this.rawQuery("select * from tbl_part" + sql);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();

                int count = 0;
                Badge2 line;
                while (count < c.getCount()) {
                    line = new Badge2();

                    line.id = c.getInt(c.getColumnIndexOrThrow("id"));
                    line.name = c.getString(c.getColumnIndexOrThrow("name"));
                    c.getInt(c.getColumnIndexOrThrow("idCity"));
                    c.getString(c.getColumnIndexOrThrow("address"));

                    list.add(line);

                    c.moveToNext();
                    count++;
                }
            }
        } catch (Exception ex) {
            Log.e("dbHelper", ex.getMessage());
        } finally {
            if (c != null)
                c.close();
        }
        return list;
    }
    /**
     * Each data row needs kalaId then barCode.
     */
    public final void insertKalaBarCode(int startIndex, int endIndex, String[][] data, long numkharid) {
        String sql = "INSERT INTO tbl_kalaBarCode (kalaId, "
                + "barCode) VALUES (?,?)";
        Log.i("log", "start:" + startIndex + " end:" + endIndex + " inNum:" + numkharid);
        insertRows(sql, 2, startIndex, endIndex, data);
    }
}
