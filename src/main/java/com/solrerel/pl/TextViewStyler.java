/*
 * Adds markdown-like styling to a TextView's current text: a "# " line at the very start and later
 * "# " lines are bold at 1.5 times size, "## " lines bold at 1.2 times, and "- " lines only
 * recoloured. The text is first switched to spannable form, then each pass reads the view's text,
 * adds spans and sets it back. A styled line must end with a newline; the last line of the text is
 * left plain.
 */
package com.solrerel.pl;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

public class TextViewStyler {

  public void styleTextView(TextView textView) {

    // check for basic length
    String str = textView.getText().toString();
    if (!str.contains("#") || str.length() < 5) {
      return;
    }

    // modify the text
    textView.setText(textView.getText(), TextView.BufferType.SPANNABLE);
    // title
    changeTitleLineInView(textView, "# ", Color.BLACK, 1.5f);
    changeLineInView(textView, "\n# ", Color.BLACK, 1.5f, true);
    // "\n# " does not match "\n## " lines because their third characters differ.
    changeLineInView(textView, "\n## ", Color.BLACK, 1.2f, true);
    changeLineInView(textView, "\n- ", Color.BLACK, 1.0f, false);
  }

  private void changeLineInView(TextView textView, String key, int color, float sizeFactor, Boolean highlight) {

    String str = textView.getText().toString();
    Spannable sp = (Spannable) textView.getText();

    int index = 0;
    int st;
    int en;
    do {
      // The first search starts at -1, which indexOf treats as 0; later searches start one before
      // the last newline, so a key whose leading "\n" is that same newline is still found and
      // consecutive styled lines are all caught.
      st = str.indexOf(key, index - 1);
      en = str.indexOf("\n", st + 1);
      if (st >= 0 && en >= 0) {
        if (en > st) {
          sp.setSpan(new ForegroundColorSpan(color), st, en, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          sp.setSpan(new RelativeSizeSpan(sizeFactor), st, en, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          if (highlight) {
            sp.setSpan(new StyleSpan(Typeface.BOLD), st, en, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          }
        }
      }
      // increase counter
      index = en;
    } while (st >= 0 && en >= 0);

    textView.setText(sp);
  }

  private void changeTitleLineInView(TextView textView, String key, int color, float sizeFactor) {

    String str = textView.getText().toString();
    Spannable sp = (Spannable) textView.getText();

    // Only the first key.length() characters are searched, so st is 0 when the text opens with "#
    // " and -1 otherwise; the caller has already checked for at least five characters.
    int st = str.substring(0, key.length()).indexOf(key, -1);
    int en = str.indexOf("\n", st + 1);
    if (st >= 0 && en > st) {
      sp.setSpan(new ForegroundColorSpan(color), st, en, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      sp.setSpan(new RelativeSizeSpan(sizeFactor), st, en, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      sp.setSpan(new StyleSpan(Typeface.BOLD), st, en, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    textView.setText(sp);
  }
}
