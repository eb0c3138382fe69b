/*
 * Click handler bound to one string value, such as a tag, that forwards it to onUserClick on the
 * callbacks given at construction.
 */
package app.channel.holder;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel;

import app.feed.listeners.IssueListCallbacks;
import app.collections.dialog.UserProfileViewHolder.UserClickListener;

public class StringClickListener implements View.OnClickListener {

    public final IssueListCallbacks listener;
    public final String tagValue;

    public StringClickListener(TagsPanel model, IssueListCallbacks listener, String tagValue) {
        this.listener = listener;
        this.tagValue = tagValue;
    }

    @Override
    public void onClick(View v) {
        final UserClickListener listener = this.listener;
        // With a null listener the click does nothing.
        if (listener != null) {
            listener.onUserClick(tagValue);
        }
    }
}
