/*
 * Shows one log entry at a time, titled with the entry's formatted name and with its body styled
 * by TextViewStyler, plus toolbar buttons to step to older or newer entries, edit, delete or open
 * settings. logIndex points into logEntryList, which is reloaded from the repository on each
 * start, before each step and after a delete; each start jumps to the newest entry. render and
 * toggleShowMenuButton read both fields, so the list must be loaded first. The first run opens
 * settings.
 */
package com.solrerel.pl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

public class MainActivity extends AppCompatActivity {


    private TextView entryContent;
    /**
     * Position of the shown entry in logEntryList; -1 when the list is empty.
     */
    private Integer logIndex;
    private LogRepository logRepository;
    private List<LogEntry> logEntryList;
    private MenuItem nextButton;
    private MenuItem prevButton;
    private MenuItem deleteButton;
    private MenuItem editButton;
    private Resources res;

    private void initApp() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
        Boolean firstRun = sharedPref.getBoolean("firstRun", true);

        if (firstRun) {
            // SettingsActivity clears firstRun as soon as it opens, so this redirect happens only
            // until settings has been shown once.
            goToSettings();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initApp();

        res = this.getResources();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = findViewById(R.id.fab);
        entryContent = findViewById(R.id.contentText);
        entryContent.setMovementMethod(new ScrollingMovementMethod());

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, EditActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to this screen, so entries saved in EditActivity or a storage path
        // changed in settings are picked up, and the view jumps back to the newest entry.
        initLogRepository();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Relies on the menu resource order: previous, next, delete, edit.
        prevButton = menu.getItem(0);
        nextButton = menu.getItem(1);
        deleteButton = menu.getItem(2);
        editButton = menu.getItem(3);
        // Earlier renders skip the buttons while these fields are null, so render runs again now
        // that the items exist.
        render();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.settings:
                goToSettings();
                break;
            case R.id.prevEntry:
                previousEntry();
                break;
            case R.id.nextEntry:
                nextEntry();
                break;
            case R.id.delete:
                showDeleteCurrentEntry();
                break;
            case R.id.edit:
                // Edit is hidden while logIndex is negative, so this lookup is reached only when
                // an entry exists.
                editEntry(logEntryList.get(logIndex).getName());
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void goToSettings() {
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
    }

    private void editEntry(String entryName) {
        Intent intent = new Intent(this, EditActivity.class);
        // EditActivity gets the file name under the key "entry"; the floating button opens it
        // without this extra.
        intent.putExtra("entry", entryName);

        startActivity(intent);
    }

    DialogInterface.OnClickListener deleteDialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    deleteEntry();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    break;
            }
        }
    };

    private void deleteEntry() {
        logRepository.deleteEntry(logEntryList.get(logIndex));
        // Steps back so the entry before the deleted one is shown; deleting index 2 of 4 shows
        // index 1 of the reloaded 3.
        logIndex -= 1;
        loadEntrys();
        // after deleting the first entry, show the new first one
        if (logIndex < 0 && !logEntryList.isEmpty()) {
            logIndex = 0;
        }
        // With the list now empty, render changes only the buttons and leaves the previous title
        // and text in place.
        render();
    }

    private void showDeleteCurrentEntry() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The entry is formatted through its toString, so the dialog shows the same label as the
        // title.
        builder.setMessage(String.format(res.getString(R.string.main_dialog_delete_text), logEntryList.get(logIndex))).setPositiveButton(R.string.main_dialog_delete_yes, deleteDialogClickListener)
                .setNegativeButton(R.string.main_dialog_delete_no, deleteDialogClickListener).show();
    }

    private void nextEntry() {
        // The reload counts entries added or removed elsewhere; logIndex is kept as a position,
        // not matched by name.
        loadEntrys();
        if (logIndex < logEntryList.size() - 1) {
            logIndex += 1;
            render();
        }
    }

    private void previousEntry() {
        loadEntrys();
        if (logIndex > 0) {
            logIndex -= 1;
            render();
        }
    }

    private void initLogRepository() {
        logRepository = LogRepositoryFactory.createLogRepository(getApplication());
        loadEntrys();
        setIndexLast();
        render();
    }

    private void setIndexLast() {
        // Newest entry, since the list is sorted by timestamp name; -1 for an empty list.
        logIndex = logEntryList.size() - 1;
    }

    private void loadEntrys() {
        logEntryList = logRepository.listEntrys();
    }

    private void render() {
        toggleShowMenuButton();
        if (!logEntryList.isEmpty()) {
            getSupportActionBar().setTitle(logEntryList.get(logIndex).toString());
            entryContent.setText(logEntryList.get(logIndex).getText());
            // Styling runs after setText because it reads the TextView's current text.
            TextViewStyler textViewStyler = new TextViewStyler();
            textViewStyler.styleTextView(entryContent);
        }
    }

    private void toggleShowMenuButton() {
        // Menu items are null until onCreateOptionsMenu has run.
        if (nextButton != null && prevButton != null) {
            nextButton.setEnabled(true);
            prevButton.setEnabled(true);
            nextButton.setIcon(R.drawable.ic_next);
            prevButton.setIcon(R.drawable.ic_prev);
            // With one entry, index 0 disables both arrows; with an empty list, -1 equals size - 1
            // and also disables both.
            if (logIndex == logEntryList.size() - 1) {
                nextButton.setEnabled(false);
                nextButton.setIcon(R.drawable.ic_empty);
            }
            if (logIndex <= 0) {
                prevButton.setEnabled(false);
                prevButton.setIcon(R.drawable.ic_empty);
            }
        }
        if (editButton != null && deleteButton != null) {
            editButton.setVisible(true);
            deleteButton.setVisible(true);
            // Edit and delete are hidden only when there is no entry to act on.
            if (logIndex < 0) {
                editButton.setVisible(false);
                deleteButton.setVisible(false);
            }
        }

    }
}
