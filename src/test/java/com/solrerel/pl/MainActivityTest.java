/*
 * Tests MainActivity over three entry files in the private folder, the newest holding heading
 * lines. Each test starts the activity and takes its toolbar menu. It then checks the title and
 * styled text shown, stepping with prev and next, and the delete dialog. click and answerDelete
 * run the main looper after each action so queued UI updates land before the asserts.
 */
package com.solrerel.pl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading, browsing and deleting entries from MainActivity's menu. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final File dir = RuntimeEnvironment.getApplication().getFilesDir();
    private MainActivity main;
    private Menu menu;

    @Before
    public void setUp() throws Exception {
        Fixtures.resetRepository();
        Fixtures.write(dir, Fixtures.OLDEST, "first");
        Fixtures.write(dir, Fixtures.OLDER, "second");
        Fixtures.write(dir, Fixtures.NEWER, "# Today\n## Morning\nrain\n");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu = Fixtures.menu(main);
    }

    private String title() {
        return main.getSupportActionBar().getTitle().toString();
    }

    private String text() {
        return ((TextView) main.findViewById(R.id.contentText)).getText().toString();
    }

    private void click(int id) {
        menu.performIdentifierAction(id, 0);
        Fixtures.idle();
    }

    private void answerDelete(int button) {
        click(R.id.delete);
        // Presses the given button on the confirmation dialog that the delete item opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        Fixtures.idle();
    }

    /**
     * An item at either end of the list must be disabled and show the ic_empty icon; anywhere else
     * it is enabled with another icon.
     */
    private void assertEnd(MenuItem item, boolean atEnd) {
        assertEquals(!atEnd, item.isEnabled());
        assertEquals(atEnd, shadowOf(item.getIcon()).getCreatedFromResId() == R.drawable.ic_empty);
    }

    @Test
    public void readShowsNewestEntryStyled() {
        assertEquals("Tue 15.12 09:30 ", title());
        // The trailing newline of the file is not shown.
        assertEquals("# Today\n## Morning\nrain", text());
        Spanned shown = (Spanned) ((TextView) main.findViewById(R.id.contentText)).getText();
        RelativeSizeSpan[] sizes = shown.getSpans(0, shown.length(), RelativeSizeSpan.class);
        // Two size spans, one each for the "# Today" and "## Morning" lines.
        assertEquals(2, sizes.length);
    }

    @Test
    public void browseStepsThroughEntriesAndBlanksTheEnds() {
        MenuItem prev = menu.findItem(R.id.prevEntry);
        MenuItem next = menu.findItem(R.id.nextEntry);
        // The screen opens on the newest entry, so next is at its end.
        assertEnd(next, true);
        assertEnd(prev, false);

        click(R.id.prevEntry);
        // Two steps back from the newest reach the oldest of the three.
        click(R.id.prevEntry);
        assertEquals("Sun 13.12 07:00 ", title());
        assertEquals("first", text());
        assertEnd(prev, true);
        assertEnd(next, false);

        click(R.id.nextEntry);
        assertEquals("Mon 14.12 08:00 ", title());
        assertEnd(prev, false);
    }

    @Test
    public void deleteAsksThenShowsPreviousOrNewFirstEntry() {
        click(R.id.delete);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog message names the entry by the same title the toolbar shows.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("Tue 15.12 09:30 "));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Answering no leaves the file in place.
        assertTrue(new File(dir, Fixtures.NEWER).exists());

        answerDelete(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(dir, Fixtures.NEWER).exists());
        // After the newest is deleted, the one before it is shown.
        assertEquals("second", text());

        click(R.id.prevEntry);
        answerDelete(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(dir, Fixtures.OLDEST).exists());
        // Deleting the oldest while it is shown moves to "second", now the first entry.
        assertEquals("second", text());

        answerDelete(DialogInterface.BUTTON_POSITIVE);
        // Once the last entry is gone, edit and delete are hidden.
        assertFalse(menu.findItem(R.id.edit).isVisible());
        assertFalse(menu.findItem(R.id.delete).isVisible());
    }
}
