package com.evsanor.pressreader.android.view;

import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * A link span drawn without the underline, for links inside running text (footers, terms).
 */
public class URLSpanNoUnderline extends URLSpan {

    public URLSpanNoUnderline(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }

    /**
     * Replaces every link span of the text with one that draws no underline, keeping its range
     * and flags. Text that carries no spans is left as it is.
     */
    public static void removeUnderlines(CharSequence text) {
        if (!(text instanceof Spannable)) {
            return;
        }
        Spannable spannable = (Spannable) text;
        for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            int flags = spannable.getSpanFlags(span);
            spannable.removeSpan(span);
            spannable.setSpan(new URLSpanNoUnderline(span.getURL()), start, end, flags);
        }
    }
}
