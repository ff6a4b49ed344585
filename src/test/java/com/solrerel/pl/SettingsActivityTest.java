/*
 * Tests SettingsActivity: its storage permission request, how the answer enables the custom-folder
 * switch, and its up navigation. It also checks that a custom folder set in the preferences
 * changes where MainActivity reads and where new entries are written. These changes take effect
 * when MainActivity starts again.
 */
package com.solrerel.pl;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen, its permission answer, and the custom folder that it sets. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void setUp() throws Exception {
        Fixtures.resetRepository();
    }

    @Test
    public void permissionAnswerEnablesOrDisablesTheSwitch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu menu = Fixtures.menu(main);
        // Drops any activity started at launch (StartTest shows the first run opens settings), so
        // the next intent is the menu's.
        shadowOf(main.getApplication()).clearNextStartedActivities();
        menu.performIdentifierAction(R.id.settings, 0);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        // The storage permission is requested as soon as the screen is set up.
        String[] asked = shadowOf(settings).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings);
        // The switch stays disabled until an answer arrives.
        assertFalse(fragment.findPreference("toggleCustomPath").isEnabled());

        // The request code is passed through unchecked here; only the result decides.
        settings.onRequestPermissionsResult(1234, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(fragment.findPreference("toggleCustomPath").isEnabled());
        settings.onRequestPermissionsResult(1234, asked, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial disables the switch again and shows the permission toast.
        assertFalse(fragment.findPreference("toggleCustomPath").isEnabled());
        assertEquals(settings.getString(R.string.settings_fileExess_permission), ShadowToast.getTextOfLatestToast());

        assertTrue((settings.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(MainActivity.class.getName(), settings.getSupportParentActivityIntent().getComponent().getClassName());
    }

    /** Switches the custom folder on with the given path and starts MainActivity again. */
    private void restartWithPath(ActivityController<MainActivity> main, String path) {
        PreferenceManager.getDefaultSharedPreferences(main.get()).edit()
                .putBoolean("toggleCustomPath", true).putString("path", path).commit();
        // restart() runs onRestart, onStart and onResume, where the shown text is expected to
        // reload.
        main.pause().stop().restart();
    }

    @Test
    public void customFolderTakesEffectOnTheNextStart() throws Exception {
        // The custom path is taken relative to the external storage root: "logs/" here reaches
        // this folder.
        File external = Environment.getExternalStorageDirectory();
        File logs = new File(external, "logs");
        logs.mkdirs();
        Fixtures.write(logs, Fixtures.NEWER, "custom");
        Fixtures.write(RuntimeEnvironment.getApplication().getFilesDir(), Fixtures.NEWER, "private");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TextView text = main.get().findViewById(R.id.contentText);
        // With the switch off, the private folder's file is shown.
        assertEquals("private", text.getText().toString());

        restartWithPath(main, "logs/");
        assertEquals("custom", text.getText().toString());
        LogRepositoryFactory.createLogRepository(main.get().getApplication()).createEntry();
        // Two files: the one written above plus the entry just created there.
        assertEquals(2, logs.list().length);

        // A folder that doesn't exist yet is made by the first save.
        restartWithPath(main, "new/");
        LogRepositoryFactory.createLogRepository(main.get().getApplication()).createEntry();
        // The new folder holds exactly the created entry.
        assertEquals(1, new File(external, "new").list().length);

        // An empty path falls back to the private folder even with the switch on.
        restartWithPath(main, "");
        assertEquals("private", text.getText().toString());
    }
}
