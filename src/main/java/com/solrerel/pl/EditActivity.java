package com.solrerel.pl;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Edits one entry and writes it back when the screen is left. Without an extra a new entry is
 * created and starts with the template's text; the extra "entry" names an existing entry's file,
 * and the extra "template" edits the template itself.
 */
public class EditActivity extends AppCompatActivity {

    private EditText editText;
    private LogRepository logRepository;
    private LogEntry logEntry;
    private boolean isTemplate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        editText = findViewById(R.id.editText);
        logRepository = LogRepositoryFactory.createLogRepository(getApplication());

        Intent intent = getIntent();
        isTemplate = intent.getBooleanExtra("template", false);
        String entryName = intent.getStringExtra("entry");
        if (isTemplate) {
            logEntry = logRepository.getTemplate();
        } else if (entryName != null) {
            logEntry = logRepository.getEntryByName(entryName);
        } else {
            logEntry = logRepository.createEntry();
            logEntry.setText(logRepository.getTemplate().getText());
        }
        editText.setText(logEntry.getText());
    }

    @Override
    protected void onPause() {
        super.onPause();
        logEntry.setText(editText.getText().toString());
        if (isTemplate) {
            logRepository.updateTemplate(logEntry);
        } else {
            logRepository.updateEntry(logEntry);
        }
    }
}
