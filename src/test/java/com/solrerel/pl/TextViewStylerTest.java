/*
 * Runs TextViewStyler on plain strings and lists the resulting size spans, marking those with a
 * bold span at their start. A line counts when a newline follows it; a text with no heading marks
 * gets no spans.
 */
package com.solrerel.pl;

import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TextViewStylerTest {

    /** Each size span as "start-end size", with " bold" where a bold span starts there too. */
    private String styled(String plain) {
        TextView textView = new TextView(RuntimeEnvironment.getApplication());
        textView.setText(plain);
        new TextViewStyler().styleTextView(textView);
        StringBuilder out = new StringBuilder();
        // With no spans applied, the text isn't Spanned and the result is empty.
        if (!(textView.getText() instanceof Spanned)) {
            return out.toString();
        }
        Spanned text = (Spanned) textView.getText();
        for (RelativeSizeSpan span : text.getSpans(0, text.length(), RelativeSizeSpan.class)) {
            int start = text.getSpanStart(span);
            // Bold means a StyleSpan covers the span's first character.
            boolean bold = text.getSpans(start, start + 1, StyleSpan.class).length > 0;
            out.append(start).append('-').append(text.getSpanEnd(span)).append(' ')
                    .append(span.getSizeChange()).append(bold ? " bold;" : ";");
        }
        return out.toString();
    }

    @Test
    public void titleHeadingsAndListLinesAreStyledUpToTheirNewline() {
        // Trace: "# Title" gets 0-7 at 1.5, bold. Later spans start on the newline before their
        // line: 7-14 covers "\n## Sub" at 1.2, bold, and 14-21 covers "\n- item" at 1.0. "# last"
        // has no newline after it and gets none.
        assertEquals("0-7 1.5 bold;7-14 1.2 bold;14-21 1.0;",
                styled("# Title\n## Sub\n- item\n# last"));
    }

    @Test
    public void textWithoutHashOrTooShortStaysPlain() {
        // List lines with no "#" in the text stay plain, and so does a lone "# a" without a
        // newline.
        assertEquals("", styled("- one\n- two\n"));
        assertEquals("", styled("# a"));
    }
}
