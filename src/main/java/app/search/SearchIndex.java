/*
 * Keeps a local SQLite FTS4 full-text index of issue articles. The constructor opens the database
 * and creates any missing virtual tables. indexIssue walks an issue layout and calls indexArticle,
 * which writes a full_text_search row and a suggestions row sharing one docid; removeIssue uses
 * that link to delete both. queryMatches runs MATCH queries, findArticles resolves the hits back
 * to Article objects through the library, and searchSuggestions wraps a suggestions lookup in a
 * Single. queryRows turns any query's cursor into rows of column-name to string maps.
 */
package app.search;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.dialog.DataStorageHelper;
import app.issue.layout.Article;
import app.issue.layout.ArticleLabel;
import app.issue.layout.Issue;
import app.issue.layout.IssueLayout;
import app.issue.layout.IssuePage;
import app.issue.download.LibraryItem;
import app.logging.LogRouter;
import app.catalog.net.StringHolder;
import app.di.AppContainer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.schedulers.Schedulers;

/**
 * <strong>Full text search index</strong>
 * Maintained locally
 */
public class SearchIndex {
    public final SQLiteDatabase database;

    public SearchIndex(DataStorageHelper storageHelper) {
        database = storageHelper.openDatabase();

        // Existing table names are read first, so each CREATE runs only when its table is missing
        // and the constructor can run on every start.
        final HashSet<String> availableTables = new HashSet<>();
        final List<HashMap<String, String>> tablesResults = queryRows("SELECT name FROM sqlite_master WHERE type = 'table'", -1);
        for (HashMap<String, String> tablesResult : tablesResults) {
            availableTables.add(tablesResult.get("name"));
        }
        if (!availableTables.contains("full_text_search")) {
            // The porter tokenizer stems words, so a search for running also matches run.
            database.execSQL("CREATE VIRTUAL TABLE full_text_search USING FTS4 (" +
                    "issue_id TEXT NOT NULL," +
                    "issue_title TEXT NOT NULL," +
                    "issue_publish_date TEXT NOT NULL," +
                    "language_code TEXT," +
                    "article_id TEXT NOT NULL," +
                    "article_title TEXT," +
                    "article_subtitle TEXT," +
                    "article_annotation TEXT," +
                    "article_text TEXT, " +
                    "tokenize=porter);");
        }

        if (!availableTables.contains("suggestions")) {
            // The simple tokenizer does no stemming, so suggestion terms stay as written apart
            // from ASCII case folding.
            database.execSQL("CREATE VIRTUAL TABLE suggestions USING FTS4 (" +
                    "article_title TEXT," +
                    "article_text TEXT, " +
                    "tokenize=simple);");
        }

        if (!availableTables.contains("full_text_search_history")) {
            database.execSQL("CREATE VIRTUAL TABLE full_text_search_history USING FTS4 (" +
                    "history_text TEXT, " +
                    "history_time LONG);");
        }

        if (!availableTables.contains("full_text_search_index")) {
            // An fts4aux table exposing the term vocabulary of the suggestions table, with
            // document and occurrence counts.
            database.execSQL("CREATE VIRTUAL TABLE full_text_search_index USING FTS4AUX (suggestions);");
        }
    }

    public void clearIndex() {

        String[] tables = new String[]{"full_text_search_index", "full_text_search_history", "suggestions", "full_text_search"};
        // Each table is cleared in its own try, so a failure is logged and the remaining tables
        // are still cleared.
        for (String table : tables) {
            try {
                database.delete(table, null, null);
            } catch (SQLiteException se) {
                LogRouter.broadcast.errorThrowable("FTS clear", se);
            }
        }
    }

    public void removeIssue(LibraryItem issue) {

        try {
            String[] issueArgs = new String[]{String.valueOf(issue.getIssueId())};
            String deleteSelect = "SELECT docid from full_text_search WHERE issue_id LIKE ?";
            // Suggestions rows share the docid of their full_text_search row, so they are deleted
            // first, while the matching rows still exist to look them up.
            Cursor cursor = database.rawQuery(deleteSelect, issueArgs);
            while (cursor.moveToNext()) {
                String delete = "DELETE FROM suggestions WHERE docid = " + cursor.getInt(0);
                database.execSQL(delete);
            }
            cursor.close();

            deleteSelect = "DELETE FROM full_text_search WHERE issue_id LIKE ?";
            database.execSQL(deleteSelect, issueArgs);

        } catch (Throwable t) {
            // Any failure is printed and swallowed; rows deleted before it stay deleted.
            t.printStackTrace();
        }
    }

    public final String escape(String origin) {
        // Doubles single quotes for SQL literals; for example, O'Hara becomes O''Hara.
        return origin.replace("'", "''");
    }

    public void indexIssue(LibraryItem item) {
        try {
            IssueLayout issue = IssueLayout.loadLayout(item);

            List<String> titles = new ArrayList<>();

            // Pages are numbered from 1 to the page count, inclusive.
            int countPages = issue.getPages().size();
            // getPage counts from 1
            for (int p = 1; p <= countPages; p++) {
                IssuePage page = issue.getPage(p);
                if (page == null) continue;

                List<Article> articles = page.areas;
                if (articles == null) continue;

                int countAreas = articles.size();
                for (int a = 0; a < countAreas; a++) {

                    Article article = page.areas.get(a);
                    if (article == null) continue;

                    String title = article.getDisplayTitle();
                    // Titles collected from earlier articles' related lists are skipped, so an
                    // article related to one already indexed is not indexed on its own; for
                    // example, if A lists B as related, B is skipped when the walk reaches it.
                    if (titles.contains(title)) continue;

                    for (Article relatedArticle : article.collectRelated(true, true)) {
                        String relatedTitle = relatedArticle.getDisplayTitle();
                        if (!titles.contains(relatedTitle)) {
                            titles.add(relatedTitle);
                        }
                    }

                    indexArticle(article);
                }
            }
        } catch (Throwable t) {
            // An error ends the walk; articles indexed before it remain in the index.
            t.printStackTrace();
        }
    }

    /**
     * Resolves each match to an Article: the issue is found in the library, its layout is loaded
     * once and cached on the item, and the article is looked up by id. Matches with no library
     * item, layout or article are skipped.
     */
    public List<Article> findArticles(SearchQuery query) {

        List<Article> articles = new ArrayList<>();
        List<HashMap<String, String>> matches = queryMatches(query);
        Iterator iterator = matches.iterator();
        while (iterator.hasNext()) {
            HashMap<String, String> pair = (HashMap) iterator.next();

            String articleId = pair.get("article_id");
            String issueId = pair.get("issue_id");

            LibraryItem item = AppContainer.getInstance().getPressMediator().findByIssueId(issueId);
            if (item != null) {
                if (item.issueContent == null) {
                    item.issueContent = IssueLayout.loadLayout(item);
                }

                if (item.issueContent != null) {
                    // A malformed article id makes fromString throw IllegalArgumentException,
                    // which is not caught here.
                    UUID id = UUID.fromString(articleId);
                    // The lookup key is the UUID's canonical lower-case string form.
                    Article article = (id == null) ? null : (Article) item.issueContent.areaMap.get(String.valueOf(id));
                    if (article != null) {
                        articles.add(article);
                    }
                }
            }
        }

        return articles;
    }

    public final List<HashMap<String, String>> queryMatches(SearchQuery query) {
        // The query string is bound as the MATCH argument, so FTS query syntax inside it applies;
        // at most 1000 rows come back, capped both in SQL and in queryRows.
        String queryString = "SELECT issue_id, issue_title, issue_publish_date, language_code, article_id, article_title, article_subtitle, article_annotation, article_text  from full_text_search where full_text_search MATCH ? LIMIT 1000";
        return queryRows(queryString, new String[]{String.valueOf(query.getQuery())}, 1000);
    }

    public Single<List<StringHolder>> searchSuggestions(String query, int limit) {
        SuggestionsCallable task = new SuggestionsCallable(this, query, limit);
        // Any error yields an empty list, and the lookup runs on the io scheduler.
        return new SingleFromCallable<>(task).onErrorReturnItem(new ArrayList<>()).subscribeOn(Schedulers.io());
    }

    /**
     * Returns 0 when both rows are written, and -1 when reading the text or either insert fails.
     */
    public final long indexArticle(Article article) {

        StringBuilder text = new StringBuilder();

        try {

            List<String> lines = article.getAllTextLines();
            for (String line : lines) {
                // Lines are joined without separators.
                text.append(line);
            }

        } catch (Throwable t) {
            t.printStackTrace();
            return -1L;
        }

        Issue issue = article.issue;
        String issueId = issue.getId();

        ArticleLabel headline = article.getHeadline();
        ArticleLabel lead = article.lead;
        ArticleLabel annotation = article.findTeaser();

        // Publish dates are stored as yyyy-MM-dd in the US locale, so the stored form does not
        // depend on the device locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {

            String sql = "REPLACE INTO full_text_search(issue_id, issue_title, issue_publish_date, language_code, article_id, article_title, article_subtitle, article_annotation, article_text) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?);";
            database.execSQL(sql, new Object[]{
                    String.valueOf(issueId),
                    issue.getTitle(),
                    dateFormat.format(issue.getDate()),
                    String.valueOf(issue.language),
                    String.valueOf(article.subtitle),
                    headline == null ? "" : headline.text,
                    lead == null ? "" : lead.text,
                    annotation == null ? "" : annotation.text,
                    text.toString()
            });

            // last_insert_rowid() is the rowid just written to full_text_search, so this statement
            // must directly follow that insert on the same connection; removeIssue relies on the
            // shared docid.
            sql = "REPLACE INTO suggestions(docid, article_title, article_text) VALUES(last_insert_rowid(), ?, ?);";

            /* The full article text, not only the headline */
            database.execSQL(sql, new Object[]{
                    headline == null ? "" : headline.text,
                    text.toString()
            });

            return 0L;

        } catch (Throwable t) {
            t.printStackTrace();
            return -1L;
        }
    }

    public final List<HashMap<String, String>> queryRows(String sql, int limit) {
        return queryRows(sql, null, limit);
    }

    private List<HashMap<String, String>> queryRows(String sql, String[] args, int limit) {

        Cursor cursor = database.rawQuery(sql, args);
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();

        String[] columnNames = cursor.getColumnNames();
        int columnCount = columnNames.length;

        // A limit of zero or less means no cap; otherwise reading stops once rows holds limit
        // entries.
        while ((limit <= 0 || limit > rows.size()) && cursor.moveToNext()) {

            HashMap<String, String> values = new HashMap<>(columnCount);
            for (int i = 0; i < columnCount; ++i) {
                String value;
                String name = columnNames[i];
                switch (cursor.getType(i)) {
                    case Cursor.FIELD_TYPE_NULL:
                        // SQL NULL becomes the string null, not a Java null.
                        value = "null";
                        break;

                    case Cursor.FIELD_TYPE_INTEGER:
                        // Integers are read with getInt, as 32-bit values.
                        value = String.valueOf(cursor.getInt(i));
                        break;

                    case Cursor.FIELD_TYPE_FLOAT:
                        value = String.valueOf(cursor.getFloat(i));
                        break;

                    case Cursor.FIELD_TYPE_STRING:
                        value = cursor.getString(i);
                        break;

                    default:
                        // Any other column type, such as a blob, throws.
                        throw new RuntimeException("Conversion not supported (" + cursor.getType(i) + ")");
                }

                values.put(name, value);
            }

            rows.add(values);
        }

        cursor.close();

        return rows;
    }

}
