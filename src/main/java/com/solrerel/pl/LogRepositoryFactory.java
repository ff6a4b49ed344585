/*
 * Builds the shared LogRepository from the saved settings and caches it in static fields,
 * rebuilding it only when the custom-path switch or the path text differs from the last call. With
 * the switch on and a non-empty path, entries live at that path under external storage; otherwise
 * they live in the app's private files directory.
 */
package com.solrerel.pl;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Environment;

import androidx.preference.PreferenceManager;

class LogRepositoryFactory {

	private static LogRepository logRepository;
	private static  String path;
	private static Boolean toggleCustomPath;

	static LogRepository createLogRepository(Application application) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(application.getApplicationContext());
		boolean sp_toggleCustomPath = sharedPref.getBoolean("toggleCustomPath", false);
		String sp_path = sharedPref.getString("path", "");

		// The null check comes first, so on the first call the comparisons never see the
		// still-null cached path and flag.
		if (logRepository == null || !sp_path.contentEquals(path) || sp_toggleCustomPath != toggleCustomPath) {
			toggleCustomPath = sp_toggleCustomPath;
			path =  sp_path;
			String dirPath;
			if (toggleCustomPath && path != null && !path.isEmpty()) {
				String customPath = path;
				// Ensures one leading slash and drops one trailing slash, so "logs/" becomes
				// "/logs" and appends cleanly to the storage root.
				if (customPath.charAt(0) != '/') {
					customPath = '/' + customPath;
				}
				if (customPath.charAt(customPath.length() -1) == '/'){
					customPath = customPath.substring(0, customPath.length() -1);
				}

				dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + customPath;
			} else {
				dirPath = application.getApplicationContext().getFilesDir().getAbsolutePath();
			}
			logRepository = new LogRepositoryImpl(dirPath);
		}
		return logRepository;
	}
}
