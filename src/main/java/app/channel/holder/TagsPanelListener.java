/*
 * Turns a tag selected in a TagsPanel into a section view. It wraps the tag in a new
 * HomeFeedSection and passes that to the callbacks' showSection.
 */
package app.channel.holder;

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel;

import app.feed.listeners.IssueListCallbacks;
import app.issue.layout.Tag;

public final class TagsPanelListener implements TagsPanel.OnTagClickListener {
    public final IssueListCallbacks callbacks;

    public TagsPanelListener(IssueListCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public final void onTagSelected(Tag tag) {
        callbacks.showSection(new HomeFeedSection(tag));
    }
}
