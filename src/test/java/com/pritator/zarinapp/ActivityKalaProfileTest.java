/*
 * Runs the item profile screen end to end under Robolectric. Its warehouse dialog is showing at
 * start; choosing the first warehouse and confirming makes the profile start ActivitySearchKala
 * for a result in select mode. The row tapped there is handed back through receiveResult, and the
 * profile is then expected to hold the picked kalaId and to show the item's name and stock count.
 */
package com.pritator.zarinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Item profile from the reports menu: pick the warehouse, then the item, and its card fills. */
@RunWith(RobolectricTestRunner.class)
public class ActivityKalaProfileTest {

    @After
    public void logOut() {
        SignedIn.logOut();
    }

    @Test
    public void aPickedItemShowsItsProfile() throws Exception {
        SignedIn.logIn();
        ActivityKalaProfile profile = Robolectric.buildActivity(ActivityKalaProfile.class).setup().get();
        assertTrue(profile.anbarDialog.isShowing());
        Spinner anbar = profile.anbarDialog.findViewById(R.id.anbarSpinner);
        // The spinner's listener is called directly with position 0, as a user's choice of the
        // first warehouse would call it.
        anbar.getOnItemSelectedListener().onItemSelected(anbar, anbar.getSelectedView(), 0, 0);
        profile.anbarDialog.findViewById(R.id.confirmLayout).performClick();

        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals("select", pick.intent.getStringExtra("type"));
        // The search screen is built from the very intent the profile started, so it runs in the
        // mode the profile asked for.
        ActivitySearchKala search = Robolectric.buildActivity(ActivitySearchKala.class, pick.intent).setup().get();
        assertTrue(SignedIn.waitFor(() -> search.kalaAdapter != null && search.kalaAdapter.getItemCount() > 0));
        SignedIn.tapRow(search.kalaRecycler, 0);
        assertTrue(search.isFinishing());
        Intent picked = shadowOf(search).getResultIntent();
        // Delivers the search's result intent to the profile as an OK result for the same request
        // intent.
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        // The condition never holds, so the returned value is ignored and the call is used only
        // for the time it spends waiting, letting the profile load the picked item before the
        // checks.
        SignedIn.waitFor(() -> false);

        assertEquals(picked.getIntExtra("kalaId", 0), profile.kalaId);
        assertEquals("Mineral water 1.5L", profile.nameText.getText().toString());
        assertEquals("60", profile.stockCountText.getText().toString());
    }
}
