/*
 * Success callback that receives a link string, set up by LoadCommentsConsumer for one comment. It
 * opens the share flow for the link from the activity behind the thread view, then logs a content
 * tap of type Comment with the thread's display title.
 */
package app.feed.comments;

import android.app.Activity;

import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

import app.analytics2.EventTracker;
import app.di.AppContainer;
import app.nav.Navigator;
import app.view.util.AppUtils;

import io.reactivex.functions.Consumer;

public final class CommentPostedConsumer implements Consumer<String> {
    public final BaseCommentsThreadView threadView;

    public CommentPostedConsumer(BaseCommentsThreadView threadView) {
        this.threadView = threadView;
    }

    @Override
    public final void accept(String str) {
        BaseCommentsThreadView this_ = threadView;
        final Activity findActivity = Navigator.findActivity(this_.getContext());
        AppUtils.shareLink(findActivity, "", str);
        AppContainer.getInstance().preferencesStore.logContentTap(EventTracker.ContentType.Comment, this_.threadModel.getDisplayTitle());
    }
}
