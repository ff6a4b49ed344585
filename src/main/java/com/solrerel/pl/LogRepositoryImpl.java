/*
 * Keeps each entry as a plain text file in one directory, named by its creation time to the
 * millisecond plus ".txt"; the template is the file template.txt in the same directory. Listing
 * reads the files whose names start with a twelve-digit timestamp and sorts them by name. Read and
 * write errors are printed to standard error and give empty or unchanged content instead of an
 * exception.
 */
package com.solrerel.pl;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LogRepositoryImpl implements LogRepository {

  private final String DIR_PATH;

  LogRepositoryImpl(String DIR_PATH) {
    this.DIR_PATH = DIR_PATH;
  }

  public LogEntry createEntry() {
    // The file is written at once with empty text, so it appears in the next listing.
    LogEntry logEntry = new LogEntry(generateFilename());

    writeToFilesystem(logEntry);
    return logEntry;
  }

  private LogEntry readTemplateFile() {
    File file = new File(DIR_PATH + "/template.txt");
    String content = getFileContent(file);
    return new LogEntry("template.txt", content);
  }

  private String generateFilename() {
    // Seventeen digits; the first twelve are what LogEntry parses for its label.
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
    return format.format(new Date()) + ".txt";
  }

  /**
   * Replaces the whole file, and makes the directory first if it is missing. Other failures are
   * only printed; the caller is not told.
   */
  private void writeToFilesystem(LogEntry logEntry) {
    try {
      new File(DIR_PATH).mkdirs();
      File file = new File(DIR_PATH, logEntry.getName());
      FileOutputStream fout = new FileOutputStream(file);
      // Uses the platform default charset, as does the FileReader in getFileContent.
      OutputStreamWriter ow = new OutputStreamWriter(fout);
      BufferedWriter buf = new BufferedWriter(ow);
      buf.write(logEntry.getText());
      buf.flush();
      buf.close();
    } catch (FileNotFoundException e) {
      System.err.println(e.toString());
    } catch (IOException e) {
      System.err.println(e.toString());
    }
  }

  public List<LogEntry> listEntrys() {
    return readAllFiles();
  }

  public LogEntry getEntryByName(String name) {
    // A missing or unreadable file gives an entry with empty text rather than null.
    return new LogEntry(name, getFileContent(new File(DIR_PATH + "/" + name)));
  }

  private List<LogEntry> readAllFiles() {
    List<LogEntry> list = new ArrayList<>();
    File targetDirectory = new File(DIR_PATH);
    // listFiles returns null when the directory does not exist or cannot be read, which leaves the
    // list empty.
    File[] files = targetDirectory.listFiles();
    if (files != null) {
      for (File file : files) {
        LogEntry logEntry = new LogEntry(file.getName(), getFileContent(file));
        // The content is read before the name check, so skipped files are read too.
        if (!logEntry.isNotDateName())
          list.add(logEntry);
      }
    }
    Collections.sort(list);
    return list;
  }

  private String getFileContent(File file) {
    StringBuilder text = new StringBuilder();
    try {
      BufferedReader brfr = new BufferedReader(new FileReader(file));
      String line;
      while ((line = brfr.readLine()) != null) {
        // Lines are joined with "\n" and the final one removed, so CRLF endings become LF and one
        // trailing newline in the file is lost.
        text.append(line);
        text.append("\n");
      }
      if (text.length() > 0) {
        text.deleteCharAt(text.length() - 1);
      }
      brfr.close();
    } catch (IOException e) {
      System.err.println(e.toString());
    }
    return text.toString();
  }

  public void deleteEntry(LogEntry logEntry) {
    File file = new File(DIR_PATH + "/" + logEntry.getName());
    file.delete();
  }

  public void updateTemplate(LogEntry templateFile) {
    // Only the text is taken; the name is forced to template.txt whatever the caller passed.
    updateEntry(new LogEntry("template.txt", templateFile.getText()));
  }

  public LogEntry getTemplate() {
    return readTemplateFile();
  }

  @Override
  public void updateEntry(LogEntry logEntry) {
    writeToFilesystem(logEntry);
  }
}
