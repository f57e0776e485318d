/*
 * Checks ActivityTransferDepotNew against three records at once: the local tbl_depotTransfer and
 * tbl_depotTransferKala rows read through row, warehouse stock from getKalaStock2 read before and
 * after, and the transfer and transferItem rows held by the test server. Some tests build a
 * transfer through SignedIn helpers; others drive the screens by hand, through the list's add
 * button, the goods picker, the catalog's category, grid and item screens, the search box's item
 * dialog, and the sent list's Edit. While another screen is on top, the editor's controller is
 * paused and stopped, then restarted and resumed afterwards, in the order a return to it would
 * follow. Line totals are counts times unit prices, for example 6 bottles × 60,000 = 360,000.
 */
package com.pritator.zarinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.db.DatabaseHelper;
import app.ui2.FormState;
import app.ui2.ItemViewHolder4;
import app.ui2.SwipeItemHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ServerData;

/** Depot transfer between two warehouses: saved locally, sent to the server, refused beyond stock, printed. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTransferDepotNewTest {
    /**
     * Set by each test's sign-in and used by row and by the stock checks.
     */
    private DatabaseHelper db;
    /**
     * A fresh folder for each test, where the printer helpers put their output.
     */
    @Rule
    public TemporaryFolder printed = new TemporaryFolder();

    @Before
    public void logIn() throws Exception {
        db = SignedIn.logIn();
    }

    @After
    public void logOut() {
        SignedIn.logOut();
    }

    /**
     * Returns the first column of the first row as text, or null when the query matches nothing;
     * the cursor is closed in finally even if reading fails.
     */
    private String row(String sql) {
        Cursor c = db.getReadableDatabase().rawQuery(sql, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    @Test
    public void aTransferIsSavedSentAndMovesTheStock() throws Exception {
        // Stocks are read before the transfer so the checks compare against these values rather
        // than fixed numbers; the arguments are item and then warehouse, as kalaId 1 moving from
        // warehouse 1 to warehouse 2 shows below.
        double source = db.getKalaStock2(1, 1);
        double target = db.getKalaStock2(1, 2);
        ActivityTransferDepotNew depot = SignedIn.transfer(1, 2);

        assertTrue(depot.depotId > 0);
        // sendState reads 1 once the transfer has been sent, and a positive serverId on the next
        // line shows the server gave it an id.
        assertEquals("1|2|1", row("select anbarId1 || '|' || anbarId2 || '|' || sendState from tbl_depotTransfer where id = " + depot.depotId));
        assertTrue(Integer.parseInt(row("select serverId from tbl_depotTransfer where id = " + depot.depotId)) > 0);
        // One line: kalaId 1, with unit1 at 2.0 beside a count of 24 units, which fits two boxes
        // of 12.
        assertEquals("1|2.0|24.0", row("select kalaId || '|' || unit1 || '|' || count from tbl_depotTransferKala where depotId = " + depot.depotId));
        // The 24 units leave warehouse 1 and arrive in warehouse 2.
        assertEquals(source - 24, db.getKalaStock2(1, 1), 0.001);
        assertEquals(target + 24, db.getKalaStock2(1, 2), 0.001);

        Map<String, String> sent = ServerData.rows("transfer").get(0);
        assertEquals("1", sent.get("fromAnbar"));
        assertEquals("2", sent.get("toAnbar"));
        Map<String, String> line = ServerData.rows("transferItem").get(0);
        // The line refers to its transfer by the server's id, and the count goes out as the whole
        // number 24, not 24.0.
        assertEquals(sent.get("id"), line.get("transferId"));
        assertEquals("24", line.get("count"));
    }

    @Test
    public void moreThanTheSourceWarehouseHoldsIsRefused() throws Exception {
        // fifty boxes of orange juice, and a box of water that the warehouse holds
        ActivityTransferDepotNew depot = SignedIn.transferLines(0, 1, 50, 3, 1);

        // A depotId of 0 means nothing was saved, and neither the local table nor the server
        // received a transfer.
        assertEquals(0, depot.depotId);
        assertEquals("0", row("select count(*) from tbl_depotTransfer"));
        assertTrue(ServerData.rows("transfer").isEmpty());
        // the short line's name reads in red, the other's does not
        assertEquals(Arrays.asList(true, false), Arrays.asList(markedShort(depot, 0), markedShort(depot, 1)));
    }

    @Test
    public void aSentTransferEditedOverTheStockIsRefusedAndKeepsItsCounts() throws Exception {
        // nine of the car's ten boxes of water to the main warehouse; the edit asks for eleven
        ActivityTransferDepotNew depot = SignedIn.transfer(3, 9, 1);
        // The car's stock of water after the first transfer; the refused edit must leave it
        // unchanged.
        double car = db.getKalaStock2(3, 2);
        ActivityTransferDepotNew edit = editFromTheSentList();
        layOut(edit.itemRecyclerView);
        // Clicking _aliasedActivity in a row opens that line's dialog; two clicks on + take nine
        // boxes to eleven, more than the car holds, and buttonDeleteA closes the dialog with the
        // change.
        edit.itemRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id._aliasedActivity).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonPlus).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonPlus).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonDeleteA).performClick();
        edit.saveButton.performClick();

        assertTrue("refused", SignedIn.waitFor(() -> markedShort(edit, 0)));
        SignedIn.settle();
        // The count is still 54, nine boxes of 6, the value it had before the edit.
        assertEquals(54, Double.parseDouble(row("select count from tbl_depotTransferKala where depotId = " + depot.depotId)), 0);
        // The server keeps the line as it was sent: 54 units at 60,000.
        assertEquals(Arrays.asList("3|54|60000"), sentLines());
        assertEquals(car, db.getKalaStock2(3, 2), 0.001);
    }
    @Test
    public void aTransferOfAPickedACatalogAndASearchedLineIsSentAtTheUnitPricesThenEditedFromTheSentList() throws Exception {
        ActivityController<ActivityTransferDepotNew> controller = newTransferFromTheList();
        ActivityTransferDepotNew depot = controller.get();
        // the goods picker, sorted by name and narrowed to the chips: 30 packets, a box of 24 and 6
        depot.addButton.performClick();
        // The editor is paused and stopped while the picker is on top, as an activity behind
        // another one would be.
        controller.pause().stop();
        ActivitySearchKala picker = Robolectric.buildActivity(ActivitySearchKala.class, SignedIn.nextStarted()).setup().get();
        assertTrue(SignedIn.waitFor(() -> picker.kalaRecycler.getAdapter() != null));
        layOut(picker.kalaRecycler);
        picker.findViewById(R.id.sortByLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sort7).performClick();
        // The picker is laid out again after each change so its rows are bound before they are
        // read.
        layOut(picker.kalaRecycler);
        picker.searchView.setQuery("Potato", false);
        layOut(picker.kalaRecycler);
        for (int i = 0; i < picker.kalaRecycler.getChildCount(); i++) {
            FormState row = (FormState) picker.kalaRecycler.getChildViewHolder(picker.kalaRecycler.getChildAt(i));
            // Only the row of kalaId 4 gets an amount; the 30 typed into amountText is a count of
            // units.
            if (row.kalaId == 4) {
                row.amountText.requestFocus();
                row.amountText.setText("30");
            }
        }
        picker.findViewById(R.id.btn1).performClick();
        // Back to the editor, which is expected to have taken the picked line.
        controller.restart().resume();
        // the catalog's Drinks category, its apple juice: two boxes of 12
        depot.scanButton.performClick();
        controller.pause().stop();
        ActivityCatalogCategory categories = Robolectric.buildActivity(ActivityCatalogCategory.class, SignedIn.nextStarted()).setup().get();
        layOut(categories.recyclerView);
        ((ItemViewHolder4) categories.recyclerView.findViewHolderForAdapterPosition(0)).container.performClick();
        ActivityCatalogItem items = Robolectric.buildActivity(ActivityCatalogItem.class, shadowOf(categories).getNextStartedActivityForResult().intent).setup().get();
        assertTrue(SignedIn.waitFor(() -> items.itemAdapter != null));
        assertTrue(items.countView.getText().toString().startsWith("3 از 4"));
        SignedIn.tapRow(items.itemGrid, 1);
        ActivityCatalogDepot catalog = Robolectric.buildActivity(ActivityCatalogDepot.class, shadowOf(items).getNextStartedActivityForResult().intent).setup().get();
        catalog.confirmButton.performClick();
        // Confirming before any pack is added is refused with the depot_more_than_one toast.
        assertEquals(catalog.getString(R.string.depot_more_than_one), ShadowToast.getTextOfLatestToast());
        catalog.plusButton.performClick();
        catalog.plusButton.performClick();
        catalog.confirmButton.performClick();
        // 8,220,000 is the chips line's 2,700,000 plus 24 × 230,000 = 5,520,000 for the juice, so
        // the catalog's total includes the lines already on the transfer.
        assertEquals("8,220,000", catalog.factorTotalView.getText().toString());
        catalog.finish();
        controller.restart().resume();
        // the search box: a box of 6 bottles of water, with a note
        depot.searchView.setQuery("3", true);
        assertTrue(SignedIn.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonPlus).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edtNote)).setText("Cold store");
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonDeleteA).performClick();
        // The condition never holds, so the call is used only for the time it waits, letting the
        // dialog's save settle before the list is laid out.
        SignedIn.waitFor(() -> false);

        // each unit at the seed's price: 30 x 90,000, 24 x 230,000 and 6 x 60,000
        layOut(depot.itemRecyclerView);
        assertEquals("Potato chips 70g | Packs: 1 | Units: 6 | Total 2,700,000", line(depot, 0));
        assertEquals("Apple juice 1L | Packs: 2 | Units: 0 | Total 5,520,000", line(depot, 1));
        assertEquals("Mineral water 1.5L | Packs: 1 | Units: 0 | Total 360,000", line(depot, 2));
        // 8,580,000 = 2,700,000 + 5,520,000 + 360,000.
        assertEquals("8,580,000", depot.sumTextView.getText().toString());
        // the chips line keeps the item's box of 24: its dialog counts 30 packets at 90,000
        depot.itemRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id._aliasedActivity).performClick();
        // The dialog shows the line's total units and its sum: 30 units × 90,000 = 2,700,000.
        assertEquals("30.0 | 2,700,000", text(R.id.cont_all_text) + " | " + text(R.id.sum_all_text));
        // Cancelled, so nothing in the line changes.
        ShadowDialog.getLatestDialog().cancel();
        // saveButton offers the choice, and clearButton is its Send, as the captions in the next
        // test show.
        depot.saveButton.performClick();
        depot.clearButton.performClick();
        // depotId turns positive once the transfer has been saved.
        assertTrue(SignedIn.waitFor(() -> depot.depotId > 0));

        assertEquals(depot.getString(R.string.sent_ok), ShadowToast.getTextOfLatestToast());
        assertEquals(8_580_000, Double.parseDouble(row("select sum from tbl_depotTransfer where id = " + depot.depotId)), 0);
        // Lines reach the server in the order they were added, with counts in units: 30 packets,
        // 24 bottles of juice and 6 of water.
        assertEquals(Arrays.asList("4|30|90000", "2|24|230000", "3|6|60000"), sentLines());

        // the office has yet to confirm it, so the sent list opens it for editing: the lines keep
        // their amounts, and the water goes up to two boxes
        ActivityTransferDepotNew edit = editFromTheSentList();
        layOut(edit.itemRecyclerView);
        assertEquals("Mineral water 1.5L | Packs: 1 | Units: 0 | Total 360,000", line(edit, 2));
        assertEquals("8,580,000", edit.sumTextView.getText().toString());
        edit.itemRecyclerView.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id._aliasedActivity).performClick();
        assertEquals("Mineral water 1.5L", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_item_code)).getText().toString());
        // One more box: 6 units become 12.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonPlus).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonDeleteA).performClick();
        edit.saveButton.performClick();
        // Waits until the server holds the edited line of 12 units of water.
        assertTrue("edit sent", SignedIn.waitFor(() -> sentLines().contains("3|12|60000")));

        assertEquals(Arrays.asList("4|30|90000", "2|24|230000", "3|12|60000"), sentLines());
        // The note typed into the water's dialog survives the edit and is sent as the description
        // of the third line.
        assertEquals("Cold store", ServerData.rows("transferItem").get(2).get("description"));
        // 8,940,000 = 8,580,000 + 360,000 for the added box of water; the stored sum is replaced
        // by the edit.
        assertEquals(8_940_000, Double.parseDouble(row("select sum from tbl_depotTransfer where id = " + depot.depotId)), 0);
    }

    @Test
    public void aUnitsOnlyLineStaysAndALineReopenedInTheCatalogTakesItsNewPacksAtItsPrice() throws Exception {
        ActivityController<ActivityTransferDepotNew> controller = newTransferFromTheList();
        ActivityTransferDepotNew depot = controller.get();
        // the search box: five bottles of water and no box; the line is saved, then opened and closed
        fiveBottlesOfWaterFromTheSearchBox(depot);
        layOut(depot.itemRecyclerView);
        // Opening and cancelling the line's dialog must leave the units-only line as it was, with
        // 0 packs.
        depot.itemRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id._aliasedActivity).performClick();
        ShadowDialog.getLatestDialog().cancel();
        // Runs the tasks queued on the main thread, so the cancel's effects land before the
        // layout.
        shadowOf(Looper.getMainLooper()).idle();
        layOut(depot.itemRecyclerView);
        // 5 units × 60,000 = 300,000.
        assertEquals("Mineral water 1.5L | Packs: 0 | Units: 5 | Total 300,000", line(depot, 0));
        // the catalog's apple juice: two boxes; opened again it shows them, and a third is added
        ActivityCatalogDepot catalog = catalogItem(controller, 0, 1);
        // its steppers say they step a pack; the help, which nothing handles, stays hidden
        assertEquals("+ Pack | " + View.GONE, catalog.plusButton.getText() + " | " + catalog.helpView.getVisibility());
        catalog.plusButton.performClick();
        catalog.plusButton.performClick();
        catalog.confirmButton.performClick();
        catalog.finish();
        controller.restart().resume();
        catalog = catalogItem(controller, 0, 1);
        // Reopened, the item shows its 2 boxes and 24 units, and the transfer's total of 300,000 +
        // 5,520,000 = 5,820,000.
        assertEquals("2.0 | 24.0 | 5,820,000", catalog.countInput.getText() + " | " + catalog.amountInput.getText() + " | " + catalog.factorTotalView.getText());
        catalog.plusButton.performClick();
        catalog.confirmButton.performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        catalog.finish();
        controller.restart().resume();
        layOut(depot.itemRecyclerView);
        // Still two lines, with the juice now at 3 × 12 = 36 units × 230,000 = 8,280,000.
        assertEquals("2 Items | Apple juice 1L | Packs: 3 | Units: 0 | Total 8,280,000", depot.countTextView.getText() + " | " + line(depot, 1));
        depot.saveButton.performClick();
        assertEquals("Save only | Send", depot.removeButton.getText() + " | " + depot.clearButton.getText());
        depot.clearButton.performClick();
        assertTrue(SignedIn.waitFor(() -> depot.depotId > 0));

        // The units-only water goes out as 5 units, and the juice as 36.
        assertEquals(Arrays.asList("3|5|60000", "2|36|230000"), sentLines());
    }

    @Test
    public void twoLinesOfOneItemKeepTheirCountsAndMoveTheirSum() throws Exception {
        // The water stock in warehouse 1, compared below with the stock after the send.
        double source = db.getKalaStock2(3, 1);
        ActivityController<ActivityTransferDepotNew> controller = newTransferFromTheList();
        ActivityTransferDepotNew depot = controller.get();
        fiveBottlesOfWaterFromTheSearchBox(depot);
        // the goods picker: nine more bottles, on a second line
        depot.addButton.performClick();
        controller.pause().stop();
        ActivitySearchKala picker = Robolectric.buildActivity(ActivitySearchKala.class, SignedIn.nextStarted()).setup().get();
        assertTrue(SignedIn.waitFor(() -> picker.kalaRecycler.getAdapter() != null));
        picker.searchView.setQuery("Mineral", false);
        layOut(picker.kalaRecycler);
        FormState water = (FormState) picker.kalaRecycler.findViewHolderForAdapterPosition(0);
        // The "Mineral" query narrows the list to the water, kalaId 3.
        assertEquals(3, water.kalaId);
        water.amountText.requestFocus();
        water.amountText.setText("9");
        picker.findViewById(R.id.btn1).performClick();
        controller.restart().resume();
        depot.saveButton.performClick();
        depot.clearButton.performClick();
        assertTrue(SignedIn.waitFor(() -> depot.depotId > 0));

        // Two lines of the same item stay separate, each with its own count.
        assertEquals(Arrays.asList("3|5|60000", "3|9|60000"), sentLines());
        assertEquals("5.0|9.0", row("select group_concat(count, '|') from tbl_depotTransferKala where depotId = " + depot.depotId));
        // Both lines leave the source: 5 + 9 = 14.
        assertEquals(source - 14, db.getKalaStock2(3, 1), 0.001);
    }

    @Test
    public void aLineWhoseUnitsAreClearedTakesThePacksTypedNext() throws Exception {
        ActivityTransferDepotNew depot = newTransferFromTheList().get();
        depot.searchView.setQuery("3", true);
        assertTrue(SignedIn.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()));
        // edtPrice1 is the units field and edQuantity1 the packs field, as the result shows:
        // cleared units and 2 packs give Packs 2 and Units 0.
        EditText units = ShadowDialog.getLatestDialog().findViewById(R.id.edtPrice1);
        units.requestFocus();
        units.setText("");
        EditText packs = ShadowDialog.getLatestDialog().findViewById(R.id.edQuantity1);
        // Each field gets focus before its text changes, the way typing into it would.
        packs.requestFocus();
        packs.setText("2");
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonDeleteA).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        layOut(depot.itemRecyclerView);

        // Two boxes of 6 make 12 units, and 12 × 60,000 = 720,000.
        assertEquals("Mineral water 1.5L | Packs: 2 | Units: 0 | Total 720,000", line(depot, 0));
    }

    /** The transfers list's add button, and the new transfer it opens. */
    private static ActivityController<ActivityTransferDepotNew> newTransferFromTheList() {
        // The list screen is used only to start the editor, whose intent then builds it.
        Robolectric.buildActivity(ActivityTransferDepot.class).setup().get().findViewById(R.id.addRecord).performClick();
        // setup runs create, start and resume, and the controller is returned so callers can pause
        // and restart the editor.
        return Robolectric.buildActivity(ActivityTransferDepotNew.class, SignedIn.nextStarted()).setup();
    }

    /** The transfers list under "Sent only": its one row's Edit button, and the transfer it opens. */
    private static ActivityTransferDepotNew editFromTheSentList() throws Exception {
        ActivityTransferDepot sentList = Robolectric.buildActivity(ActivityTransferDepot.class).setup().get();
        Switch sentOnly = sentList.findViewById(R.id.toggleSwitch);
        // Pressed before the click, the state a touch would leave it in.
        sentOnly.setPressed(true);
        sentOnly.performClick();
        // Exactly one sent transfer is expected in the list.
        assertTrue(SignedIn.waitFor(() -> sentList.recyclerView.getAdapter() != null && sentList.recyclerView.getAdapter().getItemCount() == 1));
        layOut(sentList.recyclerView);
        SwipeItemHolder sentRow = (SwipeItemHolder) sentList.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals("Delete | Edit", sentRow.actionButton1.getText() + " | " + sentRow.actionButton2.getText());
        sentRow.actionButton2.performClick();
        // A one-element array lets the lambda store the intent it sees, because a lambda can only
        // capture effectively final locals.
        Intent[] opened = new Intent[1];
        assertTrue("edit opened", SignedIn.waitFor(() -> (opened[0] = SignedIn.nextStarted()) != null && opened[0].getBooleanExtra("isEdit", false)));
        return Robolectric.buildActivity(ActivityTransferDepotNew.class, opened[0]).setup().get();
    }

    /** Whether the editor's row at position shows its name in red, as a line short of stock. */
    private static boolean markedShort(ActivityTransferDepotNew depot, int position) {
        // Lays the list out first so the row at that position is bound.
        layOut(depot.itemRecyclerView);
        TextView name = depot.itemRecyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.a_dialog);
        // Compares the name's current text colour with status_red.
        return name.getCurrentTextColor() == depot.getColor(R.color.status_red);
    }

    /** The search box's water (kalaId 3): five units by the units' +, then the dialog's save. */
    private static void fiveBottlesOfWaterFromTheSearchBox(ActivityTransferDepotNew depot) throws Exception {
        depot.searchView.setQuery("3", true);
        assertTrue(SignedIn.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()));
        // buttonPlus2 is the units' +, clicked five times for five bottles; buttonPlus steps whole
        // boxes instead.
        for (int i = 0; i < 5; i++) ShadowDialog.getLatestDialog().findViewById(R.id.buttonPlus2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonDeleteA).performClick();
    }

    /** The catalog button, a category of the first level, then an item of its grid. */
    private static ActivityCatalogDepot catalogItem(ActivityController<ActivityTransferDepotNew> controller, int category, int item) throws Exception {
        // scanButton opens the catalog's category screen.
        controller.get().scanButton.performClick();
        controller.pause().stop();
        ActivityCatalogCategory categories = Robolectric.buildActivity(ActivityCatalogCategory.class, SignedIn.nextStarted()).setup().get();
        layOut(categories.recyclerView);
        ((ItemViewHolder4) categories.recyclerView.findViewHolderForAdapterPosition(category)).container.performClick();
        ActivityCatalogItem items = Robolectric.buildActivity(ActivityCatalogItem.class, shadowOf(categories).getNextStartedActivityForResult().intent).setup().get();
        assertTrue(SignedIn.waitFor(() -> items.itemAdapter != null));
        SignedIn.tapRow(items.itemGrid, item);
        // The item screen starts the catalog item for a result, and that intent builds the
        // ActivityCatalogDepot returned here.
        return Robolectric.buildActivity(ActivityCatalogDepot.class, shadowOf(items).getNextStartedActivityForResult().intent).setup().get();
    }

    /** kalaId|count|price of each transfer line the server holds. */
    private static List<String> sentLines() {
        List<String> lines = new ArrayList<>();
        // Rows are read in the order the server holds them, with count and price as the server
        // stores them, for example 24 rather than 24.0.
        for (Map<String, String> item : ServerData.rows("transferItem")) lines.add(item.get("kalaId") + "|" + item.get("count") + "|" + item.get("price"));
        return lines;
    }

    /** The editor's row of a line: name, packs, units and total. */
    private static String line(ActivityTransferDepotNew depot, int position) {
        String shown = "";
        // The four cells in order: name, packs, units and total.
        for (int id : new int[] {R.id.a_dialog, R.id._algolia_personal_search, R.id._algolia_personal_search_hyphen, R.id._allowSaveChanges2}) {
            shown += (shown.isEmpty() ? "" : " | ") + PrintSteps.cell(depot.itemRecyclerView, position, id);
        }
        // Runs of spaces are collapsed so padding inside the cells does not change the compared
        // text.
        return shown.replaceAll(" +", " ");
    }

    /** The text of a view of the dialog on top. */
    private static String text(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static void layOut(RecyclerView list) {
        // An exact 1080 × 3000 size lets the recycler lay out and bind its rows, so holders can be
        // found by position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
    }

    @Test
    public void aTwoLineTransferIsPrintedOnABluetoothAndABuiltInPrinter() throws Exception {
        // Both lines must be stored before anything is printed.
        ActivityTransferDepotNew depot = SignedIn.transferLines(0, 1, 2, 3, 1);
        assertEquals("2", row("select count(*) from tbl_depotTransferKala where depotId = " + depot.depotId));
        // The dialog's OK button starts the print layout screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogActionOkButton).performClick();
        PrintDepotTransfer layout = Robolectric.buildActivity(PrintDepotTransfer.class, SignedIn.nextStarted()).setup().get();

        Intent printScreen = PrintSteps.printScreen();

        // The captured page is read from a static field of PrintDepotTransfer.
        Bitmap captured = PrintDepotTransfer.cachedBitmap;
        // Collects the page's texts from the header rows, the lines and the footer row of the
        // layout.
        List<String> page = PrintSteps.page(captured, layout.firstRowLayout, layout.secondRowLayout, layout.recyclerView, layout.thirdRowLayout);
        // two boxes of 12 bottles of juice, one box of 6 bottles of water, from the main warehouse to the car
        assertTrue(page.containsAll(List.of("1 | 1 | Orange juice 1L", "[2] 24", "2 | 3 | Mineral water 1.5L", "[1] 6", "From | Main warehouse", "To | Car stock")));
        // under the number the server gave the transfer
        assertTrue(page.toString(), page.contains("No. Transfer " + ServerData.rows("transfer").get(0).get("id")));
        // The same captured bitmap is checked as a raster page through the Bluetooth helper and as
        // a printed page through the built-in printer helper.
        PrintSteps.assertRasterPage(PrintSteps.bluetooth(printScreen, printed.getRoot()), captured);
        PrintSteps.assertPrintedPage(PrintSteps.newland(printScreen, printed.getRoot()), captured);
    }
}
