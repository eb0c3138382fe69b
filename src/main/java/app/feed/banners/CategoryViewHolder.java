/*
 * Feed view holder for a row of categories: the full bind casts the feed item to
 * HubCategoriesItem, so any other item type throws ClassCastException, then loads that item's
 * categories and title into the CategoriesView.
 */
package app.feed.banners;

import android.view.View;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.view.CategoriesView;

import app.articles.webbridge.ArticleHtmlController;
import app.feed.card.PageSelector;
import app.channel.holder.ArticleViewHolder;
import app.feed.listeners.IssueListCallbacks;
import app.feed.item.model.FeedItem;
import app.feed.item.model.HubCategoriesItem;

public final class CategoryViewHolder extends ArticleViewHolder {

  public final CategoriesView categoriesView;

  public CategoryViewHolder(View itemView, CategoriesView categoriesView) {
    super(itemView);
    this.categoriesView = categoriesView;
  }

  @Override
  public void bind() {
    // no-op
  }

  @Override
  public void bind(Service service, FeedItem feedItem, IssueListCallbacks listener, app.pageslider.filter.ImageLoader imageLoader, PageSelector articlePreviewLayoutManager, ArticleHtmlController.ViewMode mode) {
    HubCategoriesItem model = ((HubCategoriesItem) feedItem);
    categoriesView.loadCategories(model.categories, model.title);
    // A new listener is set on each bind, so a recycled holder reports selections to the callbacks
    // passed last.
    categoriesView.setListener(new CategoryClickListener(listener));
  }
}
