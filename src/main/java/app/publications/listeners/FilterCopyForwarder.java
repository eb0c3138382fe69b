/*
 * Handles a custom category tap by rebuilding the received filter field by field into a new
 * NewspaperFilter. It then passes that new filter, with the tapped category, to the publications
 * filter view's listener. The listener never receives the adapter's own filter instance.
 */
package app.publications.listeners;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;

import app.catalog2.Category;
import app.catalog2.Country;
import app.catalog2.Issue;
import app.catalog2.Language;
import app.hub.adapters.CustomCategoryAdapter;

import java.util.List;
import java.util.Objects;

public final class FilterCopyForwarder implements CustomCategoryAdapter.CustomCategoryListener {
    public final PublicationsFilterView view;

    public FilterCopyForwarder(PublicationsFilterView publicationsFilterView) {
        this.view = publicationsFilterView;
    }

    // Forwards a copy of the filter to the view's listener.
    @Override
    public void onCategoryClick(Category category, NewspaperFilter newspaperFilter) {
        Objects.requireNonNull(category, "category");
        Objects.requireNonNull(newspaperFilter, "filter");
        Category filterCategory = newspaperFilter.category;
        NewspaperFilter.FilterMode mode = newspaperFilter.mode;
        String title = newspaperFilter.title;
        NewspaperFilter.SortType sort = newspaperFilter.sort;
        String path = newspaperFilter.path;
        int maxCount = newspaperFilter.maxCount;
        Issue.IssueType type = newspaperFilter.type;
        Country country = newspaperFilter.country;
        Category region = newspaperFilter.region;
        Language language = newspaperFilter.language;
        String group = newspaperFilter.group;
        boolean groupData = newspaperFilter.groupData;
        String filterKeyword = newspaperFilter.filterKeyword;
        String cid = newspaperFilter.cid;
        Issue parentItem = newspaperFilter.parentItem;
        boolean skipSupplements = newspaperFilter.skipSupplements;
        boolean filterSupplements = newspaperFilter.filterSupplements;
        boolean skipSupplementsSelection = newspaperFilter.skipSupplementsSelection;
        int index = newspaperFilter.index;
        int expectedCount = newspaperFilter.expectedCount;
        boolean addSupplementCount = newspaperFilter.addSupplementCount;
        String titleCategory = newspaperFilter.titleCategory;
        boolean allowDisplayFilterPanel = newspaperFilter.allowDisplayFilterPanel;
        boolean fillCountries = newspaperFilter.fillCountries;
        Integer skipCount = newspaperFilter.skipCount;
        List<String> cidList = newspaperFilter.cidList;
        List<String> columns = newspaperFilter.columns;
        List<Service> services = newspaperFilter.services;
        List<String> featuredByHotSpotCidList = newspaperFilter.featuredByHotSpotCidList;
        Issue parentForEditions = newspaperFilter.parentForEditions;
        // Only these four fields and the four lists below are required to be non-null. Type,
        // country, region, language, group, cid, the keyword, parentItem, skipCount and
        // parentForEditions may be null and are copied as they are.
        Objects.requireNonNull(mode, "mode");
        Objects.requireNonNull(title, "title");
        Objects.requireNonNull(sort, "sort");
        Objects.requireNonNull(path, "path");
        Objects.requireNonNull(cidList, "cidList");
        Objects.requireNonNull(columns, "columns");
        Objects.requireNonNull(services, "services");
        Objects.requireNonNull(featuredByHotSpotCidList, "featuredByHotSpotCidList");
        // Every field is passed by position, so any change to NewspaperFilter's constructor
        // parameters must be mirrored here. filterCategory is passed in two positions, the tenth
        // and the thirtieth.
        NewspaperFilter filterCopy = new NewspaperFilter(mode, title, sort, path, maxCount, type, country, region, language, filterCategory, group, groupData, filterKeyword, cid, parentItem, skipSupplements, filterSupplements, skipSupplementsSelection, index, expectedCount, addSupplementCount, titleCategory, allowDisplayFilterPanel, fillCountries, skipCount, cidList, columns, services, featuredByHotSpotCidList, filterCategory, parentForEditions);
        // With no listener set, the copy is built and then dropped.
        PublicationsFilterView.Listener listener = this.view.getListener();
        if (listener != null) {
            listener.onCategorySelected(category, filterCopy);
        }
    }
}
