/*
 * Forwards a debounced click to the callbacks' showOptionsMenu for the article fixed at
 * construction, passing the clicked view along.
 */
package app.channel.holder;

import android.view.View;

import app.feed.listeners.IssueListCallbacks;
import app.issue.layout.Article;
import app.ui.DebouncedClickListener;

public final class ArticleLinkClickListener extends DebouncedClickListener {
  public final IssueListCallbacks callbacks;
  public final Article article;

  public ArticleLinkClickListener(IssueListCallbacks callbacks, Article article) {
    this.callbacks = callbacks;
    this.article = article;
  }

  @Override
  public void onDebouncedClick(View v) {
    this.callbacks.showOptionsMenu(article, v);
  }
}
