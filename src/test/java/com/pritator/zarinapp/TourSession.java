package com.pritator.zarinapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import app.listeners.TourFragment;
import app.model.Leg;
import app.ui2.ListHolder;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test helper for the tour jobs: the visitor logs in through the start path (StartDriver) against
 * the server stand-in, accepts the update the tour asks for and runs its steps on ActivityUpdate,
 * then opens the tour root again, which lists today's route.
 */
final class TourSession {
    final Application app = RuntimeEnvironment.getApplication();
    MainActivity main;
    TourFragment tour;

    /**
     * settings: pairs of a server setting's name and the value the company gives it before the visitor logs in
     * ("user.x" sets column x of the visitor's user row instead).
     */
    static TourSession open(String... settings) throws Exception {
        TourSession session = new TourSession();
        // a fresh start of the program: the device has no fix yet (an earlier test class's may still stand)
        MainActivity.latitude = MainActivity.longitude = 0;
        StartDriver.server = "127.0.0.1:" + server.Server.start(0);
        for (int i = 0; i < settings.length; i += 2) {
            if (settings[i].startsWith("user.")) {
                server.ServerData.rows("user").get(0).put(settings[i].substring(5), settings[i + 1]);
            } else {
                server.ServerData.setting(settings[i], settings[i + 1]);
            }
        }
        Intent intent = new Intent(session.app, ActivitySplash.class);
        while (session.main == null) {
            Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            StartDriver.waitFor(() -> false, 1);
            if (screen instanceof MainActivity) {
                session.main = (MainActivity) screen;
                StartDriver.answerPlayServices(session.main);
            } else {
                StartDriver.act(screen, (label, view) -> { });
                intent = StartDriver.nextOwnActivity();
            }
        }
        Fragment root = session.main.getSupportFragmentManager().findFragmentById(R.id.main_activity_container);
        if (!(root instanceof TourFragment)) {
            StartDriver.switchCentre(session.main);
        }
        session.runUpdate();
        StartDriver.openRoot(session.main, R.id.navigation_reports);
        session.tour = (TourFragment) StartDriver.openRoot(session.main, R.id.navigation_center);
        StartDriver.waitFor(() -> TourFragment.adapter != null, 10);
        return session;
    }

    /** The tour's update prompt: "agree" opens ActivityUpdate, whose send and receive steps run in turn. */
    private void runUpdate() throws Exception {
        showing(AlertDialog.class).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        StartDriver.waitFor(() -> false, 1);
        Intent intent = StartDriver.nextOwnActivity();
        ActivityUpdate update = Robolectric.buildActivity(ActivityUpdate.class, intent).setup().get();
        for (ImageButton step : new ImageButton[] {update.firstImageButton, update.thirdImageButton, update.fourthImageButton, update.fifthImageButton, update.seventhImageButton}) {
            step.performClick();
            StartDriver.waitFor(step::isEnabled, 60);
        }
        update.finish();
        shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null);
        StartDriver.waitFor(() -> false, 1);
    }

    /** The dialog of that type the screen shows on top. */
    static <T extends Dialog> T showing(Class<T> type) {
        T top = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                top = type.cast(dialog);
            }
        }
        return top;
    }

    /** The ids of the customers the tour list shows. */
    List<Integer> shownIds() {
        List<Integer> ids = new ArrayList<>();
        for (Leg customer : TourFragment.adapter.items) {
            ids.add(customer.customerId);
        }
        return ids;
    }

    /** The row of the given customer, scrolled into view. */
    ListHolder row(int customerId) throws InterruptedException {
        int position = shownIds().indexOf(customerId);
        tour.resultList.scrollToPosition(position);
        StartDriver.waitFor(() -> tour.resultList.findViewHolderForAdapterPosition(position) != null, 5);
        return (ListHolder) tour.resultList.findViewHolderForAdapterPosition(position);
    }

    /** The shown button under root that reads label, as a person finds it. */
    static View labelled(View root, String label) {
        if (root instanceof Button && root.isShown() && label.contentEquals(((Button) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = labelled(((ViewGroup) root).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Presses the button under root that reads label. */
    static void press(View root, String label) {
        View button = labelled(root, label);
        if (button == null) {
            throw new AssertionError("no button reads " + label);
        }
        button.performClick();
    }

    /** A finger tap: the touch listener sees it before the click. */
    static void tap(View view) throws InterruptedException {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        StartDriver.waitFor(() -> false, 1);
    }

    static void close() {
        StartDriver.awaitBackgroundTasks();
        server.Server.stop();
    }
}
