package app.db;

import app.model.RouteSettings;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.ProgressBar;

// Exit-factor sync: reads the settings and the factor source, clears the old exit-factor tables
// and inserts the rows in batches of 500.
public final class DatabaseHelper extends SQLiteOpenHelper {
    public SQLiteDatabase db;
    public RouteSettings settings;

    public long syncExitFactors(final FactorDataSource ds, ProgressBar progress, final boolean Cargo) {

        // Slot order matters: data[i] is routed to the i-th insert method below, in the same order
        // as the six tables cleared before the inserts.
        final String[][][] data = new String[6][][];

        // Ids of factors whose delivery state is already sent are excluded from the download
        Cursor c = null;
        // Starting with "0" keeps the id list non-empty. For example, sent ids 12 and 15 give
        // "0,12,15". In Cargo mode it stays "0", so no factor is excluded.
        String haveFactors = "0";
        if (!Cargo) {
            try {
                String q = "select id from tbl_exitFactorListFactor where id in (select factorId from tbl_deliveryState where sendState = 1)";
                c = rawQuery(q);
                if (c != null && c.getCount() > 0) {
                    c.moveToFirst();
                    for (int i = 0; i < c.getCount(); i++) {
                        haveFactors += "," + c.getInt(c.getColumnIndexOrThrow("id"));
                        c.moveToNext();
                    }
                }
            } catch (Exception ignore) {

            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }

        data[0] = ds.getExitFactorByDate(settings.driverCode, settings.driverId, settings.fromDate);
        data[1] = ds.getPeopleListByIdExitFactor(settings.driverCode, settings.driverId, settings.fromDate, settings.toDate);
        data[2] = ds.getExitFactorListFactor(settings.driverCode, settings.driverId, settings.fromDate, haveFactors);
        // count0 is read straight after the list-factor fetch and count1 straight after the return
        // fetch. Their sum, RCount, is the total given to the progress-reporting inserts (slots 2
        // and 4) and is the returned value.
        long count0 = ds.rowCount;
        data[3] = ds.getExitFactorListFactorKala(settings.driverCode, settings.driverId, 0, settings.fromDate, haveFactors);
        data[4] = ds.getExitFactorListFactorReturn(settings.fromDate, settings.driverCode, settings.driverId);
        long count1 = ds.rowCount;
        long RCount = count0 + count1;
        data[5] = ds.getExitFactorListFactorReturnKala(settings.fromDate, settings.driverCode, settings.driverId);

        try {
            // The old rows are cleared only after all six fetches have returned, so a fetch that
            // throws leaves the previous tables untouched.
            db = getWritableDatabase();
            db.delete("tbl_exitFactor", null, null);
            db.delete("tbl_customerOrderByExitFactor", null, null);
            db.delete("tbl_exitFactorListFactor", null, null);
            db.delete("tbl_exitFactorListFactorKala", null, null);
            db.delete("tbl_exitFactorListFactorReturn", null, null);
            db.delete("tbl_exitFactorListFactorReturnKala", null, null);
        } catch (Exception ignore) {
        }

        long q_number = 0;
        for (int i = 0; i < data.length; i++) {
            // A null array is logged and skipped, and an empty one is skipped.
            try {
                if (data[i].length <= 0) continue;
            } catch (NullPointerException e) {
                Log.i("Exception", i + "- sql: " + e.getMessage());
                continue;
            }

            int fence = 0;
            // Integer division counts only full batches. For example, 1234 rows give batches 0-500
            // and 500-1000, and the remaining 234 rows go from fence 1000 to 1234.
            final int s_tamTarikhche = data[i].length / 500;
            Log.i("log", " hi " + positiveMod(500, s_tamTarikhche));
            for (int j = 0; j < s_tamTarikhche; j++) {
                int from = j * 500;
                int to = (j + 1) * 500;
                // fence stays 0 when there are fewer than 500 rows, so the tail then starts at row
                // 0.
                fence = to;
                // q_number accumulates across all six arrays, not per table.
                q_number += 500;
                if (i == 0)
                    insertExitFactorBatch(from, to, data[i], q_number);
                else if (i == 1)
                    insertCustomerOrderByExitFactors(from, to, data[i], q_number);
                else if (i == 2)
                    insertExitFactors(from, to, data[i], q_number, RCount, progress);
                else if (i == 3)
                    insertExitFactorKala(from, to, data[i], q_number);
                else if (i == 4)
                    insertExitFactorReturns(from, to, data[i], q_number, RCount, progress);
                else if (i == 5)
                    insertExitFactorReturnKala(from, to, data[i], q_number);
            }

            // Remaining rows after the last full batch
            if (positiveMod(500, data[i].length) > 0) {
                if (data[i].length > 0) {
                    q_number += positiveMod(500, data[i].length);
                    if (i == 0)
                        insertExitFactorBatch(fence, fence + positiveMod(500, data[i].length), data[i], q_number);
                    else if (i == 1)
                        insertCustomerOrderByExitFactors(fence, fence + positiveMod(500, data[i].length), data[i], q_number);
                    else if (i == 2)
                        insertExitFactors(fence, fence + positiveMod(500, data[i].length), data[i], q_number, RCount, progress);
                    else if (i == 3)
                        insertExitFactorKala(fence, fence + positiveMod(500, data[i].length), data[i], q_number);
                    else if (i == 4)
                        insertExitFactorReturns(fence, fence + positiveMod(500, data[i].length), data[i], q_number, RCount, progress);
                    else if (i == 5)
                        insertExitFactorReturnKala(fence, fence + positiveMod(500, data[i].length), data[i], q_number);
                }
            }

        }

        return RCount;
    }

}
