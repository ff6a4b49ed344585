/*
 * Declares storage for log entries: create, list, look up by name, update and delete them, plus
 * read and replace one separate template entry.
 */
package com.solrerel.pl;

import java.util.List;

public interface LogRepository {

    LogEntry createEntry();

    List<LogEntry> listEntrys();

    LogEntry getEntryByName(String name);

    void updateEntry(LogEntry logEntry);

    void deleteEntry(LogEntry logEntry);

    void updateTemplate(LogEntry logEntry);

    LogEntry getTemplate();


}
