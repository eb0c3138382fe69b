/*
 * Runs as an Rx Action once the popup's collections are known. It writes the selected collections
 * into the article's ids and sets the bookmark item's state. When the article is bookmarked, it
 * builds the item's title and subtitle and, in Bookmarks mode, adds a delete item. Finally it
 * tells the popup's list adapter to redraw, which needs the content view to be a ListView with a
 * BaseAdapter.
 */
package app.reading.article;

import android.content.ContextWrapper;
import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.issue.layout.Article;
import app.comments.SectionItem;
import app.articles.webbridge.ArticleHtmlController;
import app.ui.menu.BookmarkMenuItem;
import app.ui.menu.MenuItem2;

import com.evsanor.elpaisandroid.R;

import io.reactivex.functions.Action;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Refreshes the bookmark menu item of the popup after the article's collections were set.
 */
public final class SaveArticleTask implements Action {


    public final ArticleMenuPopup flowView;
    public final Article article;
    public final List pagesList;
    public final Resources resources;

    public SaveArticleTask(ArticleMenuPopup flowView, Article article, List pagesList, Resources resources) {
        this.flowView = flowView;
        this.article = article;
        this.pagesList = pagesList;
        this.resources = resources;
    }

    @Override
    public final void run() {
        ArticleMenuPopup instance = flowView;
        Article sectionList = this.article;
        List datePatternProvider = this.pagesList;
        Resources resourceProvider = this.resources;
        // The popup's contributors list is the source of the article ids; the bookmark state below
        // follows from whether any ids result.
        sectionList.setArticleIdsFromList(instance.contributors);
        if (instance.bookmarkItem != null) {
            BookmarkMenuItem menuItem = instance.bookmarkItem;
            menuItem.setBookmarked(sectionList.hasArticleIds());
            if (sectionList.hasArticleIds()) {
                String contributorsNames = SectionItem.joinNames(instance.contributors);
                MenuItem2 menuItem2 = instance.bookmarkItem;
                ContextWrapper contextWrapper2 = instance.context;
                Object[] _array = new Object[1];
                // Earliest date among the collections, but not later than now
                Date earliestDate = new Date();
                // For example, with collections dated yesterday and last week, last week wins; an
                // empty list keeps the current time.
                for (SectionItem item : (Collection<SectionItem>) instance.contributors) {
                    if (item.getDate().before(earliestDate)) {
                        earliestDate = item.getDate();
                    }
                }
                _array[0] = ArticleMenuPopup.DATE_FORMAT.format(earliestDate);
                menuItem2.title = contextWrapper2.getString(R.string.page_set_saved, _array);
                if (instance.settings.featureFlags.isBookmarksDialogEnabled()) {
                    // With no names the subtitle is empty; otherwise it is the collections label,
                    // then ": ", then the joined names.
                    if (TextUtils.isEmpty(contributorsNames)) {
                        contributorsNames = "";
                    } else {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(instance.context.getString(R.string.collections));
                        stringBuilder.append(": ");
                        stringBuilder.append(contributorsNames);
                        contributorsNames = stringBuilder.toString();
                    }
                    instance.bookmarkItem.subtitle = contributorsNames;
                }
                if (instance.menuListener == ArticleHtmlController.ViewMode.Bookmarks) {
                    // Inserted before the last item: in a 5-item list it goes to index 4 and the
                    // old last item moves to index 5. An empty list gives index -1, which throws
                    // IndexOutOfBoundsException.
                    datePatternProvider.add(datePatternProvider.size() - 1, new MenuItem2(0, R.drawable.ic_bookmark_delete, resourceProvider.getString(R.string.btn_delete), null, new MenuItemClickListener(instance, sectionList)));
                }
            }
            ((BaseAdapter) ((ListView) instance.getContentView()).getAdapter()).notifyDataSetChanged();
        }
    }
}
