package app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.ProgressBar;
import app.model.RouteSettings;
import app.ui2.SqlUtil;
import app.text.CodeConverter;

// Manages the local database: reading counts and send states, and copying factors and customers from the server.
@SuppressWarnings({"TryFinallyCanBeTryWithResources", "SameParameterValue"})
public final class DatabaseHelper extends SQLiteOpenHelper {

    public SQLiteDatabase database;
    public RouteSettings settings;

    public final int getSendState(int factorId) {
        int state = 0;
        Cursor cursor = null;
        try {
            cursor = rawQuery("select sendState from tbl_getMoney where factorId != 0 AND factorId = " + factorId);
            if (null != cursor) {
                if (cursor.getCount() > 0) {
                    cursor.moveToLast();
                    state = cursor.getInt(cursor.getColumnIndexOrThrow("sendState"));
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) cursor.close();
        }
        return state;
    }

    public final void insertCustomers(int start, int end, String[][] tmp, long inNum, long postVal, ProgressBar progressBar) {
        String insertSql = null;
        try {
            insertSql = "INSERT INTO tbl_customers (id," +
                    "name, rate, idOstan, idCity, idPart, idGroup, address, tell1, tell2," +
                    "credit, manualId, nationalCode, postalCode," +
                    "economicCodeStr,type, addedValue, sendState, idCurrency," +
                    "showCustomerMoein, priceLevelId," +
                    "limitOpenFactor, limitOpenDayFactor, openFactor, password, " +
                    "returnedChequeCount, storeName, chequeDebt, chequeCredit" +
                    ") VALUES " +
                    "('" + tmp[start][0] + "'," +
                    "'" + tmp[start][1] + "'," +
                    "'" + tmp[start][2] + "'," +
                    "'" + tmp[start][3] + "'," +
                    "'" + tmp[start][4] + "'," +
                    "'" + tmp[start][5] + "'," +
                    "'" + tmp[start][6] + "'," +
                    "'" + tmp[start][7] + "'," +
                    "'" + tmp[start][8] + "'," +
                    "'" + tmp[start][9] + "'," +
                    "'" + tmp[start][10] + "'," +
                    "'" + tmp[start][11] + "'," +
                    "'" + tmp[start][12] + "'," +
                    "'" + tmp[start][13] + "'," +
                    "'" + tmp[start][14] + "'," +
                    "'1'," +
                    "'" + tmp[start][15] + "'," +
                    "'1'," +
                    "'" + tmp[start][17] + "'," +
                    "'" + tmp[start][18] + "'," +
                    "'" + tmp[start][19] + "'," +
                    tmp[start][20] + "," +
                    tmp[start][21] + "," +
                    tmp[start][22] + "," +
                    "'" + (tmp[start][23].equals("-1") ? "" : CodeConverter.convert(tmp[start][23])) + "'," +
                    tmp[start][24] + "," +
                    "'" + tmp[start][25] + "', " +
                    tmp[start][26] + ", " +
                    tmp[start][27] +
                    ")";

            Log.i("log", "start:" + start + " end:" + end + " inNum:" + inNum);

            for (int i = start + 1; i < end; i++) {
                insertSql += ",('" + tmp[i][0] + "'," +
                        "'" + tmp[i][1] + "'," +
                        "'" + tmp[i][2] + "'," +
                        "'" + tmp[i][3] + "'," +
                        "'" + tmp[i][4] + "'," +
                        "'" + tmp[i][5] + "'," +
                        "'" + tmp[i][6] + "'," +
                        "'" + tmp[i][7] + "'," +
                        "'" + tmp[i][8] + "'," +
                        "'" + tmp[i][9] + "'," +
                        "'" + tmp[i][10] + "'," +
                        "'" + tmp[i][11] + "'," +
                        "'" + tmp[i][12] + "'," +
                        "'" + tmp[i][13] + "'," +
                        "'" + tmp[i][14] + "'," +
                        "'1'," +
                        "'" + tmp[i][15] + "'," +
                        "'1'," +
                        "'" + tmp[i][17] + "'," +
                        "'" + tmp[i][18] + "'," +
                        "'" + tmp[i][19] + "'," +
                        tmp[i][20] + "," +
                        tmp[i][21] + "," +
                        tmp[i][22] + "," +
                        "'" + (tmp[i][23].equals("-1") ? "" : CodeConverter.convert(tmp[i][23])) + "'," +
                        tmp[i][24] + "," +
                        "'" + tmp[i][25] + "', " +
                        tmp[i][26] + ", " +
                        tmp[i][27] +
                        ")";

                inNum++;
                int progressAfter = (int) ((100 * inNum) / postVal);
                progressBar.setProgress(progressAfter + 1);
            }
        } catch (Exception ee) {
            throw new RuntimeException(ee);
        }
        database = getWritableDatabase();
        SqlUtil.execSplit(insertSql, ";", database);
    }

    public final long syncFactors(final SoapClient soapClient, ProgressBar progressBar, String logInfo) {
        final int split = 500;
        final String[][][] sql = new String[2][][];

        sql[0] = soapClient.getLatestFactor(settings.routeId,
                settings.routeCode,
                SqlUtil.appendField(new StringBuilder(), settings.routeFilter, ""),
                logInfo
        );
        long postVal = soapClient.rowCount;

        sql[1] = soapClient.getLatestFactorKala(settings.routeId,
                settings.routeCode,
                SqlUtil.appendField(new StringBuilder(), settings.routeFilter, ""),
                logInfo
        );

        if (postVal > 0) {
            try {
                database = getWritableDatabase();
                database.delete("tbl_latestFactor", null, null);
                database.delete("tbl_latestFactorKala", null, null);
            } catch (Exception ignored) {
            }
        }

        long inNum = 0;
        for (int h = 0; h < 2; h++) {
            // A missing result set is logged and skipped
            try {
                if (sql[h].length <= 0) {
                    continue;
                }
            } catch (NullPointerException ee) {
                Log.i("Exception", h + "- sql: " + ee.getMessage());
                continue;
            }

            int sc = sql[h].length / split;
            int endPos = 0;
            Log.i("log", " hi " + positiveMod(split, sc));
            for (int i = 0; i < sc; i++) {
                int start = i * split;
                endPos = (i + 1) * split;
                inNum += split;

                if (h == 0) {
                    insertLatestFactors(start, endPos, sql[h], inNum, postVal, progressBar);
                } else if (h == 1) {
                    insertLatestFactorKalas(start, endPos, sql[h], inNum);
                }
            }

            // Rows left over after the full batches
            if (positiveMod(split, sql[h].length) > 0 && sql[h].length > 0) {
                inNum += positiveMod(split, sql[h].length);
                if (h == 0) {
                    insertLatestFactors(endPos, endPos + positiveMod(split, sql[h].length), sql[h], inNum, postVal, progressBar);
                } else if (h == 1) {
                    insertLatestFactorKalas(endPos, endPos + positiveMod(split, sql[h].length), sql[h], inNum);
                }
            }
        }

        return postVal;
    }

    public final int countUnsentRecords(boolean isTmp) {
        int count = 0;
        Cursor cursor = null;
        try {
            String fac = "";
            String tmp = "";
            if (isTmp) {
                tmp = " AND (tmp = 0) ";
                fac = " where sendState = 0 ";
            }
            cursor = rawQuery("select (" +
                    "(select count(*) from tbl_notSell " + fac + ") +" +
                    "(select count(*) from tbl_sellFactor " + fac + tmp + ") + " +
                    "(select count(*) from tbl_returnFactor " + fac + tmp + ") + " +
                    "(select count(*) from tbl_visitAdvice " + fac + ") + " +
                    "(select count(*) from tbl_getMoney " + fac + ") + " +
                    "(select count(*) from tbl_depotTransfer " + fac + ")" +
                    ") as m ");
            if (null != cursor) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndexOrThrow("m");
                    count = cursor.getInt(columnIndex);
                }
            }
        } catch (Exception e) {
            Log.e("dbHelper", e.getMessage());
        } finally {
            if (cursor != null) cursor.close();
        }
        return count;
    }

}
