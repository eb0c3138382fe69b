/*
 * Receives the library lookup for a clicked issue and navigates. An empty result does nothing. An
 * issue with supplements opens a selection screen, given the search title and cid. Any other issue
 * opens directly, with its date formatted as yyyyMMdd. Both paths pass request code 511.
 */
package app.search;

import android.content.Intent;

import app.catalog2.Issue;
import app.di.AppContainer;
import app.dialog.Optional;
import app.nav.Navigator;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;
import io.reactivex.functions.Consumer;

public final class IssueResultConsumer implements Consumer<Optional<Issue>> {
    public final SearchAdapter adapter;
    public final Issue issue;

    @Override
    public final void accept(Optional<Issue> optional) {
        SearchAdapter searchAdapter = this.adapter;
        Issue issue = this.issue;
        Objects.requireNonNull(searchAdapter);
        // The clicked issue supplies title and cid for the supplement screen. The loaded issue
        // supplies cid and date for the direct open.
        Issue loaded = optional.value;
        if (loaded != null) {
            // Issues with supplements open a selection screen; others open the issue directly
            if (loaded.supplementCount > 0) {
                Intent intent = new Intent();
                intent.putExtra("search_text", issue.title);
                intent.putExtra("issue_cid", issue.cid);
                intent.putExtra("requestForResult", 511);
                AppContainer.getInstance().getHostConfig().openClassWithIntent(Navigator.findRouter(searchAdapter.getContext()), intent);
                return;
            }
            // The US locale makes the result eight ASCII digits (year, month, day) on any device
            // locale. issueDate must be non-null here, or format throws.
            String date = new SimpleDateFormat("yyyyMMdd", Locale.US).format(loaded.issueDate);
            AppContainer.getInstance().getHostConfig().openNewOrder(Navigator.findRouter(searchAdapter.getContext()), loaded.cid, null, date, 511);
        }
    }

    public IssueResultConsumer(SearchAdapter searchAdapter, Issue issue) {
        this.adapter = searchAdapter;
        this.issue = issue;
    }
}
