/*
 * Keeps a local SQLite copy of accounting units, their financial periods and chosen company
 * databases, tagging each inserted row with an ip address. syncCompanyData fetches both lists as
 * JSON, deletes that ip's old rows and writes the new ones through insertAccountingRows and
 * insertPeriodRows, in batches of 500 plus a remainder, each batch in its own transaction. The
 * query methods build SQL text, run it through rawQuery and map rows into Note, Step and Ticket
 * objects; queryDatabases calls the other two queries per row to fill in names. All methods share
 * the db field, and several close it when done.
 */
package app.db;

import app.model.Note;
import app.model.Step;
import app.model.Ticket;
import app.util.TextUtils2;
import app.ui2.SqlUtil;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

public  final class DatabaseHelper2 extends SQLiteOpenHelper {// db_manage helper , database helper for db_manage
    /**
     * Shared handle, reassigned from getWritableDatabase by each method that touches the database;
     * the insert, save and sync methods close it when they finish, so it must not be kept across
     * calls.
     */
    public SQLiteDatabase db;

    public DatabaseHelper2(Context context) {
        // Opens db_manage.db at schema version 9; a device holding a lower version runs onUpgrade
        // on first open.
        super(context, "db_manage.db", null, 9);
        context.getPackageName();
    }

    /**
     * Opens or creates the file for writing and keeps the handle in db, failing with IOException
     * if it did not open.
     */
    public final void createDatabase() throws IOException {
        db = getWritableDatabase();
        if (!db.isOpen()) {
            throw new IOException("db_manage.db could not be opened");
        }
    }

    // non-negative remainder of a division by the batch size of 500
    public static int mod500(long jl) {
        // Java's % keeps the sign of the dividend, so negatives are shifted up: 1234 gives 234,
        // while -3 gives -3 and then 497.
        jl %= 500;
        if (jl < 0) {
            jl += 500;
        }

        return (int) jl;
    }

    /**
     * Rows whose ip matches or is null are kept for the given accountingId; a period above zero
     * narrows them to that one id, and zero or less returns all of them.
     */
    public final ArrayList queryPeriods(String ipAddress, int accountingId, int period) {
        Note periodRecord;
        ArrayList result = new ArrayList();

        String extraQuery = "";
        if (period > 0) {
            extraQuery = TextUtils2.concat(" AND id = ", period);
        }
        Cursor cursor = null;
        try {
            //open db
            cursor = rawQuery("select * from tbl_listPeriod where (ip ISNULL OR ip = '" + ipAddress + "') " + "and accountingId = " + accountingId + extraQuery);

            // A null cursor means rawQuery failed, already logged and closed db, and the empty
            // list is returned.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    periodRecord = new Note();
                    periodRecord.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    cursor.getInt(cursor.getColumnIndexOrThrow("accountingId"));
                    periodRecord.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    periodRecord.nameEnglish = cursor.getString(cursor.getColumnIndexOrThrow("nameEnglish"));
                    result.add(periodRecord);
                    cursor.moveToNext();
                }
            }
        } catch (Exception err) {
            // on a failed read the rows read so far are returned
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return result;
    }

    /**
     * Writes list[num] and then rows start up to num2, exclusive, in one transaction; num3 is used
     * here only in the logging call.
     */
    public final void insertAccountingRows(int num, int num2, String[][] list, long num3, String ipAddress) {
        int i;
        // logs the batch range and gives the loop start
        int start = SqlUtil.logAndAdvance(SqlUtil.rangeLabel("start:", num, " end:", num2, " inNum:"), num3, "log", num, 1);

        db = getWritableDatabase();
        // With no column list, the three placeholders fill the table's columns in declared order:
        // row[0], row[1], then the ip.
        SQLiteStatement statement = db.compileStatement("INSERT INTO tbl_listAccounting VALUES (?,?,?)");
        db.beginTransaction();
        try {
            insertAccountingRow(statement, list[num], ipAddress);
            for (i = start; i < num2; i++) {
                insertAccountingRow(statement, list[i], ipAddress);
            }
            // Reached only if every insert succeeded; otherwise endTransaction rolls the whole
            // batch back and the exception leaves before db.close.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            statement.close();
        }
        db.close();
    }

    private static void insertAccountingRow(SQLiteStatement statement, String[] row, String ipAddress) {
        // Resets the previous row's values on the reused compiled statement before binding this
        // row.
        statement.clearBindings();
        bindNumber(statement, 1, row[0]);
        // String.valueOf turns a null name into the text "null", whereas bindNumber stores a null
        // first column as SQL NULL.
        statement.bindString(2, String.valueOf(row[1]));
        statement.bindString(3, String.valueOf(ipAddress));
        statement.executeInsert();
    }

    /**
     * Binds the five period columns in table order, the first two through bindNumber, and inserts;
     * each call reuses the one compiled statement from insertPeriodRows.
     */
    private static void insertPeriodRow(SQLiteStatement statement, String[] row, String ipAddress) {
        statement.clearBindings();
        bindNumber(statement, 1, row[0]);
        bindNumber(statement, 2, row[1]);
        statement.bindString(3, String.valueOf(row[2]));
        statement.bindString(4, String.valueOf(row[3]));
        statement.bindString(5, String.valueOf(ipAddress));
        statement.executeInsert();
    }

    /**
     * Binds the text as given, leaving conversion to the column's affinity; null needs bindNull
     * because bindString rejects a null value.
     */
    private static void bindNumber(SQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    /**
     * All rows with exactly this ip are first set inactive and then the record is inserted or its
     * row updated, so passing active true makes it that ip's single active database.
     */
    public final void saveCompanyDatabase(Ticket databaseRecord, String ipAddress) {
        ContentValues values = new ContentValues();
        values.put("companyId", databaseRecord.companyId);
        values.put("financeId", databaseRecord.financeId);
        values.put("dbName", databaseRecord.dbName);
        values.put("active", databaseRecord.active);
        values.put("ip", ipAddress);
        // Decides insert versus update: any row with this dbName whose ip matches or is null
        // counts as existing.
        ArrayList result = queryDatabases(databaseRecord.dbName,ipAddress);
        db = getWritableDatabase();
        if (result.isEmpty()) {
            ContentValues values2 = new ContentValues();
            values2.put("active", Boolean.FALSE);
            String whereClause2 = TextUtils2.concat("ip = '", ipAddress, "'");

            // Deactivating first and writing the record afterwards leaves the record's own active
            // value as the final one for its row.
            db.update("tbl_database", values2, whereClause2, null);
            db.insert("tbl_database", null, values);
        } else {
            ContentValues values2 = new ContentValues();
            values2.put("active", Boolean.FALSE);
            String whereClause2 = TextUtils2.concat("ip = '", ipAddress, "'");

            db.update("tbl_database", values2, whereClause2, null);
            StringBuilder whereClause = new StringBuilder("ip = '").append(ipAddress).append("' and dbName = '");
            // Only the row with this exact ip and dbName receives the new values.
            db.update("tbl_database", values, TextUtils2.concat(whereClause, databaseRecord.dbName, "'"), null);
        }

        db.close();
    }

    /**
     * Same batching as insertAccountingRows, for the five-column period table.
     */
    public final void insertPeriodRows(int num, int num2, String[][] list, long num3, String ipAddress) {
        int i;
        // logs the batch range and gives the loop start
        int start = SqlUtil.logAndAdvance(SqlUtil.rangeLabel("start:", num, " end:", num2, " inNum:"), num3, "log", num, 1);

        db = getWritableDatabase();
        SQLiteStatement statement = db.compileStatement("INSERT INTO tbl_listPeriod VALUES (?,?,?,?,?)");//periods
        db.beginTransaction();
        try {
            insertPeriodRow(statement, list[num], ipAddress);
            for (i = start; i < num2; i++) {
                insertPeriodRow(statement, list[i], ipAddress);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            statement.close();
        }
        db.close();
    }

    /**
     * Downloads both lists with the same empty arguments, replaces this ip's rows and returns the
     * number of rows received. Example: 1234 accounting rows go in as batches 0 to 500 and 500 to
     * 1000, then the remainder 1000 to 1234.
     */
    public final long syncCompanyData(FactorDataSource client, String ipAddress) {

        ArrayList arguments = new ArrayList();

        // Account infos
        String[][] listAccounting = new JsonFetcher(TextUtils2.concat(new StringBuilder(), FactorDataSource.baseUrl, "/getCompanyInfoByJson"), arguments).result;

        // A failed fetch or parse leaves the list null, counted here as zero rows.
        if (  listAccounting != null) {
            client.rowCount = listAccounting.length;
        } else {
            client.rowCount = 0;
        }
        long recordCount = client.rowCount;

        // Period infos

        String[][] listPeriod = new JsonFetcher(TextUtils2.concat(new StringBuilder(), FactorDataSource.baseUrl, "/getFinanceTermInfoByJson"), arguments).result;

        if ( listPeriod != null) {
            client.rowCount = listPeriod.length;
        } else {
            client.rowCount = 0;
        }

        // client.rowCount ends holding only the period count, while recordCount holds both.
        recordCount += client.rowCount;

        // الگوی حذف اطلاعات دیتابیس جاری

        db = getWritableDatabase();

        // Old rows are deleted only for a list that arrived, so a failed fetch keeps the previous
        // data for that ip; rows with a null ip do not match this condition and stay.
        if (listAccounting != null) {
            db.delete("tbl_listAccounting", TextUtils2.concat("ip = '", ipAddress, "'"), null);
        }
        if (listPeriod != null) {
            db.delete("tbl_listPeriod", TextUtils2.concat("ip = '", ipAddress, "'"), null);
        }

        db.close();
        long inNum = 0;
        // Index 0 is accounting and 1 is period; j picks the insert method below.
        String[][][] listAccPeriod = new String[][][]{listAccounting, listPeriod};
        for (int j = 0; j < listAccPeriod.length; j++) {//account , period


            int index = 0;
            int num;
            try {

                // A null list throws here and is skipped through the catch, an empty one through
                // continue.
                if (listAccPeriod[j].length <= 0) {
                    continue;
                }
            } catch (NullPointerException o) {
                Log.i("Exception", "" + j + "- sql: " + o.getMessage());
                continue;
            }
            // Number of full 500-row batches, 2 for 1234 rows.
            num = listAccPeriod[j].length / 500;
            Log.i("log", " hi " + DatabaseHelper2.mod500(num));

            for (int i = 0; i < num; i++) {
                int start = i * 500;
                int end = (i + 1) * 500;
                // index ends at the first row not yet written, 1000 for 1234 rows, or stays 0 when
                // there are fewer than 500.
                index = end;
                // inNum is not reset between the two lists, so the period batches continue the
                // accounting count.
                inNum += 500;

                if (j == 0) {
                    this.insertAccountingRows(start, end, listAccPeriod[j], inNum, ipAddress);
                } else if (j == 1) {
                    this.insertPeriodRows(start, end, listAccPeriod[j], inNum, ipAddress);
                }

            }

            // Rows left after the full batches, 234 for 1234; an exact multiple of 500 gives 0 and
            // no extra batch.
            num = DatabaseHelper2.mod500(listAccPeriod[j].length);
            if (num <= 0 || listAccPeriod[j].length <= 0) {
                continue;
            }
            inNum += num;
            if (j == 0) {
                // Writes rows from index up to index plus the remainder, which is the list's end.
                this.insertAccountingRows(index, index + DatabaseHelper2.mod500(listAccPeriod[j].length), listAccPeriod[j], inNum, ipAddress);

            } else if (j == 1) {
                this.insertPeriodRows(index, index + DatabaseHelper2.mod500(listAccPeriod[j].length), listAccPeriod[j], inNum, ipAddress);
            }
        }
        Log.i("log", "by");

        // Counts rows received from the server, not rows written.
        return recordCount;
    }

    /**
     * Accounting rows whose ip matches or is null; num above zero limits them to that id.
     */
    public final ArrayList queryAccountings(int num, String ipAddress) {
        Step result;

        ArrayList<Step> arrayList = new ArrayList();

        String extraQuery = "";
        if (num > 0) {
            extraQuery = TextUtils2.concat(" and id = ", num);
        }
        Cursor cursor = null;
        try {
            //open db
            cursor = rawQuery("select * from tbl_listAccounting where (ip ISNULL OR ip = '" + ipAddress + "')" + extraQuery);
            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    result = new Step();
                    result.id = (cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    result.name = (cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    arrayList.add(result);
                    cursor.moveToNext();
                }
            }
        } catch (Exception err3) {
            // on a failed read the rows read so far are returned
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return arrayList;
    }

    /**
     * Joins each period to its accounting by accountingId and returns a flat list holding the
     * accounting name, then the period name, for each joined row; the ip filter applies to the
     * accounting side only.
     */
    public final ArrayList queryAccountingPeriodNames(String ipAddress, int accountingId, int periodId) {
        ArrayList result = new ArrayList();
        String sql = "select A.name as Aname, P.name as Pname from tbl_listAccounting as A inner join tbl_listPeriod as P on A.id = P.accountingId where (A.ip ISNULL OR A.ip = '" + ipAddress + "') AND A.id = " + accountingId + " AND P.id = " + periodId;

        Cursor cursor = null;
        try {
            //open db
            cursor = rawQuery(sql);
            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    result.add(cursor.getString(cursor.getColumnIndexOrThrow("Aname")));
                    result.add(cursor.getString(cursor.getColumnIndexOrThrow("Pname")));

                    cursor.moveToNext();
                }
            }
        } catch (Exception err4) {
            // on a failed read the rows read so far are returned
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return result;
    }

    /**
     * Returns the open cursor, which the caller must close, or null after logging the error and
     * closing db.
     */
    public final Cursor rawQuery(String sql) {
        Cursor cursor = null;
        db = getWritableDatabase();
        try {
            cursor = db.rawQuery(sql, null);
        } catch (Exception e) {
            Log.e("Err", e.toString());
            db.close();
        }
        return cursor;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
    }

    /**
     * Any version rise adds an ip column to the three tables; an SQLException from one ALTER is
     * printed and the statements after it do not run.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int olderVersion, int newVersion) {
        if (newVersion > olderVersion) {
            try {
                db.execSQL("ALTER TABLE tbl_listAccounting ADD COLUMN ip VARCHAR");
                db.execSQL("ALTER TABLE tbl_listPeriod ADD COLUMN ip VARCHAR");
                db.execSQL("ALTER TABLE tbl_database ADD COLUMN ip VARCHAR");
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * dbName must not be null, and an empty dbName lists every row of the ip. Ordering by active
     * puts inactive rows (0) before active ones (1). Each row also looks up its accounting name by
     * companyId and its period name by companyId and financeId, taking the first match or null.
     */
    public final ArrayList queryDatabases(String dbName, String ipAddress) {
        ArrayList result = new ArrayList();

        String sql = "select * from tbl_database where (ip ISNULL OR ip = '" + ipAddress + "') ";
        if (!dbName.equals("")) {
            sql += TextUtils2.concat(" and dbName = '", dbName, "'");
        }
        sql += " order by active";

        Cursor cursor = null;
        try {
            //open db
            cursor = rawQuery(sql);
            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    Ticket record = new Ticket();
                    record.companyId = cursor.getInt(cursor.getColumnIndexOrThrow("companyId"));
                    record.financeId = cursor.getInt(cursor.getColumnIndexOrThrow("financeId"));
                    ArrayList accountings = queryAccountings(cursor.getInt(cursor.getColumnIndexOrThrow("companyId")), ipAddress);
                    record.accountingName = accountings.isEmpty() ? null : ((Step) accountings.get(0)).name;
                    ArrayList periods = queryPeriods(ipAddress, cursor.getInt(cursor.getColumnIndexOrThrow("companyId")), cursor.getInt(cursor.getColumnIndexOrThrow("financeId")));
                    record.periodName = periods.isEmpty() ? null : ((Note) periods.get(0)).name;
                    record.dbName = cursor.getString(cursor.getColumnIndexOrThrow("dbName"));
                    // active is read as an integer; any nonzero value counts as true.
                    if (cursor.getInt(cursor.getColumnIndexOrThrow("active")) == 0) {
                        record.active = false;
                    } else {
                        record.active = true;
                    }
                    result.add(record);
                    cursor.moveToNext();
                }
            }
        } catch (Exception err2) {
            // on a failed read the rows read so far are returned
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return result;
    }
}
