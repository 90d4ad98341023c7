/*
 * Resolves the launcher activity from the package manager instead of naming it, builds it with the
 * launch intent, waits for R.id.lvItems to get an adapter from the stub's reply, and prints the
 * action bar title followed by every list item.
 */
package com.app.shayriapp;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start here (README): the web service stub on 127.0.0.1, then the host's part only:
 * Robolectric creates ShayriApp and the manifest's launcher activity, and the launcher screen is
 * printed. Run with: mvn -B test -Dtest=StartApp
 */
public class StartApp extends ServerTestBase {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws ClassCastException if the manifest's launcher class is not an
        // Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // The launcher must have lvItems and an AppCompat action bar; otherwise waitFor fails on
        // null or the cast throws.
        ListView list = activity.findViewById(R.id.lvItems);
        waitFor(() -> list.getAdapter() != null);
        System.out.println("== " + activity.getClass().getSimpleName() + ": "
                + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println("   " + list.getItemAtPosition(i));
        }
    }
}
