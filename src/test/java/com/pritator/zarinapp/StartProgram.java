package com.pritator.zarinapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start command (README): runs the program as Android does, with Robolectric as its host. The
 * application class comes from the manifest, then the manifest's launcher activity starts, then each
 * activity that one starts in turn. For each screen it prints the activity's name and the texts it shows,
 * and writes target/screens/N-Name.png where Robolectric's native graphics load (x86). On each screen a
 * person's steps follow (StartDriver), against the server stand-in: English; the server's address,
 * company and period; log in as visitor 1 / 1234 and allow the location; on the main screen agree to
 * the first update and receive everything, then open each root of the bottom navigation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class StartProgram {

    private static final int MAX_SCREENS = 12;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        int port = server.Server.start(0);
        StartDriver.server = "127.0.0.1:" + port;
        System.out.println("server stand-in: " + StartDriver.server + ", user " + StartDriver.user + " / " + StartDriver.password);
        try {
            run(app, intent, launcher);
        } finally {
            server.Server.stop();
        }
    }

    private static void run(Application app, Intent intent, ResolveInfo launcher) throws Exception {
        for (int screen = 1; screen <= MAX_SCREENS && intent != null; screen++) {
            String name = intent.getComponent() != null ? intent.getComponent().getClassName() : launcher.activityInfo.name;
            Class<? extends Activity> type;
            try {
                type = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("screen " + screen + ": " + name + " is not in the build yet; the start stops here");
                return;
            }
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            System.out.println("== screen " + screen + ": " + name);
            print(activity.getWindow().getDecorView(), "  ");
            snapshot(activity.getWindow().getDecorView(), screen + "-" + activity.getClass().getSimpleName());
            int shot = screen;
            StartDriver.act(activity, (label, view) -> {
                System.out.println("-- " + label);
                print(view, "  ");
                snapshot(view, shot + "-" + label.replaceAll("[^A-Za-z0-9]+", "-"));
            });
            intent = StartDriver.nextOwnActivity();
        }
    }

    private static void print(View view, String indent) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() > 0xffffff && view.getResources() != null) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException ignored) {
                // a generated id has no name
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            text = " (" + ((RecyclerView) view).getAdapter().getItemCount() + " rows)";
        }
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static void snapshot(View root, String name) {
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode")) || root == null || root.getWidth() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("  (picture: " + file + ")");
        } catch (java.io.IOException e) {
            System.out.println("  (no picture: " + e + ")");
        }
    }
}
