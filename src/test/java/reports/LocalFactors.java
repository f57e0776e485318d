package reports;

import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.model.Booking;
import app.model.Options;

import java.util.ArrayList;

/**
 * Test helper: a sell (or return) factor with one line, saved with DatabaseHelper.insertFactor as the factor
 * screen saves it; the local reports read these rows.
 */
final class LocalFactors {

    private LocalFactors() {
    }

    static long sell(DatabaseHelper db, int customerId, String date, int anbarId, int kalaId, double count, double payable) {
        return db.insertFactor(factor(customerId, date, anbarId, kalaId, count, payable), "tbl_sellFactor", 1);
    }

    /** A return of goods sold (returnFactorType 1), saved the same way into tbl_returnFactor. */
    static long returned(DatabaseHelper db, int customerId, String date, int anbarId, int kalaId, double count, double payable) {
        Booking factor = factor(customerId, date, anbarId, kalaId, count, payable);
        factor.returnFactorType = 1;
        return db.insertFactor(factor, "tbl_returnFactor", 1);
    }

    private static Booking factor(int customerId, String date, int anbarId, int kalaId, double count, double payable) {
        Options line = new Options();
        line.kalaId = kalaId;
        line.anbarId = anbarId;
        line.count = count;
        line.unit1 = count;
        line.payable = payable;
        Booking factor = new Booking();
        factor.customerId = customerId;
        factor.date = date;
        factor.time = AppUtils.currentTime();
        factor.payable = payable;
        factor.sum = payable;
        factor.items = new ArrayList<>();
        factor.items.add(line);
        return factor;
    }

    static String today(DatabaseHelper db) {
        return AppUtils.currentDate(db.settings.isMiladi);
    }
}
