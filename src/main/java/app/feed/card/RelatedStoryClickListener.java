/*
 * On click, asks the story action listener to open the context menu for the stored article,
 * passing the clicked view with it. The article is bound at construction, so each related story
 * needs its own instance.
 */
package app.feed.card;

import android.view.View;

import app.issue.layout.Article;

import com.evsanor.pressreader.android.reading.nativeflow.views.RelatedStoriesView;

public final class RelatedStoryClickListener implements View.OnClickListener {
    public final RelatedStoriesView.OnStoryActionListener listener;
    public final Article article;

    @Override
    public final void onClick(View view) {
        RelatedStoriesView.OnStoryActionListener onStoryActionListener = this.listener;
        Article article = this.article;
        int n = RelatedStoriesView.INITIAL_INDEX;
        onStoryActionListener.onStoryContextMenu(article, view);
    }

    public RelatedStoryClickListener(RelatedStoriesView.OnStoryActionListener onStoryActionListener, Article article) {
        this.listener = onStoryActionListener;
        this.article = article;
    }
}
