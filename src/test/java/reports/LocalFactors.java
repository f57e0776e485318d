package reports;

import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.model.Booking;
import app.model.Options;

import java.util.ArrayList;

/**
 * Test helper: a sell factor with one line, saved with DatabaseHelper.insertFactor as the factor
 * screen saves it; the local reports read these rows.
 */
final class LocalFactors {

    private LocalFactors() {
    }

    static long sell(DatabaseHelper db, int customerId, String date, int anbarId, int kalaId, double count, double payable) {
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
        return db.insertFactor(factor, "tbl_sellFactor", 1);
    }

    static String today(DatabaseHelper db) {
        return AppUtils.currentDate(db.settings.isMiladi);
    }
}
