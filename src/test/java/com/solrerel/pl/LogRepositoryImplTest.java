/*
 * Checks which files LogRepositoryImpl lists and their order, using a JUnit temporary folder. Only
 * files named like the fixtures are listed, oldest first. A folder that doesn't exist gives an
 * empty list.
 */
package com.solrerel.pl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LogRepositoryImplTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void listsOnlyDateNamedFilesOldestFirst() throws Exception {
        File dir = folder.getRoot();
        // The newer file is written first, so the expected order can't come from write order.
        Fixtures.write(dir, Fixtures.NEWER, "b");
        Fixtures.write(dir, Fixtures.OLDER, "a");
        // The template, a shorter digit name and a name without ".txt" must all be skipped.
        for (String other : new String[]{"template.txt", "2026121509.txt", "notes"}) {
            Fixtures.write(dir, other, "x");
        }
        List<String> names = new ArrayList<>();
        for (LogEntry entry : new LogRepositoryImpl(dir.getPath()).listEntrys()) {
            names.add(entry.getName());
        }
        assertEquals(List.of(Fixtures.OLDER, Fixtures.NEWER), names);
        // A missing folder yields an empty list rather than an error.
        assertTrue(new LogRepositoryImpl(new File(dir, "missing").getPath()).listEntrys().isEmpty());
    }
}
