/*
 * Handles clicks on a publication row. It dismisses the keyboard and logs a "title" action with
 * the issue key. It then asks the library repository for the issue by cid and passes the result,
 * on the main thread, to IssueResultConsumer, which picks the screen to open.
 */
package app.search;

import android.view.View;

import app.catalog2.Issue;
import app.di.AppContainer;
import app.nav.Navigator;

import java.util.Objects;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class IssueClickListener implements View.OnClickListener {
    public final ArticleItemAdapter adapter;
    public final Issue issue;

    @Override
    public final void onClick(View view) {
        ArticleItemAdapter articleItemAdapter = this.adapter;
        Issue issue = this.issue;
        articleItemAdapter.adapter.searchView.clearFocusAndHideKeyboard();
        SearchAdapter searchAdapter = articleItemAdapter.adapter;
        Objects.requireNonNull(searchAdapter);
        AppContainer.getInstance().preferencesStore.logActionWithLabel(Navigator.findActivity(searchAdapter.getContext()), "title", issue.getKey());
        // Results are observed on the main thread because the consumer starts navigation.
        AppContainer.getInstance().getLibraryRepository().observeByCid(issue.cid).observeOn(AndroidSchedulers.mainThread()).subscribe(new IssueResultConsumer(searchAdapter, issue));
    }

    public IssueClickListener(ArticleItemAdapter articleItemAdapter, Issue issue) {
        this.adapter = articleItemAdapter;
        this.issue = issue;
    }
}
