/*
 * Checks that Robolectric starts the app with its own package name, its app_name string and
 * ActivitySplash as its launcher entry.
 */
package com.pritator.zarinapp;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application starts under Robolectric with the app's own manifest and resources. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

    @Test
    public void applicationStartsWithItsManifestAndResources() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.pritator.zarinapp", app.getPackageName());
        assertEquals("Zarin", app.getString(R.string.app_name));
        // The launcher intent is limited to the app's package, so resolveActivity can only answer
        // with one of its own activities.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        assertEquals("com.pritator.zarinapp.ActivitySplash", launcher.activityInfo.name);
    }
}
