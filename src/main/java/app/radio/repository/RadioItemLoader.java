/*
 * Builds a playable Issue from a downloaded library item's layout. It loads the layout if the item
 * has none and records every page's number, name and size. It then turns each article area on
 * pages that have areas into an article model tagged with the current config value, grouped by
 * section name. Sections keep the order in which their names first appear, and a result without
 * sections is an error rather than an empty issue.
 */
package app.radio.repository;

import android.util.SparseArray;

import java.util.Objects;

import com.evsanor.pressreader.android.core.Service;

import app.article.model2.Issue;
import app.article.model2.Page;
import app.article.model2.ArticleSection;
import app.comments.ConfigLoader;
import app.issue.download.LibraryItem;
import app.issue.layout.Article;
import app.issue.layout.IssueLayout;
import app.issue.layout.IssuePage;
import app.issue.layout.PageRect;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.subjects.BehaviorSubject;

import kotlin.collections.CollectionsKt;

public final class RadioItemLoader<V> implements Callable<Issue> {

    /**
     * May be null; a null item or layout leads to the "No data" exception.
     */
    public final LibraryItem issue;

    public final Service service;

    @Override // java.util.concurrent.Callable
    public Issue call() {
        LibraryItem issueItem = RadioItemLoader.this.issue;
        // Loads the layout and stores it on the item itself, so later calls reuse it.
        if ((issueItem != null ? issueItem.issueContent : null) == null && issueItem != null) {
            issueItem.issueContent = IssueLayout.loadLayout(issueItem);
        }
        Issue radioItem = new Issue();
        LibraryItem libraryIssue = RadioItemLoader.this.issue;
        radioItem.issueName = libraryIssue != null ? libraryIssue.getIssueId() : null;
        radioItem.service = RadioItemLoader.this.service;
        radioItem.issueKey = "";
        LinkedHashMap sectionArticles = new LinkedHashMap();
        LibraryItem libraryItem = RadioItemLoader.this.issue;
        IssueLayout issueContent;
        Iterable<IssuePage> pages;
        if (!(libraryItem == null || (issueContent = libraryItem.issueContent) == null ||
                (pages = issueContent.getPages()) == null)) {
            ArrayList<IssuePage> pagesWithArticles = new ArrayList<>();
            for (IssuePage page : pages) {
                // Every page goes into pages, keyed by page number, even pages without areas, and
                // a repeated number overwrites the earlier entry. The page id is the number as
                // text, so 7 becomes "7".
                SparseArray<Page> sparseArray = radioItem.pages;
                Objects.requireNonNull(page, "page");
                int pageNumber = page.pageNumber;
                String valueOf = String.valueOf(pageNumber);
                String pageName = page.pageName;
                Objects.requireNonNull(pageName, "page.name");
                PageRect bounds = page.bounds;
                int width = bounds.width;
                int height = bounds.height;
                sparseArray.put(pageNumber, new Page(valueOf, pageName, width, height));
                Collection collection = page.areas;
                // Only pages with at least one area feed the sections.
                if (!(collection == null || collection.isEmpty())) {
                    pagesWithArticles.add(page);
                }
            }
            // Pages that share a section name merge into one ArticleSection. LinkedHashMap keeps
            // sections in the order they first appear.
            for (IssuePage page : pagesWithArticles) {
                ArrayList sectionItems = new ArrayList();
                Objects.requireNonNull(page, "page");
                // Looked up before this page's articles are built, so it is null for the first
                // page of a section.
                ArticleSection existingSection = (ArticleSection) sectionArticles.get(page.sectionName);
                Iterable<Article> iterable = page.areas;
                Objects.requireNonNull(iterable, "page.articles");
                ArrayList<app.article.model2.Article> radioArticles = new ArrayList<>(iterable instanceof Collection ? ((Collection<?>) iterable).size() : 10);

                for (Article article : iterable) {
                    BehaviorSubject<ConfigLoader> configSubject = ConfigLoader.getConfigSubject();
                    ConfigLoader config = configSubject.getValue();
                    // Read from the config subject's latest value for each article; null when the
                    // subject has not emitted yet.
                    String flowId = config != null ? config.value : null;
                    Objects.requireNonNull(article, "article");

                    app.article.model2.Article layoutItem = new app.article.model2.Article(flowId, article);
                    // Articles on the first page of a section get a null subtitle, and those on
                    // later pages of that section get the existing section's title. With two pages
                    // in section "Sport", the first page's articles get null and the second page's
                    // get the title.
                    layoutItem.subtitle = existingSection != null ? existingSection.title : null;
                    radioArticles.add(layoutItem);
                }
                sectionItems.addAll(CollectionsKt.toList(radioArticles));
                // Always true here, because the page has at least one area and each area yields
                // one article.
                if (sectionItems.size() > 0) {
                    if (existingSection == null) {
                        String sectionName = page.sectionName;
                        // A null section name passes the map lookup but fails here with a
                        // NullPointerException.
                        Objects.requireNonNull(sectionName, "page.section");
                        String sectionTitle = page.sectionName;
                        Objects.requireNonNull(sectionTitle, "page.section");
                        sectionArticles.put(sectionName, new ArticleSection(sectionTitle, sectionItems));
                    } else {
                        // Appends to the section already in the map, changing its article list in
                        // place.
                        existingSection.articles.addAll(sectionItems);
                    }
                }
            }
        }
        List<ArticleSection> list = radioItem.sections;
        Collection values = sectionArticles.values();
        Objects.requireNonNull(values, "sectionArticles.values");
        list.addAll(values);
        // An item with no layout, no pages, or only pages without areas ends up at the exception
        // below.
        if (!radioItem.sections.isEmpty()) {
            return radioItem;
        }
        throw new RuntimeException("No data");
    }

    public RadioItemLoader(LibraryItem issue, Service service) {
        this.issue = issue;
        this.service = service;
    }
}
