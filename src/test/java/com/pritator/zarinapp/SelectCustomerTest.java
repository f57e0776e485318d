/*
 * Opens ActivitySelectCustomer the way the receipt screen does, with parent "getpay", over a
 * running TourSession. It checks the listed names, toggles the all-customers check, and taps a row
 * with raw touch events before reading the activity's result. The After method closes the session
 * for every test.
 */
package com.pritator.zarinapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.model.Leg;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The customer picker (ActivitySelectCustomer) as the receipt screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class SelectCustomerTest {

    @After
    public void stopServer() {
        TourSession.close();
    }

    /**
     * Reads the picker's customers as Leg objects in list order, so the assertions compare the
     * exact order shown on screen.
     */
    private static List<String> names(ActivitySelectCustomer picker) {
        List<String> names = new ArrayList<>();
        for (Object customer : picker.customers) {
            names.add(((Leg) customer).name);
        }
        return names;
    }

    @Test
    public void pickerListsAllOrTodaysCustomersAndReturnsTheOneTapped() throws Exception {
        TourSession session = TourSession.open();
        Intent intent = new Intent(session.app, ActivitySelectCustomer.class).putExtra("parent", "getpay");
        ActivitySelectCustomer picker = Robolectric.buildActivity(ActivitySelectCustomer.class, intent).setup().get();
        StartDriver.waitFor(() -> picker.customers != null, 5);
        assertEquals(Arrays.asList("Ahmad Karimi", "Hossein Azadi", "Laleh Nouri", "Mina Rahimi"), names(picker));

        picker.allCustomersCheck.performClick();
        StartDriver.waitFor(() -> false, 1);
        // After the toggle only today's route customers remain. On a Monday all four are on
        // today's route, so the expected list depends on the day the test runs.
        boolean monday = LocalDate.now().getDayOfWeek() == DayOfWeek.MONDAY;
        assertEquals(monday ? Arrays.asList("Ahmad Karimi", "Hossein Azadi", "Laleh Nouri", "Mina Rahimi")
                : Arrays.asList("Ahmad Karimi", "Mina Rahimi"), names(picker));

        int row = names(picker).indexOf("Mina Rahimi");
        View item = picker.customerRecycler.findViewHolderForAdapterPosition(row).itemView;
        long now = SystemClock.uptimeMillis();
        // A down and an up event 50 ms apart, 5 px inside the row, are dispatched to the
        // RecyclerView so that its touch handling recognizes a tap on that row.
        picker.customerRecycler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, item.getX() + 5, item.getY() + 5, 0));
        picker.customerRecycler.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, item.getX() + 5, item.getY() + 5, 0));
        StartDriver.waitFor(picker::isFinishing, 5);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker finishes with RESULT_OK, and the customerId extra for "Mina Rahimi" is 2; the
        // default of 0 would show the extra is missing.
        assertEquals(2, shadowOf(picker).getResultIntent().getIntExtra("customerId", 0));
    }
}
