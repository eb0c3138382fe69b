/*
 * Callback contract that adds opening an article and setting a reminder, both tagged with a
 * section type, to IssueListCallbacks.
 */
package app.feed.listeners;

import android.view.View;

import app.feed.item.model.SectionHeaderItem.SectionType;

import java.util.Date;

public interface ArticleActionListener extends IssueListCallbacks {
    void openArticle(SectionType sectionType, View view);

    void setReminder(SectionType sectionType, View view, String str, String str2, Date date);
}
