/*
 * Drives EditActivity through Robolectric from the places the app opens it: MainActivity's
 * floating button, MainActivity's edit menu item, and the template preference in SettingsActivity.
 * Each test puts files into the app's private files folder and captures the intent the app would
 * start. It then opens the editor from that intent, checks the starting text, replaces it and
 * leaves the screen so onPause writes it back. Finally it checks the files on disk or what
 * MainActivity now shows.
 */
package com.solrerel.pl;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** New entries, edits and the template, each opened from where the app opens EditActivity. */
@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    private final File dir = RuntimeEnvironment.getApplication().getFilesDir();

    @Before
    public void setUp() throws Exception {
        // Clears the static repository held by LogRepositoryFactory, so one built over an earlier
        // test's files doesn't carry over.
        Fixtures.resetRepository();
    }

    /** Opens the editor from the intent, checks what it starts with, types and leaves it. */
    private void edit(Intent intent, String shown, String typed) {
        // setup() runs create, start and resume, so onCreate has already loaded the entry and
        // filled the EditText before the check.
        ActivityController<EditActivity> editor = Robolectric.buildActivity(EditActivity.class, intent).setup();
        EditText editText = editor.get().findViewById(R.id.editText);
        assertEquals(shown, editText.getText().toString());
        editText.setText(typed);
        // Pausing runs EditActivity.onPause, which copies the typed text into the entry and saves
        // it; the rest only finishes the lifecycle.
        editor.pause().stop().destroy();
    }

    private Intent clickFab(MainActivity main) {
        main.findViewById(R.id.fab).performClick();
        // Robolectric records started activities instead of running them, so the test gets the
        // intent and opens the editor itself.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void newEntryStartsWithTemplateAndShowsAsNewest() throws Exception {
        Fixtures.write(dir, "template.txt", "Mood: ");
        Fixtures.write(dir, Fixtures.NEWER, "older entry");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent intent = clickFab(main.get());
        // With no "entry" extra, EditActivity takes its new-entry branch and copies the template's
        // text.
        assertFalse(intent.hasExtra("entry"));

        // Puts MainActivity in the background, as it is while the editor is on top.
        main.pause().stop();
        edit(intent, "Mood: ", "Mood: fine");
        main.restart().resume();
        // Runs posted main-looper work, so the reloaded list is shown before the asserts.
        Fixtures.idle();

        assertEquals("Mood: fine", ((TextView) main.get().findViewById(R.id.contentText)).getText().toString());
        // Three files: the template, the older entry and the one the editor created.
        assertEquals(3, dir.list().length);
    }

    @Test
    public void editWritesBackToTheSameFileOnly() throws Exception {
        Fixtures.write(dir, Fixtures.OLDER, "keep");
        Fixtures.write(dir, Fixtures.NEWER, "draft");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fixtures.menu(main).performIdentifierAction(R.id.edit, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The edit item names the shown entry, which is the newest of the two, by its file name.
        assertEquals(Fixtures.NEWER, intent.getStringExtra("entry"));

        edit(intent, "draft", "final");
        assertEquals("final", Fixtures.read(dir, Fixtures.NEWER));
        // The other entry's file is left unchanged.
        assertEquals("keep", Fixtures.read(dir, Fixtures.OLDER));
    }

    @Test
    public void templateSavedFromSettingsStartsTheNextEntry() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings);
        // Drops intents started earlier, so the next one read is the one the template preference
        // starts.
        shadowOf(settings.getApplication()).clearNextStartedActivities();
        fragment.findPreference("template").performClick();

        // The template starts empty here because no template file was written.
        edit(shadowOf(settings).getNextStartedActivity(), "", "Weather: ");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no entries yet, the edit item is hidden.
        assertFalse(Fixtures.menu(main).findItem(R.id.edit).isVisible());
        // The new entry starts with the template text just saved.
        edit(clickFab(main), "Weather: ", "Weather: sun");
    }
}
