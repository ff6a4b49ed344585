/*
 * Starts the app the way a launcher does, through the manifest's launch intent, on a fresh
 * install. It checks that the first start puts SettingsActivity on top, and that settings records
 * the first run so a second launch opens nothing.
 */
package com.solrerel.pl;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The start: the launcher entry of the manifest, as a fresh install shows it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Fixtures.resetRepository();
    }

    private AppCompatActivity launch() throws ClassNotFoundException {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the intent, so the test follows whatever activity the manifest
        // marks as launcher.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(launcher, intent).setup().get();
        // Runs posted work, so the menu and any started activity exist before the asserts.
        Fixtures.idle();
        return activity;
    }

    @Test
    public void firstRunOpensSettingsOnTopOnce() throws Exception {
        AppCompatActivity main = launch();
        TextView text = main.findViewById(R.id.contentText);
        // These printed lines are only information; nothing asserts on them.
        System.out.println("title: " + main.getSupportActionBar().getTitle());
        System.out.println("text: " + text.getText());
        Intent onTop = shadowOf(main).getNextStartedActivity();
        System.out.println("on top: " + onTop.getComponent().getShortClassName());

        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getMenu().findItem(R.id.settings));
        assertEquals(SettingsActivity.class.getName(), onTop.getComponent().getClassName());

        // Setting up settings is what stores "firstRun" as false.
        Robolectric.buildActivity(SettingsActivity.class, onTop).setup();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("firstRun", true));
        shadowOf(app).clearNextStartedActivities();
        // A second launch must start no activity.
        assertNull(shadowOf(launch()).getNextStartedActivity());
    }
}
