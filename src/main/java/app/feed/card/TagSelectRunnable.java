/*
 * When run, reports the stored tag to the tags panel's click listener. The listener is read at run
 * time, so whichever one is set then gets the tag; if none is set, the tag is dropped.
 */
package app.feed.card;

import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel;

import app.issue.layout.Tag;

public final class TagSelectRunnable implements Runnable {
    public final TagsPanel tagsPanel;
    public final Tag tag;

    @Override
    public final void run() {
        TagsPanel tagsPanel = this.tagsPanel;
        Tag tag = this.tag;
        TagsPanel.OnTagClickListener onTagClickListener = tagsPanel.listener;
        if (onTagClickListener != null) {
            onTagClickListener.onTagSelected(tag);
        }
    }

    public TagSelectRunnable(TagsPanel tagsPanel, Tag tag) {
        this.tagsPanel = tagsPanel;
        this.tag = tag;
    }
}
