/*
 * Runs DatabaseHelper against a Robolectric application: each test builds the tables fresh, fills
 * them through the same insert methods used for server rows, then checks searches, stock, settings
 * and factor saving through the helper's public methods. Customer and item rows are positional
 * string arrays built by customerRow and kalaRow, and sellFactor wraps a single Options line at a
 * price of 250000 in a Booking. Only the sending test starts the local server; the @After step
 * stops it after every test.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ProgressBar;

import java.util.ArrayList;

import app.model.Booking;
import app.model.Leg;
import app.model.Options;
import app.model.RouteSettings;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local database the jobs rest on, with its schema made the way ActivitySplash makes it. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    private Application app;
    private DatabaseHelper db;

    @Before
    public void createSchema() {
        app = RuntimeEnvironment.getApplication();
        db = new DatabaseHelper(app, "SalesDb1");
        // createTables runs before each test so every insert finds its tables.
        db.createTables();
    }

    @After
    public void stopServer() {
        // Runs after every test, including those that never started the server.
        server.Server.stop();
    }

    /** A row of getListPeople2ByVisitorPath, in the columns insertCustomers reads. */
    private static String[] customerRow(int id, String name, String address) {
        // Position 0 is the id, 1 the name and 7 the address, the three fields the tour search
        // test asserts on.
        return new String[]{String.valueOf(id), name, "0", "1", "1", "1", "1", address, "0912", "0212", "5000000", "C-" + id,
                "0012", "1234", "111", "9", "", "1", "1", "1", "3", "1", "0", "-1", "0", name + " Market", "0", "0"};
    }

    /** A row of ZaGetKala, in the columns insertKalas reads. */
    private static String[] kalaRow(int kalaId, int anbarId, double count, double streamCount) {
        // Index 8 carries the stock count and 17 the stream count; the stock test passes 10 and 3,
        // leaving 7 usable.
        return new String[]{String.valueOf(kalaId), "K-" + kalaId, "100", "Juice", "12", "250000", "9", "0", String.valueOf(count), "1", "1",
                String.valueOf(anbarId), "", "Bottle", "3", "1", "1", String.valueOf(streamCount), "9", "1", "1", "0", "1", "500"};
    }

    private static Booking sellFactor(int customerId, int kalaId, int anbarId, double count) {
        Options line = new Options();
        line.kalaId = kalaId;
        line.anbarId = anbarId;
        line.count = count;
        line.price = 250000;
        // sum and payable are count times the 250000 price, so a count of 2 gives 500000.
        line.sum = count * 250000;
        line.payable = line.sum;
        ArrayList<Options> lines = new ArrayList<>();
        lines.add(line);
        Booking factor = new Booking();
        factor.customerId = customerId;
        factor.date = "1403/01/01";
        factor.time = "10:00";
        factor.sum = line.sum;
        factor.payable = line.sum;
        factor.items = lines;
        return factor;
    }

    @Test
    public void customerSavedFromServerRowsIsFoundByTheTourSearch() {
        String[][] rows = {customerRow(1, "Ahmad Karimi", "Vali Asr 120"), customerRow(2, "Mina Rahimi", "Tajrish Square 4")};
        db.insertCustomers(0, rows.length, rows, 1, rows.length, new ProgressBar(app));

        // The lowercase query still finds "Ahmad Karimi" and not "Mina Rahimi", so exactly one Leg
        // comes back.
        ArrayList<Leg> found = db.getCustomers("karimi", 0, 0, 0, 0, 0, "", false, 0, 0, 0, false, false);

        assertEquals(1, found.size());
        assertEquals(1, found.get(0).id);
        assertEquals("Ahmad Karimi", found.get(0).name);
        assertEquals("Vali Asr 120", found.get(0).address);
    }

    @Test
    public void unsentFactorIsCountedUntilTheServerTakesIt() throws Exception {
        int port = server.Server.start(0);
        // Points the "ip" preference at the port the local server returned, written with commit
        // before sendFactors runs.
        app.getSharedPreferences("Main", 0).edit().putString("ip", "127.0.0.1:" + port).commit();
        RouteSettings rs = new RouteSettings();
        rs.dbName = "SalesDb1";
        rs.userId = 1;
        rs.visitorId = 1;
        db.saveSettings(rs);
        // The stored settings are read back into the helper before the factor is sent.
        db.readSettings();
        String[][] rows = {customerRow(1, "Ahmad Karimi", "Vali Asr 120")};
        db.insertCustomers(0, 1, rows, 1, 1, new ProgressBar(app));

        long factorId = db.insertFactor(sellFactor(1, 1, 1, 2), "tbl_sellFactor", 0);
        assertTrue(factorId > 0);
        // The factor just inserted is the only unsent record.
        assertEquals(1, db.countUnsentRecords(true));

        // A positive return is taken as the id the server gave; afterwards the unsent count drops
        // to zero.
        int serverId = db.sendFactors(new FactorDataSource(app), factorId, false, "tbl_sellFactor", "sell", false);

        assertTrue(serverId > 0);
        assertEquals(0, db.countUnsentRecords(true));
    }

    @Test
    public void stockCheckLeavesOutTheStockOnTheWay() {
        String[][] rows = {kalaRow(1, 1, 10, 3)};
        db.insertKalas(0, 1, rows, 1, 1, new ProgressBar(app));
        Options line = new Options();
        line.kalaId = 1;
        line.anbarId = 1;

        // 10 in stock minus 3 on the way leaves 7: a line of 7 passes and a line of 8 fails.
        line.count = 7;
        assertTrue(db.hasEnoughStock(line));
        line.count = 8;
        assertFalse(db.hasEnoughStock(line));
    }

    @Test
    public void settingsSavedAtLoginAreReadBack() {
        RouteSettings rs = new RouteSettings();
        rs.ip = "127.0.0.1:7000";
        rs.dbName = "SalesDb1";
        rs.userId = 5;
        rs.visitorId = 7;
        rs.userName = "visitor";
        rs.isDecimal = true;
        assertTrue(db.saveSettings(rs) > 0);

        // A second helper on the same database name shows the values came from storage, not from
        // db's own fields.
        RouteSettings read = new DatabaseHelper(app, "SalesDb1").settings;

        assertEquals("SalesDb1", read.dbName);
        assertEquals(5, read.userId);
        assertEquals(7, read.visitorId);
        assertEquals("visitor", read.userName);
        assertTrue(read.isDecimal);
    }

    @Test
    public void cartLinesTakeNoStockAndAreClearedWhenTheFactorIsSaved() {
        String[][] rows = {kalaRow(1, 1, 10, 0)};
        db.insertKalas(0, 1, rows, 1, 1, new ProgressBar(app));
        Booking factor = sellFactor(1, 1, 1, 3);
        // The cart line goes to the temp table for customer 1 and leaves the stock at 10.
        db.insertFactorKala((Options) factor.items.get(0), 1, "", 0, true, false);
        assertEquals(10.0, db.getKalaStock(1, 1), 0.001);

        // The cart lines read back become the factor's items before it is saved.
        factor.items = db.getFactorKalas(1, "tbl_sellFactorKalaTemp", true);
        assertEquals(1, factor.items.size());
        long factorId = db.insertFactor(factor, "tbl_sellFactor", 0);

        // Saving empties customer 1's cart, stores one line under the new factor and takes 3 from
        // 10, leaving 7.
        assertEquals(0, db.getFactorKalas(1, "tbl_sellFactorKalaTemp", true).size());
        assertEquals(1, db.getFactorKalas((int) factorId, "tbl_sellFactor", false).size());
        assertEquals(7.0, db.getKalaStock(1, 1), 0.001);
    }

    @Test
    public void deletingAFactorRemovesItsLinesAndGivesBackItsStock() {
        String[][] rows = {kalaRow(1, 1, 10, 0)};
        db.insertKalas(0, 1, rows, 1, 1, new ProgressBar(app));
        // Saving a factor of 4 lowers the stock from 10 to 6.
        long factorId = db.insertFactor(sellFactor(1, 1, 1, 4), "tbl_sellFactor", 0);
        assertEquals(6.0, db.getKalaStock(1, 1), 0.001);
        assertEquals(1, db.getFactorKalas((int) factorId, "tbl_sellFactor", false).size());

        // Deleting brings the count back to 10 and leaves neither the factor nor its lines.
        db.deleteFactor(0, 0, factorId, "tbl_sellFactor");

        assertEquals(0, db.getFactorKalas((int) factorId, "tbl_sellFactor", false).size());
        assertEquals(0, db.getFactors(factorId, "tbl_sellFactor", 0, false).size());
        assertEquals(10.0, db.getKalaStock(1, 1), 0.001);
    }
}
