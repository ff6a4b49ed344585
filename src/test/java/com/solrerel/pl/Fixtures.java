package com.solrerel.pl;

import android.os.Looper;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/** Entry files on disk, MainActivity's menu, and the factory's cached repository dropped between tests. */
final class Fixtures {

    static final String OLDEST = "20261213070000000.txt";
    static final String OLDER = "20261214080000000.txt";
    static final String NEWER = "20261215093000000.txt";

    static void resetRepository() throws ReflectiveOperationException {
        Field field = LogRepositoryFactory.class.getDeclaredField("logRepository");
        field.setAccessible(true);
        field.set(null, null);
    }

    static void write(File dir, String name, String text) throws IOException {
        Files.writeString(new File(dir, name).toPath(), text);
    }

    static String read(File dir, String name) throws IOException {
        return Files.readString(new File(dir, name).toPath());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MainActivity's menu, which lives in its Toolbar once the main looper has run. */
    static Menu menu(MainActivity main) {
        idle();
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
    }
}
