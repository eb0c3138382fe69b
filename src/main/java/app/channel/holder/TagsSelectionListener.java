/*
 * Turns a tag tapped in a TagsPanel into a new HomeFeedSection for that tag and asks the callbacks
 * to show it; each tap creates a fresh section.
 */
package app.channel.holder;

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel;

import app.feed.listeners.IssueListCallbacks;
import app.issue.layout.Tag;

public final class TagsSelectionListener implements TagsPanel.OnTagClickListener {
    public final IssueListCallbacks listener;

    public TagsSelectionListener(IssueListCallbacks listener) {
        this.listener = listener;
    }

    @Override
    public final void onTagSelected(Tag tag) {
        listener.showSection(new HomeFeedSection(tag));
    }
}
