/*
 * Builds an issue's page layout and answers queries about its pages, articles and page sets.
 * loadLayout parses layout.xml from the issue's layout zip with android.sax listeners that receive
 * the new layout. It then loads each article's paragraphs from the same zip and drops articles
 * with too little text or no headline. If no pages exist after that, it builds them from the page
 * table. Finally it attaches expunge annotations read from the database to pages by their 1-based
 * number. The instance caches a flat article list and name list built lazily by loadAreas, and
 * holds page sets that arrive asynchronously from fetchPageSetsThen.
 */
package app.issue.layout;

import android.database.Cursor;
import android.sax.RootElement;
import android.text.TextUtils;
import android.util.Xml;

import com.google.gson.Gson;
import com.evsanor.pressreader.android.core.Service;

import app.io.FileUtils;
import app.comments.IssuePages;
import app.di.AppContainer;
import app.issue.download.LibraryItem;
import app.parse.expunge.Expunge;
import app.parse.expunge.RectListToken;
import app.parse.section.SectionParser;
import app.library.pages.PageTable;
import app.logging.LogRouter;
import app.catalog.net.ApiRequest;
import app.catalog.net.PageSetListMapper;
import app.catalog.newspapers.db.QueryHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class IssueLayout {
    /**
     * Article lookup by id, read by findArticle, hasAreas and areaCount; this class only reads it,
     * and the text and headline filters in loadLayout do not remove entries from it.
     */
    public final HashMap<String, Article> areaMap = new HashMap<String, Article>();

    public LibraryItem issue;

    /**
     * Pages in stored order; a page number n is looked up as index n - 1 by getPage and by the
     * expunge attachment in loadLayout.
     */
    public List<IssuePage> pages;

    /**
     * Lazy caches built together by loadAreas: index i of areaNames is the display title of
     * areas.get(i); both stay null until the first load.
     */
    public List<Article> areas;
    public List<String> areaNames;

    /**
     * Null until the success callback of fetchPageSetsThen replaces it with the fetched list.
     */
    public List<IssuePages> pageSets;
    /**
     * Copied from the issue in loadLayout and returned by isRightToLeft; it drives the reversed
     * orderings in getPagesOrdered and getSectionStarts.
     */
    public boolean reversed;

    public IssueLayout() {
    }

    public IssueLayout(LibraryItem issue) {
        this.issue = issue;
    }

    /**
     * Always returns a layout with a page list, because the page-table fallback assigns one
     * whenever parsing left pages null.
     */
    public static IssueLayout loadLayout(LibraryItem issue) {

        final IssueLayout issueLayout = new IssueLayout(issue);

        issueLayout.reversed = issue.isRightToLeft();

        // Without a present and valid layout, XML parsing and article filtering are skipped and
        // pages come only from the page table.
        if (issue.hasLayout() && issue.isLayoutValid()) {
            RootElement root = new RootElement("issue");
            // Whether a media_content directory exists under the issue's base dir decides
            // hasThumbs for both the section parser and the end listener.
            File file = new File(issueLayout.issue.getBaseDir(true), "media_content");
            final boolean hasThumbs = file.exists();

            SectionParser pageParser = new SectionParser(issueLayout,
                    root.getChild("page"), hasThumbs);


            // The start listener sees the root issue element's attributes; the end listener runs
            // once the whole root element has been parsed.
            root.setStartElementListener(new IssueAttributeListener(issueLayout));
            root.setEndElementListener(new LayoutFileListener(issueLayout, pageParser, hasThumbs, file));

            ZipFile zipFile = null;
            InputStream entryStream = null;
            try {
                zipFile = new ZipFile(issueLayout.issue.layoutDir());
                ZipEntry layoutEntry = zipFile.getEntry("layout.xml");
                // A zip without a layout.xml entry is not an error; nothing is parsed and the
                // later steps see whatever pages the listeners did not set.
                if (layoutEntry != null) {
                    entryStream = zipFile.getInputStream(layoutEntry);
                    Xml.parse(entryStream, Xml.Encoding.UTF_8, root.getContentHandler());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                if(entryStream != null) {
                    try {
                        entryStream.close();
                    } catch (IOException e) {
                    }
                }

                if(zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                    }
                }
            }

            if (issueLayout.getPages() != null) {
                ZipFile layoutZip = null;
                try {
                    // The zip is reopened because the parse step closed its own handle; one
                    // failure stops paragraph loading for all remaining articles, but the articles
                    // themselves are kept.
                    layoutZip = new ZipFile(issue.layoutDir());

                    for (IssuePage page : issueLayout.getPages()) {
                        List<Article> areas = page.areas;
                        if (areas != null && !areas.isEmpty()) {
                            for (Article area : areas) {
                                area.loadParagraphs(layoutZip);
                            }
                        }
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                } finally {
                    FileUtils.closeQuietly(layoutZip);
                }

                // keep only areas whose text is longer than the configured length
                for (IssuePage page : issueLayout.getPages()) {
                    List<Article> areas = page.areas;
                    List<Article> newArea = new ArrayList<>();
                    if (areas != null && !areas.isEmpty()) {
                        for (Article area : areas) {
                            // The running length is compared after each line, so an article is
                            // kept as soon as the sum passes the threshold: with 100, lines of 60
                            // and 50 chars keep it after the second line, while an article with no
                            // lines or a total of 100 or less is dropped.
                            int len = 0;
                            for (String s : area.collectTextLines(true, true, false)) {
                                if (!TextUtils.isEmpty(s)) {
                                    len += s.length();
                                }

                                if (len > AppContainer.getInstance().getSessionManager().readingSettings.getMinArticleWidth()) {
                                    newArea.add(area);
                                    break;
                                }
                            }
                        }

                        // The list is swapped only when something was dropped; the old list is
                        // cleared first, so any holder of that old list sees it empty.
                        if (newArea.size() != areas.size()) {
                            page.areas.clear();
                            page.areas = newArea;
                        }
                    }
                }
            }

            // Runs on the lists already reduced by the text-length filter, so an article must pass
            // both checks to stay.
            if (issueLayout.getPages() != null) {
                for (IssuePage page : issueLayout.getPages()) {
                    List<Article> areas = page.areas;
                    List<Article> newArea = new ArrayList<>();
                    if (areas != null && !areas.isEmpty()) {
                        for (Article area : areas) {
                            if (area.getHeadline() != null) {
                                newArea.add(area);
                            }
                        }

                        if (newArea.size() != areas.size()) {
                            page.areas.clear();
                            page.areas = newArea;
                        }
                    }
                }
            }
        }
        // Page-table fallback: a null cursor yields an empty list, so pages is non-null from here
        // on.
        if (issueLayout.pages == null) {
            ArrayList<IssuePage> pages = new ArrayList<IssuePage>();
            Cursor cursor = PageTable.queryByLibraryItem(issue);
            if (cursor != null) {
                try {
                    int col_page_num = cursor.getColumnIndex("page_number");
                    int col_page_name = cursor.getColumnIndex("page_name");
                    int col_section_name = cursor.getColumnIndex("section_name");
                    int col_width = cursor.getColumnIndex("width");
                    int col_height = cursor.getColumnIndex("height");
                    int col_zoom_scales = cursor.getColumnIndex("zoom_scales");

                    while (cursor.moveToNext()) {
                        IssuePage page = new IssuePage();
                        page.layout = issueLayout;
                        page.pageNumber = cursor.getInt(col_page_num);
                        page.pageName = cursor.getString(col_page_name);
                        page.sectionName = cursor.getString(col_section_name);
                        // Bounds come from the stored width and height as origin-based text, e.g.
                        // 800 and 1200 give "0 0 800 1200" and a PageRect of left 0, top 0, width
                        // 800, height 1200.
                        page.bounds = PageRect.parse(String.format("0 0 %s %s", cursor.getInt(col_width), cursor.getInt(col_height)));

                        // zoom_scales holds comma-separated integers, e.g. "100,200,400" becomes
                        // {100, 200, 400}; getZoomScalesString writes the same form back.
                        String[] scales = cursor.getString(col_zoom_scales).split(",");
                        page.zoomScales = new int[scales.length];
                        for (int i = 0; i < scales.length; i++) {
                            page.zoomScales[i] = Integer.parseInt(scales[i]);
                        }
                        pages.add(page);
                    }
                } finally {
                    cursor.close();
                }
            }

            issueLayout.pages = pages;
        }

        // One section start with more than one page means every page has the same non-empty
        // section name, since each page with an empty name counts as its own start; each page is
        // then given its page name as its section.
        if (issueLayout.getSectionStarts().size() == 1 && issueLayout.getPages().size() > 1) {
            for (IssuePage page : issueLayout.pages) {
                page.sectionName = page.pageName;
            }
        }

        LibraryItem libraryItem = issueLayout.issue;
        // Expunges belong to the issue through its issueKey, which is compared as a string
        // argument.
        Cursor cursor = QueryHelper.queryLogged(AppContainer.getInstance().dataStorageHelper.openDatabase(), "expunges", null,
                "my_library_item_id = ?", new String[]{String.valueOf(libraryItem.issueKey)}, null);
        List<Expunge> expunges;
        if (cursor == null) {
            expunges = null;
        } else {
            Type rectListType = new RectListToken().getType();
            expunges = new ArrayList<Expunge>();
            try {
                int col_item_id = cursor.getColumnIndex("my_library_item_id");
                int col_page_num = cursor.getColumnIndex("page_number");
                int col_label = cursor.getColumnIndex("label");
                int col_label_orientation = cursor.getColumnIndex("label_orientation");
                int col_font_name = cursor.getColumnIndex("font_name");
                int col_font_size = cursor.getColumnIndex("font_size");
                int col_font_color = cursor.getColumnIndex("font_color");
                int col_border_style = cursor.getColumnIndex("border_style");
                int col_border_thickness = cursor.getColumnIndex("border_thickness");
                int col_border_color = cursor.getColumnIndex("border_color");
                int col_fill_color = cursor.getColumnIndex("fill_color");
                int col_rects = cursor.getColumnIndex("rects");

                while (cursor.moveToNext()) {
                    Expunge expunge = new Expunge();
                    expunge.libraryItemId = cursor.getLong(col_item_id);
                    expunge.pageNumber = cursor.getInt(col_page_num);
                    expunge.label = cursor.getString(col_label);
                    expunge.labelOrientation = cursor.getInt(col_label_orientation);
                    expunge.fontName = cursor.getString(col_font_name);
                    expunge.fontSize = cursor.getInt(col_font_size);
                    expunge.fontColor = cursor.getInt(col_font_color);
                    // Border style and thickness are stored as ordinals and mapped back by index
                    // into the enum values.
                    expunge.borderStyle = Expunge.BorderStyle.values()[cursor.getInt(col_border_style)];
                    expunge.borderThickness = Expunge.BorderThickness.values()[cursor.getInt(col_border_thickness)];
                    expunge.borderColor = cursor.getInt(col_border_color);
                    expunge.fillColor = cursor.getInt(col_fill_color);
                    // A rects value that Gson cannot read is printed and the expunge is still
                    // added, with rects left unset.
                    try {
                        Gson gson = new Gson();
                        expunge.rects = gson.fromJson(cursor.getString(col_rects), rectListType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    expunges.add(expunge);
                }
            } finally {
                cursor.close();
            }
        }
        if (expunges != null && !expunges.isEmpty()) {
            for (Expunge expunge : expunges) {
                // page_number is 1-based, so an expunge on page 3 is attached to pages.get(2).
                final int previousPageIndex = expunge.pageNumber - 1;
                IssuePage previousPage = issueLayout.pages.get(previousPageIndex);

                // The annotation list is created only when the first expunge for that page
                // arrives, so pages without any keep null.
                if (previousPage.annotations == null) {
                    previousPage.annotations = new ArrayList<Expunge>();
                }
                previousPage.annotations.add(expunge);
            }
        }

        if (issueLayout.pages != null) {
            return issueLayout;
        }

        return null;
    }

    @Deprecated
    public boolean hasAreasCompat() {
        return hasAreas();
    }

    /**
     * Counts areaMap entries, not the filtered page lists, so it can disagree with the size of
     * loadAreas().
     */
    public boolean hasAreas() {
        return !areaMap.isEmpty();
    }

    /**
     * Matches the name against display title, title or subtitle; a null or empty name gives an
     * empty list, and matches keep page order.
     */
    public List<Article> findAreas(String areaName) {
        List<Article> results = new LinkedList<Article>();

        if (!TextUtils.isEmpty(areaName)) {
            for (Article area : loadAreas()) {
                if (areaName.equals(area.getDisplayTitle()) ||
                        areaName.equals(area.title) ||
                        areaName.equals(area.subtitle)) {
                    results.add(area);
                }
            }
        }
        return results;
    }

    /**
     * Same matching as findAreas but stops at the first article in page order; a null or empty
     * name returns null.
     */
    public Article findArea(String areaName) {
        if (TextUtils.isEmpty(areaName)) {
            return null;
        }

        for (Article area : loadAreas()) {
            if (area.getDisplayTitle().equals(areaName) ||
                    area.title.equals(areaName) ||
                    areaName.equals(area.subtitle)) {
                return area;
            }
        }
        return null;
    }

    /**
     * The article of the given id, as the parser stored it in areaMap; null when the layout does
     * not hold it.
     */
    public Article findArticle(String articleId) {
        return areaMap.get(articleId);
    }

    public int areaCount() {
        return areaMap.size();
    }

    /**
     * Building the list goes through loadAreas, so the names are in the same page order as
     * getAreas.
     */
    public List<String> getAreaNames() {
        if (areaNames == null) {
            loadAreas();
        }
        return areaNames;
    }

    public List<Article> getAreas() {
        return loadAreas();
    }

    /**
     * Built once from the page lists in stored order; later changes to page.areas are not
     * reflected until areas is reset to null. The areaCount capacity is only a sizing hint.
     */
    public List<Article> loadAreas() {
        if (areas == null) {
            areas = new ArrayList<Article>(areaCount());
            areaNames = new ArrayList<String>(areaCount());

            if (getPages() != null) {
                for (IssuePage page : getPages()) {
                    List<Article> pageAreas = page.areas;
                    if (pageAreas != null) {
                        for (Article area : pageAreas) {
                            areas.add(area);
                            areaNames.add(area.getDisplayTitle());
                        }
                    }
                }
            }
        }
        return areas;
    }

    /**
     * Number of names returned by one getAreaNamesPage call.
     */
    private static final int PAGE_SIZE = 40;

    /**
     * The argument is used as a start index, not a page number: with 50 names, 40 returns names 40
     * to 49. The result is a subList view backed by areaNames.
     */
    public List<String> getAreaNamesPage(int page) {
        if (areaNames == null) {
            loadAreas();
        }
        int endIndex = page + PAGE_SIZE;
        endIndex = endIndex > areaNames.size() ? areaNames.size() : endIndex;
        List<String> subList = areaNames.subList(page, endIndex);
        return subList;
    }

    public LibraryItem getIssue() {
        return issue;
    }

    /**
     * Takes a 1-based page number: 1 returns pages.get(0) and pages.size() returns the last page,
     * while 0, negatives and larger numbers return null.
     */
    public IssuePage getPage(int index) {
        if (index > pages.size() || index <= 0) {
            return null;
        }
        return pages.get(index - 1);
    }

    /**
     * Returns the first fetched page set whose matchesPages accepts the given page numbers; null
     * before page sets arrive.
     */
    public IssuePages findPageSet(Set<Integer> pages) {
        if (pageSets == null) {
            return null;
        }

        for (IssuePages set : pageSets) {
            if (set.matchesPages(pages)) {
                return set;
            }
        }
        return null;
    }

    public List<IssuePages> getPageSets() {
        return pageSets;
    }


    public List<IssuePage> getPages() {
        return getPagesOrdered(false);
    }

    /**
     * Only a right-to-left issue with rtlOrdered set gets a new reversed copy, e.g. pages 1, 2, 3
     * as 3, 2, 1; otherwise the stored list itself is returned.
     */
    public List<IssuePage> getPagesOrdered(boolean rtlOrdered) {
        if(pages != null && !pages.isEmpty() && rtlOrdered && isRightToLeft()) {
            List<IssuePage> order = new ArrayList<IssuePage>();
            for (int i = pages.size() - 1; i >= 0; i--) {
                order.add(pages.get(i));
            }
            return order;
        }
        return pages;
    }

    /**
     * A page starts a section when its name is empty or differs from the last non-empty name seen.
     * Sections A, A, B give [p1, p3], and [p3, p1] for right-to-left, since starts are then
     * inserted at the front. An empty name does not reset the tracked name, so A, empty, A gives
     * only p1 and p2.
     */
    public List<IssuePage> getSectionStarts() {
        String section = "";
        List<IssuePage> sectionStarts = new LinkedList<IssuePage>();

        for (IssuePage page : getPagesOrdered(false)) {
            if (page.sectionName == null || page.sectionName.length() == 0) {
                if (isRightToLeft()) {
                    sectionStarts.add(0, page);
                } else {
                    sectionStarts.add(page);
                }
                continue;
            }

            if (!section.equals(page.sectionName)) {
                section = page.sectionName;
                if (isRightToLeft()) {
                    sectionStarts.add(0, page);
                } else {
                    sectionStarts.add(page);
                }
            }
        }
        return sectionStarts;
    }

    public boolean isRightToLeft() {
        return reversed;
    }

    public io.reactivex.disposables.Disposable fetchPageSets() {
        return fetchPageSetsThen(null);
    }

    /**
     * Looks up the issue's service by name, requests its page sets and maps the response through
     * PageSetListMapper then PageSetMapper. The returned Disposable lets the caller cancel the
     * request.
     */
    public io.reactivex.disposables.Disposable fetchPageSetsThen(final Runnable action) {
        Service service = AppContainer.getInstance().getSyncManager().getServiceByName(getIssue().getServiceName());
        String id = getIssue().getIssueId();

        return new ApiRequest(service, String.format("v1/issues/%s/pagesets", id))
                .get()
                .map(new PageSetListMapper())
                .flatMap(new PageSetMapper(service))
                .subscribe(new io.reactivex.functions.Consumer<List<IssuePages>>() {
                    @Override
                    public void accept(List<IssuePages> result) throws Exception {
                        // Replaces any earlier page sets wholesale.
                        pageSets = result;

                        Set<Integer> pageSetPages = new HashSet<>();
                        for (IssuePages set : pageSets) {
                            pageSetPages.addAll(set.pages);
                        }

                        for (IssuePage page : pages) {
                            if (pageSetPages.contains(page.pageNumber)) {
                            }
                        }

                        // The optional action runs only after a successful fetch.
                        if (null != action) {
                            action.run();
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // On failure only the message is logged; pageSets keeps its earlier value
                        // and the action is not run.
                        LogRouter.broadcast.log("IssueLayout", e.getMessage(), new Object[0]);
                    }
                });
    }

}
