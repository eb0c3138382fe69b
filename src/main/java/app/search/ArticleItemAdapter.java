/*
 * List entry for a publication issue found by search. It puts the issue title into a
 * SearchPublicationItemView, plus the issue date formatted with the supplied SimpleDateFormat when
 * one exists. It also attaches a click listener that looks the issue up and opens it.
 */
package app.search;

import android.view.View;

import app.catalog2.Issue;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ArticleItemAdapter extends SearchAdapter.Item {
    public final SearchAdapter adapter;
    public final SimpleDateFormat dateFormat;

    public ArticleItemAdapter(SearchAdapter searchAdapter, Object obj, SearchAdapter.ItemType itemType, SimpleDateFormat simpleDateFormat) {
        searchAdapter.super(obj, itemType);
        this.adapter = searchAdapter;
        this.dateFormat = simpleDateFormat;
    }

    @Override // app.search.SearchAdapter.Item
    public View bindView(View view) {
        // A recycled view is cast directly, so only views this item type created may be passed
        // back. A null view means a fresh one is inflated.
        SearchPublicationItemView searchPublicationItemView = (SearchPublicationItemView) view;
        if (searchPublicationItemView == null) {
            searchPublicationItemView = new SearchPublicationItemView(this.adapter.getContext(), null);
        }
        Issue issue = (Issue) this.payload;
        searchPublicationItemView.titleView.setText(issue.title);
        searchPublicationItemView.setOnClickListener(new IssueClickListener(this, issue));
        Date date = issue.issueDate;
        // Visibility is set in both branches because a recycled view may come from a row in the
        // other state.
        if (date != null) {
            searchPublicationItemView.descriptionView.setText(this.dateFormat.format(date));
            searchPublicationItemView.descriptionView.setVisibility(View.VISIBLE);
        } else {
            searchPublicationItemView.descriptionView.setVisibility(View.GONE);
        }
        return searchPublicationItemView;
    }
}
