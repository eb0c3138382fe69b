package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out an article's text views one below the other and lets the reader select whole views
 * of it: a selected view's text is highlighted, and the selected texts can be read back.
 */
public class ArticleText extends LinearLayout {
    /**
     * Background colour of selected text.
     */
    public static final int selectionColor = 0x6633b5e5;

    public TextView titleText;
    public TextView subtitleText;
    public TextView authorText;
    public TextView captionText;
    public Listener listener;

    /**
     * The selected views, in the order they were selected.
     */
    private final List<TextView> selection = new ArrayList<>();

    /**
     * Told about the article's text; the view it belongs to implements it.
     */
    public interface Listener {
    }

    public ArticleText(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ArticleText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ArticleText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
    }

    public final String getString(int resId) {
        return getContext().getString(resId);
    }

    /**
     * Selects the whole text of the view; a null or empty view is skipped.
     */
    public void selectAllText(TextView textView) {
        if (textView == null || TextUtils.isEmpty(textView.getText()) || selection.contains(textView)) {
            return;
        }
        Spannable text = new SpannableString(textView.getText());
        text.setSpan(new BackgroundColorSpan(selectionColor), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(text);
        selection.add(textView);
    }

    /**
     * Selects the pressed view.
     */
    public void highlight(TextView textView) {
        selectAllText(textView);
    }

    /**
     * Removes every highlight.
     */
    public void clearSelection() {
        for (TextView textView : selection) {
            Spannable text = new SpannableString(textView.getText());
            for (BackgroundColorSpan span : text.getSpans(0, text.length(), BackgroundColorSpan.class)) {
                text.removeSpan(span);
            }
            textView.setText(text);
        }
        selection.clear();
    }

    /**
     * The selected texts, one paragraph each, in selection order.
     */
    public static String getSelectedText(ArticleText articleText) {
        StringBuilder text = new StringBuilder();
        for (TextView textView : articleText.selection) {
            if (text.length() > 0) {
                text.append("\n\n");
            }
            text.append(textView.getText().toString());
        }
        return text.toString();
    }
}
