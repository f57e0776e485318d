/*
 * Tests ActivitySearchKala as opened from a new depot transfer. The transfers list's addRecord
 * starts ActivityTransferDepotNew, and that screen's add button starts the search with parent set
 * to depot. Each test waits for the four goods to load and then narrows the list by name, sets
 * packs with the row's + and units by typing, or reorders the list through the sort dialog.
 * Confirming with btn1 finishes the search and leaves the choice in the static
 * ActivityTransferDepotNew.depotItems list, which the tests read directly.
 */
package com.pritator.zarinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import app.model.Options;
import app.ui2.FormState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Goods search: the depot transfer's add button opens it; a name narrows the list; an amount picks the item. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySearchKalaTest {

    /**
     * Every test here needs a signed-in user, so the sign-in runs before each one.
     */
    @Before
    public void logIn() throws Exception {
        SignedIn.logIn();
    }

    @After
    public void logOut() {
        SignedIn.logOut();
    }

    @Test
    public void aSearchedItemIsPickedIntoTheTransfer() throws Exception {
        ActivityTransferDepot list = Robolectric.buildActivity(ActivityTransferDepot.class).setup().get();
        list.findViewById(R.id.addRecord).performClick();
        ActivityTransferDepotNew depot = Robolectric.buildActivity(ActivityTransferDepotNew.class, SignedIn.nextStarted()).setup().get();
        depot.addButton.performClick();
        Intent search = SignedIn.nextStarted();
        assertEquals("depot", search.getStringExtra("parent"));
        ActivitySearchKala screen = Robolectric.buildActivity(ActivitySearchKala.class, search).setup().get();
        // Exactly four rows are expected, the whole goods list before any filter.
        assertTrue(SignedIn.waitFor(() -> screen.kalaAdapter != null && screen.kalaAdapter.getItemCount() == 4));

        FormState row = appleRowWithTwoBoxes(screen);
        assertEquals("Apple juice 1L", row.nameView.getText().toString());
        // then 6 typed in the units field
        row.bazariAmountText.requestFocus();
        // Two boxes of 12 give 24 units, and 6 typed units bring the total to 30, which amountText
        // shows as 30.0.
        row.bazariAmountText.setText("6");
        assertEquals("30.0", row.amountText.getText().toString());
        screen.findViewById(R.id.btn1).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(1, ActivityTransferDepotNew.depotItems.size());
        Options picked = (Options) ActivityTransferDepotNew.depotItems.get(0);
        // Apple juice is kalaId 2, taken from warehouse 1, with the total of 30 units as its
        // count.
        assertEquals(2, picked.kalaId);
        assertEquals(1, picked.anbarId);
        assertEquals(30, picked.count, 0.001);
    }

    @Test
    public void unitsTypedAndClearedAgainLeaveTheBoxesToBePicked() throws Exception {
        ActivitySearchKala screen = searchFromANewTransfer();
        FormState row = appleRowWithTwoBoxes(screen);
        // then 6 units typed and deleted again
        row.bazariAmountText.requestFocus();
        row.bazariAmountText.setText("6");
        // Clearing the units field brings the amount back to the 24 units of the two boxes, not
        // down to zero and not left at the old 30.
        row.bazariAmountText.setText("");
        assertEquals("24.0", row.amountText.getText().toString());
        screen.findViewById(R.id.btn1).performClick();

        assertEquals(1, ActivityTransferDepotNew.depotItems.size());
        assertEquals(24, ((Options) ActivityTransferDepotNew.depotItems.get(0)).count, 0.001);
    }

    @Test
    public void theSortOptionCaptionedByNameListsTheGoodsByName() throws Exception {
        ActivitySearchKala screen = searchFromANewTransfer();
        screen.findViewById(R.id.sortByLayout).performClick();
        ViewGroup options = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.sort7).getParent();
        for (int i = 0; i < options.getChildCount(); i++) {
            TextView option = (TextView) options.getChildAt(i);
            // Every option whose caption contains "name", in any letter case, is clicked; the
            // order checked below is the one that option gives.
            if (option.getText().toString().toLowerCase().contains("name")) option.performClick();
        }
        // Giving the recycler a size and a layout makes it create view holders; without them
        // findViewHolderForAdapterPosition finds nothing.
        screen.kalaRecycler.measure(1000, 4000);
        screen.kalaRecycler.layout(0, 0, 1000, 4000);
        String names = "";
        // Only each name's first word is kept, so "Apple juice 1L" adds "Apple"; the four first
        // words are expected in alphabetical order.
        for (int i = 0; i < 4; i++) names += ((FormState) screen.kalaRecycler.findViewHolderForAdapterPosition(i)).nameView.getText().toString().split(" ")[0] + " ";
        assertEquals("Apple Mineral Orange Potato ", names);
    }

    /** The goods search opened by a new transfer's add button, listing all four goods. */
    private static ActivitySearchKala searchFromANewTransfer() throws InterruptedException {
        ActivityTransferDepot list = Robolectric.buildActivity(ActivityTransferDepot.class).setup().get();
        list.findViewById(R.id.addRecord).performClick();
        Robolectric.buildActivity(ActivityTransferDepotNew.class, SignedIn.nextStarted()).setup().get().addButton.performClick();
        ActivitySearchKala screen = Robolectric.buildActivity(ActivitySearchKala.class, SignedIn.nextStarted()).setup().get();
        assertTrue(SignedIn.waitFor(() -> screen.kalaAdapter != null && screen.kalaAdapter.getItemCount() == 4));
        return screen;
    }

    /** The apple juice row found by searching "apple", with two boxes of 12 added by the packs' +. */
    private static FormState appleRowWithTwoBoxes(ActivitySearchKala screen) throws InterruptedException {
        // Sets the query without submitting it; the wait below catches the list narrowing to one
        // row.
        screen.searchView.setQuery("apple", false);
        assertTrue(SignedIn.waitFor(() -> screen.kalaAdapter.getItemCount() == 1));
        screen.kalaRecycler.measure(1000, 2000);
        screen.kalaRecycler.layout(0, 0, 1000, 2000);
        FormState row = (FormState) screen.kalaRecycler.findViewHolderForAdapterPosition(0);
        // The packs controls share a parent with naghdAmountText, and the last child of that group
        // is the + that adds one box.
        ViewGroup packs = (ViewGroup) row.naghdAmountText.getParent();
        packs.getChildAt(packs.getChildCount() - 1).performClick();
        // The + is clicked twice: two boxes of 12, or 24 units.
        packs.getChildAt(packs.getChildCount() - 1).performClick();
        return row;
    }
}
