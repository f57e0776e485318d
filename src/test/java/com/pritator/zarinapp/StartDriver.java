package com.pritator.zarinapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import androidx.fragment.app.Fragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What a person does on each screen of the start path (StartProgram, LoginAndDownloadTest): picks
 * English, gives the server's address and connects, picks the company and period, logs in, allows
 * the location; on the main screen agrees to the first update and receives everything, then opens
 * each root of the bottom navigation.
 */
final class StartDriver {

    static String server = "";
    static String user = "1";
    static String password = "1234";

    private StartDriver() {
    }

    /**
     * Lets the main looper run the posted work and AsyncTask results until done holds, or until
     * the given seconds have passed both on the clock and on the looper (so that work posted with
     * a delay, such as the splash's 500 ms, runs however slow the machine is).
     */
    static boolean waitFor(BooleanSupplier done, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        for (int looperMillis = 100; true; looperMillis += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end && looperMillis >= seconds * 1000) {
                return false;
            }
            Thread.sleep(50);
        }
    }

    /** Lets the app's background tasks end while the server still answers, so that none reaches the next test. */
    static void awaitBackgroundTasks() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        try {
            waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty(), 30);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The person's steps on this screen; show(label, view) is called for each new state. */
    static void act(Activity screen, BiConsumer<String, View> show) throws InterruptedException {
        if (screen instanceof ActivitySelectLanguage) {
            screen.findViewById(R.id.btnGermany).performClick();
        } else if (screen instanceof ActivityLogin) {
            ActivityLogin login = (ActivityLogin) screen;
            connect(login);
            show.accept("companies and periods", login.getWindow().getDecorView());
            logIn(login);
            allowLocation(login);
            waitFor(login::isFinishing, 60);
        } else if (screen instanceof MainActivity) {
            MainActivity main = (MainActivity) screen;
            answerPlayServices(main);
            receiveAll(main, show);
            for (int item : new int[] {R.id.navigation_setting, R.id.navigation_reports, R.id.navigation_center,
                    R.id.navigation_activities, R.id.navigation_finance}) {
                Fragment root = openRoot(main, item);
                show.accept("root " + root.getClass().getSimpleName(), root.getView());
            }
            Fragment other = switchCentre(main);
            show.accept("root " + other.getClass().getSimpleName(), other.getView());
        }
    }

    /** Types the server's address and presses the control that checks it; true once the lists show. */
    static boolean connect(ActivityLogin login) throws InterruptedException {
        ((EditText) login.findViewById(R.id.uri1)).setText(server);
        login.findViewById(R.id.scanButton).performClick();
        boolean listed = waitFor(() -> login.screen == 1 && !login.dbItems.isEmpty(), 30);
        if (listed) {
            pick(login.dbNameSp, 0);
            pick(login.custNameSp, login.dbItems.size() - 1);
        }
        return listed;
    }

    private static void pick(Spinner spinner, int position) {
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types user and password, presses log in and the device-id dialog's positive button; waits for the answer. */
    static void logIn(ActivityLogin login) throws InterruptedException {
        ((EditText) login.findViewById(R.id.userNameEdit1)).setText(user);
        ((EditText) login.findViewById(R.id.passwordEdit)).setText(password);
        Dialog before = ShadowDialog.getLatestDialog();
        login.findViewById(R.id.helpBu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || dialog == before) {
            return;
        }
        int toasts = ShadowToast.shownToastCount();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(login).getLastRequestedPermission() != null || login.isFinishing()
                || ShadowToast.shownToastCount() > toasts, 120);
    }

    /** Answers the app's permission request as a person pressing Allow. */
    static void allowLocation(Activity activity) throws InterruptedException {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The tracker needs Play services, which this device lacks: the person presses OK on the main screen's notice. */
    static void answerPlayServices(MainActivity main) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing() && ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE) != null
                    && main.getString(R.string.more_info).contentEquals(((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).getText())) {
                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The main screen asks for the first update: the person agrees, and on the update screen
     * chooses to update everything, waits for every step, and goes back.
     */
    static void receiveAll(MainActivity main, BiConsumer<String, View> show) throws InterruptedException {
        AlertDialog prompt = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing() && ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE) != null
                    && main.getString(R.string.btnAgree).contentEquals(((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).getText())) {
                prompt = (AlertDialog) dialog;
            }
        }
        if (prompt == null) {
            return;
        }
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = nextOwnActivity();
        if (intent == null) {
            return;
        }
        ActivityUpdate update = Robolectric.buildActivity(ActivityUpdate.class, intent).setup().get();
        shadowOf(update).clickMenuItem(R.id.savep);
        waitFor(() -> update.updateListener.future != null && update.updateListener.future.isDone(), 300);
        shadowOf(Looper.getMainLooper()).idle();
        show.accept("update screen, all received", update.getWindow().getDecorView());
        update.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(main).receiveResult(intent, shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Selects a bottom-navigation item and returns the root fragment it shows. */
    static Fragment openRoot(MainActivity main, int item) throws InterruptedException {
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        navigation.setSelectedItemId(item);
        waitFor(() -> false, 2);
        return main.getSupportFragmentManager().findFragmentById(R.id.main_activity_container);
    }

    /** Long-presses the centre item, which switches between the tour and the distribution root. */
    static Fragment switchCentre(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.navigation_center).performLongClick();
        waitFor(() -> false, 2);
        return main.getSupportFragmentManager().findFragmentById(R.id.main_activity_container);
    }

    /** The next activity the app started itself (other intents, such as the dialer, are passed over). */
    static Intent nextOwnActivity() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                return next;
            }
            System.out.println("  (started outside the app: " + next + ")");
        }
        return null;
    }
}
