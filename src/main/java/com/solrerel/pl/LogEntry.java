/*
 * Holds one log entry's file name and text, and turns a name that starts with a twelve-digit
 * timestamp into a weekday, date and time label for display. Entries sort by name ignoring case,
 * so timestamp names of equal length sort oldest first.
 */
package com.solrerel.pl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class LogEntry implements Comparable<LogEntry> {
  private final String name;
  private String text;

  LogEntry(String name, String text) {
    this.name = name;
    this.text = text;
  }

  LogEntry(String name) {
    this.name = name;
    this.text = "";
  }

  String getName() {
    return name;
  }

  String getText() {
    return text;
  }

  void setText(String text) {
    this.text = text;
  }

  @Override
  public String toString() {
    if (isNotDateName()) {
      return name;
    }
    // Only the first twelve characters are parsed, as year, month, day, hour and minute; any later
    // seconds or milliseconds in the name are ignored.
    SimpleDateFormat oldFormat = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());
    SimpleDateFormat newFormat = new SimpleDateFormat("E dd.MM HH:mm ", Locale.getDefault());

    try {
      Date date = oldFormat.parse(name.substring(0, 12));
      if (date == null)
        return name;
      return newFormat.format(date);
    } catch (ParseException e) {
      e.printStackTrace();
      return name;
    }
  }

  @Override
  public int compareTo(LogEntry o) {
    return name.compareToIgnoreCase(o.getName());
  }

  /**
   * True when the name is shorter than twelve characters or its first twelve are not an optional
   * minus followed by digits; readAllFiles uses this to skip files such as template.txt.
   */
  boolean isNotDateName() {
    if (name.length() < "yyyyMMddHHmm".length()) {
      return true;
    }
    String date = name.substring(0, "yyyyMMddHHmm".length());
    return !date.matches("-?\\d+");
  }
}
