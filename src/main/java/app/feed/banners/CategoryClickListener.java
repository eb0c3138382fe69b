/*
 * Adapts the categories view's selection callback to the feed callbacks: a selected category is
 * passed to openIssue, and the NewspaperFilter that comes with it is dropped.
 */
package app.feed.banners;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.CategoriesView;

import app.catalog2.Category;
import app.feed.listeners.IssueListCallbacks;

public final class CategoryClickListener implements CategoriesView.CategoriesListener {

  public final IssueListCallbacks presenter;

  public CategoryClickListener(IssueListCallbacks presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onCategorySelected(Category category, NewspaperFilter newspaperFilter) {
    presenter.openIssue(category);
  }
}
