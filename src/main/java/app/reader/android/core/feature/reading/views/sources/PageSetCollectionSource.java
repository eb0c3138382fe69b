/*
 * Collection source for a group of pages in an issue, saved on the server as a page set.
 * saveCollections takes one of three paths: it creates a page set when none is known, replaces the
 * collections when the page set already covers these pages, or rewrites the page set's pages
 * before its collections. Each path ends with a data action and then PublishSelectionAction on the
 * shared bus. The view marks the pages as the user's own when the page set's title matches the
 * service's userName.
 */
package app.reader.android.core.feature.reading.views.sources;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import app.issue.download.LibraryItem;
import app.issue.layout.Issue;
import app.issue.layout.IssueLayout;
import app.catalog.net.ApiRequest;
import app.catalog.net.JsonObjectMapper;
import app.reader.android.core.data.net.PageSetClearedAction;
import app.reader.android.core.data.net.PageSetCreatedAction;
import app.reader.android.core.data.net.PageSetUpdatedAction;
import app.di.AppComponent2;
import app.di.AppContainer;
import app.comments.IssuePages;
import app.bookmarks.collections.BookmarkCollectionsAdapter;
import app.view.util.AppUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Completable;
import io.reactivex.Single;

public class PageSetCollectionSource extends CollectionSource {

    public Issue document;
    public Set<Integer> pages;
    public IssuePages pageSet;
    public Set<Integer> pageIds;

    public PageSetCollectionSource(Service service, Issue document, Set<Integer> pages,
                                   IssuePages pageSet, JsonElement json, Set<String> ids) {
        this.api = ((AppComponent2) AppContainer.getInstance().graph).settingsStore.get();
        this.service = service;
        this.document = document;
        // pageIds is a separate copy taken at construction, so PublishSelectionAction compares
        // against the original pages even if the pages set changes later.
        this.pageIds = new HashSet<>(pages);
        this.pages = pages;
        this.pageSet = pageSet;
        this.cachedJson = json;
        this.selectedIds = ids;
    }

    @Override
    public boolean matchesCollections(Set<Collection> collections) {
        // Only a page set covering exactly these pages can match, and then only when its label ids
        // equal the chosen ids.
        if (pageSet != null && pageSet.matchesPages(pages)) {
            IssuePages pageSet = this.pageSet;
            Set<String> ids = Collection.collectIds(collections);
            // Equal size plus containsAll is a set equality check: {a,b} against {b,a} is true,
            // while {a} against {a,b} is false.
            return pageSet.labelIds.size() == ids.size() && pageSet.labelIds.containsAll(ids);
        }
        return false;
    }

    @Override
    public Completable saveCollections(Set<Collection> collections) {
        Set<String> ids = Collection.collectIds(collections);
        Service service = this.service;
        Issue document = this.document;
        Set<Integer> pages = this.pages;
        IssuePages pageSet = this.pageSet;
        JsonObject body = AppUtils.toCollectionsJson(ids);
        LibraryItem item = document != null ? document.getLibraryItem() : null;
        // Fall back to the page set the layout already has for these pages
        if (pageSet == null) {
            if (item != null) {
                IssueLayout layout = item.issueContent;
                // With no layout there is no page set to reuse, so the create path below is taken.
                pageSet = layout != null ? layout.findPageSet(pages) : null;
            } else {
                pageSet = null;
            }
        }
        Completable completable;
        // No page set is known: one is created for these pages on the document, the collections
        // body is sent through JsonObjectMapper, and then PageSetCreatedAction runs.
        if (pageSet == null) {
            Single created = AppUtils.createPageSet(service, document.getId(), pages)
                    .flatMap(new JsonObjectMapper(service, body));
            completable = Completable.fromSingle(created)
                    .andThen(Completable.fromAction(new PageSetCreatedAction(item)));
        } else if (pageSet.matchesPages(pages)) {
            // The page set already covers these pages, so only its collections are replaced.
            Single updated = AppUtils.updatePageSetCollections(pageSet.id, service, body);
            completable = Completable.fromSingle(updated);
            // An empty selection leaves the page set with no collections, so PageSetClearedAction
            // runs after the update.
            if (ids.isEmpty()) {
                completable = completable.andThen(Completable.fromAction(new PageSetClearedAction(item)));
            }
        } else {
            // The page set covers different pages, so its pages are rewritten through
            // v1/pagesets/{id} first, then its collections, then PageSetUpdatedAction runs with
            // the new pages; andThen runs these in order and stops at the first error.
            ApiRequest request = new ApiRequest(service, String.format("v1/pagesets/%s", pageSet.id));
            JsonObject pagesBody = new JsonObject();
            pagesBody.add("pages", AppUtils.toJsonArray(pages));
            request.setBody(pagesBody);
            Single pagesUpdated = request.execute();
            Completable pagesCompletable = Completable.fromSingle(pagesUpdated);
            Single updated = AppUtils.updatePageSetCollections(pageSet.id, service, body);
            completable = pagesCompletable.andThen(Completable.fromSingle(updated))
                    .andThen(Completable.fromAction(new PageSetUpdatedAction(item, pageSet, pages)));
        }
        // Publishing runs only after the chosen path completes, and PublishSelectionAction reads
        // the source's pageSet field, not the page set found from the layout.
        return completable.andThen(Completable.fromAction(new PublishSelectionAction(this, collections, ids)));
    }

    @Override
    public boolean isSaveable() {
        // An empty page selection has nothing to save.
        return !pages.isEmpty();
    }

    @Override
    public BookmarkCollectionsAdapter buildView(List<Collection> collections) {
        // A missing page set or title counts as the user's own pages.
        boolean isMyPages = pageSet == null
                || pageSet.title == null
                || pageSet.title.equals(service.userName);
        return new BookmarkCollectionsAdapter(collections, document, pages, pageSet, isMyPages);
    }
}
