/*
 * Rx action that fills the controller's table-of-contents state from its issue catalog. Each page
 * becomes a JSON object with PageNumber, PageName, w, h and SectionName, and the array's text is
 * stored in tocState.title. The article entries come from buildArticleJson over the catalog's
 * areas. The loaded flag is set only after both fields are written.
 */
package app.articles.webbridge;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.issue.layout.IssueLayout;
import app.issue.layout.IssuePage;

public final class PageListExporter implements io.reactivex.functions.Action {
    public final ArticleHtmlController host;

    public PageListExporter(ArticleHtmlController articleHtmlController) {
        this.host = articleHtmlController;
    }

    @Override
    public final void run() {
        ArticleHtmlController articleHtmlController = this.host;
        ArticleHtmlController.TocState tocState = articleHtmlController.tocState;
        JSONArray pages = new JSONArray();
        IssueLayout issueLayout = articleHtmlController.catalog;
        // With no catalog, title becomes "[]" and entries becomes an empty list, but loaded is
        // still set to true.
        if (issueLayout != null) {
            for (IssuePage issuePage : issueLayout.getPages()) {
                JSONObject page = new JSONObject();
                try {
                    // A put that throws skips the rest of this page's keys, and the page is never
                    // added to the array.
                    page.put("PageNumber", issuePage.pageNumber);
                    page.put("PageName", issuePage.pageName);
                    page.put("w", issuePage.bounds.width);
                    page.put("h", issuePage.bounds.height);
                    // org.json's put with a null value removes the key, so a page with no section
                    // name simply omits SectionName.
                    page.put("SectionName", issuePage.sectionName);
                    pages.put(page);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // A catalog with two pages yields a two-element JSON array here, one object per page in
        // getPages order.
        tocState.title = pages.toString();
        ArticleHtmlController.TocState currentTocState = articleHtmlController.tocState;
        IssueLayout currentLayout = articleHtmlController.catalog;
        currentTocState.entries = currentLayout != null ? articleHtmlController.buildArticleJson(currentLayout.loadAreas()) : new ArrayList<>();
        // Set last, so any code that checks loaded finds title and entries already filled.
        articleHtmlController.tocState.loaded = true;
    }
}
