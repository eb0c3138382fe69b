/*
 * Restores the home feed's scroll position. A pending article to jump to takes priority over a
 * saved position and offset. The pending article id is always cleared after use, but the saved
 * position is cleared only once it has been applied.
 */
package app.feed.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evsanor.pressreader.android.reading.nativeflow.flows.HomeFeedView;

import app.issue.layout.Article;

public final class HomeFeedScrollTask implements Runnable {

    public final HomeFeedView homeFeedView;

    @Override
    public final void run() {
        HomeFeedView view = this.homeFeedView;
        LinearLayoutManager layoutManager = (LinearLayoutManager) view.recyclerView.getLayoutManager();
        if (!view.scrollArticleId.equals("")) {

            // A stub article carrying only the title is used to look up the position
            Article pinHackArt = new Article();
            pinHackArt.displayTitle = view.scrollArticleId;
            // indexOfArticle is given a bare Article with only the display title set; a result of
            // 0 leaves the list where it is.
            int position = view.flowAdapter.indexOfArticle(pinHackArt);
            if (position != 0 && layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
            view.scrollArticleId = "";
        } else {
            int savedPosition = view.scrollPosition;
            // A saved position of -1 means none; a position at or beyond the current item count is
            // left in place for a later run.
            if (savedPosition != -1 && savedPosition < view.flowAdapter.getItemCount()) {
                if (layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(view.scrollPosition, view.scrollOffset);
                }
                view.scrollPosition = -1;
                view.scrollOffset = 0;
            }
        }
    }

    public HomeFeedScrollTask(HomeFeedView homeFeedView) {
        this.homeFeedView = homeFeedView;
    }
}
