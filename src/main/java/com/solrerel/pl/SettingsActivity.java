/*
 * Shows the preferences screen and, on opening, marks the first run as done and asks for external
 * storage write permission if it is not held. The custom-path switch is enabled only while that
 * permission is held: the fragment checks it when it builds its preferences, and the permission
 * answer updates it again through a static reference the fragment keeps. The saved switch and path
 * are what LogRepositoryFactory reads.
 */
package com.solrerel.pl;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.settings, new SettingsFragment())
                .commit();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        initApp();
    }

    private void initApp() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Set as soon as settings opens, whether or not anything is changed, so MainActivity
        // redirects here only once.
        editor.putBoolean("firstRun", false);
        editor.apply();
        askForExternalFilePermission();

    }

    private void askForExternalFilePermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // 1234 is only the request code matched in onRequestPermissionsResult, where the
            // answer arrives later.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1234);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1234: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Goes through the static switch reference, so onCreatePreferences must
                    // already have run.
                    SettingsFragment.enableToggleCustomPath(true);
                } else {
                    SettingsFragment.enableToggleCustomPath(false);
                    // On denial the switch is disabled and a message shown; a toggle value saved
                    // earlier is left unchanged.
                    Toast.makeText(this, getString(R.string.settings_fileExess_permission), Toast.LENGTH_LONG).show();
                }
            }
        }
    }


    public static class SettingsFragment extends PreferenceFragmentCompat {
        /**
         * Static so the activity's permission callback can reach it; it refers to the switch of
         * the most recently created fragment.
         */
        static SwitchPreferenceCompat toggleCustomPath;

        public static void enableToggleCustomPath(boolean enabled) {
            toggleCustomPath.setEnabled(enabled);
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.root_preferences, rootKey);
            // The key must match "toggleCustomPath", which LogRepositoryFactory reads.
            toggleCustomPath = findPreference("toggleCustomPath");
            if (ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                enableToggleCustomPath(false);
            } else {
                enableToggleCustomPath(true);
            }
        }
    }
}
