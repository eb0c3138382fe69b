/*
 * Translates a NewspaperFilter into SQL over the newspapers table and its link tables, maps the
 * rows back into Issue objects, and also writes and updates those rows. A read goes through
 * buildCursor, which assembles the projection, at most one join and a WHERE clause from
 * appendFilterClauses. parseCursor then turns the rows into Issue objects, and queryFiltered
 * applies its in-memory steps: featured ordering, aliases, merging rows into supplements, optional
 * supplement counts and newspaper groups. The category, country, language and count queries reuse
 * appendFilterClauses, whose arguments must follow placeholder order. A SingleEmitter passed down
 * the chain is polled between steps, and once it is disposed the read returns an empty list.
 * saveAll, the update methods and setFavorite write the columns that parseCursor reads.
 */
package app.catalog.newspapers.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.dialog.Optional;
import app.dialog.ServiceRepository;
import app.catalog2.Category;
import app.catalog2.Country;
import app.catalog2.Issue;
import app.catalog2.Language;
import app.catalog2.NightEditionRepository;
import app.catalog2.RawIssueData;
import app.logging.LogRouter;
import app.settings2.AppSettings;
import app.di.AppContainer;
import app.view.util.AppUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.schedulers.Schedulers;

/**
 * Apart from the three collaborators set in the constructor, the class keeps no state between
 * calls; every method builds its own SQL text, argument list and cursor.
 */
public class NewspaperQuery extends QueryHelper {
    /**
     * Default projection used by buildCursor when the filter names no columns. parseCursor looks
     * each column up by name, so it accepts any subset. Columns such as visibility,
     * reading_allowed, media or background_color are not listed, so default queries leave those
     * Issue fields at their defaults.
     */
    public static final String[] newspaperColumns = {"service_id", "cid", "title", "parent_name", "rate", "supplement_name", "country_iso_code", "title_is_free", "title_is_favorite", "language", "parent_cid", "regional_parent_cid", "type", "order_num", "language_iso", "date_latest", "date_activated", "preview_width", "preview_height", "layout_version", "issue_version", "expunge_version", "radio_disabled", "title_is_featured", "featured_order_num", "is_language_supported", "enable_smart", "schedule", "alternative_name", "slug"};
    /**
     * Ten CREATE INDEX statements over the newspapers columns that the filter clauses search on,
     * such as cid, parent_cid, title, alternative_name and the flag columns; this class only
     * exposes them and never runs them itself.
     */
    public static final String[] indexStatements = {"CREATE INDEX newspapers_idx_by_language_iso ON newspapers(language);", "CREATE INDEX newspapers_idx_by_cid ON newspapers(cid);", "CREATE INDEX newspapers_idx_by_parent_cid ON newspapers(parent_cid);", "CREATE INDEX newspapers_idx_by_country_iso_code ON newspapers(country_iso_code);", "CREATE INDEX newspapers_idx_by_title_is_free ON newspapers(title_is_free);", "CREATE INDEX newspapers_idx_by_title_is_favorite ON newspapers(title_is_favorite);", "CREATE INDEX newspapers_idx_by_rate ON newspapers(rate);", "CREATE INDEX newspapers_idx_by_title ON newspapers(title);", "CREATE INDEX newspapers_idx_by_title_is_featured ON newspapers(title_is_featured);", "CREATE INDEX newspapers_idx_by_alternative_name ON newspapers(alternative_name);"};
    public final ServiceRepository settings;
    /**
     * Its publicationNames map, keyed by cid, is read by applyAliases.
     */
    public final NightEditionRepository aliases;
    /**
     * Only its appBuild.visibilityFilterEnabled flag is read here, to decide whether
     * appendFilterClauses limits general listings to visible rows.
     */
    public final AppSettings dataSource;

    public NewspaperQuery(ServiceRepository settings, NightEditionRepository aliases, AppSettings dataSource) {
        this.settings = settings;
        this.aliases = aliases;
        this.dataSource = dataSource;
    }

    /**
     * Shorthand for buildIdClause on the bare service_id column, for single-table queries where no
     * table qualifier is needed.
     */
    public static String buildServiceIdClause(Long[] serviceIds) {
        return buildIdClause(serviceIds, "service_id");
    }

    /**
     * Builds an OR of column=id terms wrapped in parentheses. Example: ids [3, null, 7] with
     * column service_id skip the null and give " ( service_id=3  OR service_id=7  ) ".
     */
    public static String buildIdClause(Long[] serviceIds, String column) {
        if (serviceIds != null && serviceIds.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (Long id : serviceIds) {
                if (id != null) {
                    if (sb.length() > 0) {
                        sb.append(" OR ");
                    }
                    // Ids are appended as number text instead of being bound, so they add nothing
                    // to the caller's argument list and cannot shift placeholder positions.
                    sb.append(column).append("=").append(id).append(" ");
                }
            }
            if (sb.length() > 0) {
                return new StringBuilder(" ( ").append(sb.toString()).append(" ) ").toString();
            }
        }
        // A null array, an empty array or one holding only nulls gives this always-true clause,
        // which matches every service and still lets callers append " AND ..." fragments.
        return "1=1 ";
    }

    // Doubles single quotes so the values can be placed inside '...' SQL literals
    private static List<String> quoteEscaped(Iterable<?> values) {
        List<String> escaped = new ArrayList<>();
        for (Object value : values) {
            // String.valueOf turns a null element into the text null. Example: it's becomes it''s,
            // which SQLite reads back as it's inside a quoted literal.
            escaped.add(String.valueOf(value).replace("'", "''"));
        }
        return escaped;
    }

    /**
     * Matches on cid and service id together, so the same cid under another service keeps its
     * order. A failing update is logged under the newspapers tag and swallowed, and the caller
     * gets no signal.
     */
    public void updateOrderNum(SQLiteDatabase db, Long serviceId, String objId, int orderNum) {
        ContentValues values = new ContentValues();
        values.put("order_num", Integer.valueOf(orderNum));
        try {
            db.update("newspapers", values, "cid=? and service_id=?", new String[]{objId, String.valueOf(serviceId)});
        } catch (Exception exc) {
            LogRouter.broadcast.errorThrowable("newspapers", exc);
        }
    }

    /**
     * Writes, in one update, the visibility flag that appendFilterClauses tests when the build
     * enables visibility filtering, together with order_num. Errors are logged and swallowed as in
     * updateOrderNum.
     */
    public void updateVisibilityAndOrder(SQLiteDatabase db, Long serviceId, String objId, boolean visible, int orderNum) {
        ContentValues values = new ContentValues();
        values.put("visibility", Integer.valueOf(visible ? 1 : 0));
        values.put("order_num", Integer.valueOf(orderNum));
        try {
            db.update("newspapers", values, "cid=? and service_id=?", new String[]{objId, String.valueOf(serviceId)});
        } catch (Exception exc) {
            LogRouter.broadcast.errorThrowable("newspapers", exc);
        }
    }

    /**
     * Optionally attaches per-issue country lists, then folds members of each stored newspaper
     * group into one head issue. src is changed in place and returned, and a cancelled emitter
     * yields a new empty list instead.
     */
    public final List<Issue> applyNewspaperGroups(List<Issue> src, NewspaperFilter filter, SingleEmitter e) {
        if (filter.fillCountries) {
            for (Issue dstPaper : src) {
                // Each issue gets its own clone narrowed to its cid, so getCountries counts
                // countries for that single newspaper; this costs one countries query per issue.
                NewspaperFilter fill = filter.clone();
                fill.cid = dstPaper.cid;
                dstPaper.countries = getCountries(fill);
            }
        }
        // Grouping is skipped when the filter already names a group, because appendFilterClauses
        // has then restricted the rows to that group's cids.
        if (filter.groupData && TextUtils.isEmpty(filter.group)) {
            if (isCancelled(e)) {
                return new ArrayList();
            }
            // Loads every group row for the filter's services; fromCursor yields RawIssueData
            // entries carrying each group's name, cids and minItems.
            ArrayList<RawIssueData> grouping = (ArrayList) AppContainer.getInstance().getHomeRepository().fromCursor(rawQueryLogged("SELECT * FROM newspaper_group WHERE " + buildIdClause(filter.getServiceIds(), "newspaper_group.service_id"), null));
            Iterator<RawIssueData> it = grouping.iterator();
            while (it.hasNext()) {
                RawIssueData raw = it.next();
                if (isCancelled(e)) {
                    return new ArrayList();
                }
                // The HashSet makes each membership test constant time while src is scanned.
                HashSet<String> cids = new HashSet<>(raw.cids);
                ArrayList<Issue> found = new ArrayList<>();
                Iterator<Issue> it2 = src.iterator();
                while (it2.hasNext()) {
                    Issue newspaper = it2.next();
                    if (isCancelled(e)) {
                        return new ArrayList();
                    }
                    if (cids.contains(newspaper.cid)) {
                        found.add(newspaper);
                    }
                }
                if (isCancelled(e)) {
                    return new ArrayList();
                }
                // A group forms only when at least two members, and at least minItems of them, are
                // present. Example: cids {a,b,c} with minItems 3 and src holding only a and b give
                // two matches, so nothing changes.
                if (found.size() > 1 && found.size() >= raw.minItems && !found.isEmpty()) {
                    // PriorityComparator puts the head candidate first: one with a matching
                    // supplement, then the one with more pages, then the newest date.
                    Collections.sort(found, new PriorityComparator());
                    found.get(0).title = raw.name;
                    found.get(0).groupHead = true;
                    // Members after the head move into its children and leave src, so later groups
                    // in the loop cannot claim them; the head itself stays in src and can still
                    // match a later group.
                    for (int i = 1; i < found.size(); i++) {
                        found.get(0).children.add(found.get(i));
                        src.remove(found.get(i));
                    }
                }
            }
        }
        return src;
    }

    /**
     * Runs only in Featured mode with a non-empty service list. It shifts each issue's
     * featuredOrder by a bonus that depends on its service, then keeps one issue per cid.
     */
    public final void applyFeaturedOrdering(List<Issue> src, NewspaperFilter filter, SingleEmitter e) {
        if (((NewspaperFilter.FilterMode) null).Featured.equals(filter.mode) && filter.services != null && !filter.services.isEmpty()) {
            HashMap<String, Issue> issuesMap = new HashMap<>(src.size() + 5);
            int k = 1;
            // Enabled services add (services.size() + 1) * 100. Disabled ones add k * 100, where k
            // starts at 1 and cannot exceed the number of disabled services, so the disabled bonus
            // is always the smaller one. Example: three services with the second disabled give
            // enabled rows +400 and the disabled service's rows +100.
            int sessionsCount = filter.services.size() + 1;
            for (Service session : filter.services) {
                if (session.enabled) {
                    for (Issue dstPaperPost : src) {
                        if (isCancelled(e)) {
                            return;
                        }
                        if (dstPaperPost.serviceId == session.serviceId) {
                            // featuredOrder is changed on the issue itself, so running this twice
                            // over the same issues adds the bonus twice.
                            dstPaperPost.featuredOrder = Integer.valueOf((sessionsCount * 100) + dstPaperPost.featuredOrder.intValue());
                            dstPaperPost.title = dstPaperPost.title;
                            Issue exist = issuesMap.get(dstPaperPost.cid);
                            // When a cid appears under several enabled services, the entry with
                            // the lowest adjusted featuredOrder is kept.
                            if (exist == null || exist.featuredOrder.intValue() > dstPaperPost.featuredOrder.intValue()) {
                                issuesMap.put(dstPaperPost.cid, dstPaperPost);
                            }
                        }
                    }
                } else {
                    for (Issue dstPaperPost2 : src) {
                        if (isCancelled(e)) {
                            return;
                        }
                        if (dstPaperPost2.serviceId == session.serviceId) {
                            if (!isCancelled(e)) {
                                issuesMap.put(dstPaperPost2.cid, dstPaperPost2);
                                dstPaperPost2.featuredOrder = Integer.valueOf((k * 100) + dstPaperPost2.featuredOrder.intValue());
                                dstPaperPost2.title = dstPaperPost2.title;
                                Issue exist2 = issuesMap.get(dstPaperPost2.cid);
                                if (exist2 == null || exist2.featuredOrder.intValue() > dstPaperPost2.featuredOrder.intValue()) {
                                    issuesMap.put(dstPaperPost2.cid, dstPaperPost2);
                                }
                            } else {
                                return;
                            }
                        }
                    }
                    // only disabled services advance the ordering rank
                    k++;
                }
            }
            // src is rebuilt from the map, so issues whose service is not in filter.services are
            // dropped. The new order follows HashMap iteration, not the input order.
            src.clear();
            src.addAll(issuesMap.values());
        }
    }

    /**
     * Appends AND-joined conditions to where and pushes one value into args for each ? in the same
     * order. Any argument for a placeholder that appears earlier in the final SQL must already be
     * in args, as buildCursor ensures for its join. An exact cid or a cid list replaces every
     * other condition. Otherwise the visibility, parent, keyword, language, type, country, region,
     * category and mode conditions combine.
     */
    public final void appendFilterClauses(NewspaperFilter filter, StringBuilder where, List<String> args) {
        // An empty builder gets a true clause so every later fragment can start with AND.
        if (where.length() == 0) {
            where.append(" 1=1 ");
        }
        if (!TextUtils.isEmpty(filter.group)) {
            // Looks the named group up for the filter's services; its cids are then bound as
            // placeholders instead of inlined.
            ArrayList<RawIssueData> grouping = (ArrayList) AppContainer.getInstance().getHomeRepository().fromCursor(rawQueryLogged("SELECT * FROM newspaper_group WHERE name=? AND " + buildIdClause(filter.getServiceIds(), "newspaper_group.service_id"), new String[]{filter.group}));
            // An unknown group adds an always-false condition and returns before any other clause,
            // so the query yields no rows.
            if (grouping.isEmpty()) {
                where.append(" AND 1!=1 ");
                return;
            }
            ArrayList<String> bindings = new ArrayList<>();
            Iterator<RawIssueData> it = grouping.iterator();
            while (it.hasNext()) {
                RawIssueData rawIssueData = it.next();
                // Adds one placeholder per cid. Example: a group with cids a and b adds "cid in
                // (?,?)" and two arguments, and the cids of all matching group rows are combined
                // into one list.
                for (int i = 0; i < rawIssueData.cids.size(); i++) {
                    bindings.add("?");
                }
                args.addAll(rawIssueData.cids);
            }
            where.append(" AND newspapers.cid in (").append(TextUtils.join(",", bindings)).append(") ");
        }
        // An exact cid takes effect only when there is no keyword. The bound value is lowercased,
        // and this branch and the cidList branch add no further conditions.
        if (!TextUtils.isEmpty(filter.cid) && TextUtils.isEmpty(filter.filterKeyword)) {
            args.add(filter.cid.toLowerCase());
            where.append(" AND ").append("newspapers").append(".").append("cid").append("=?");
        } else if (!filter.cidList.isEmpty() && TextUtils.isEmpty(filter.filterKeyword)) {
            where.append(" AND newspapers.cid").append(" IN ('").append(TextUtils.join("','", quoteEscaped(filter.cidList))).append("') ");
        } else {
            // The visible-only restriction applies only to general listings: setting cid,
            // parentForEditions or parentItem keeps hidden rows reachable.
            if (this.dataSource.appBuild.visibilityFilterEnabled && filter.cid == null && filter.parentForEditions == null && filter.parentItem == null) {
                where.append(" AND newspapers.visibility").append("=1");
            }
            if (!filter.featuredByHotSpotCidList.isEmpty()) {
                where.append(" AND newspapers.cid").append(" IN ('").append(TextUtils.join("','", quoteEscaped(filter.featuredByHotSpotCidList))).append("') ");
            }
            // A parentItem that is a group head gets no supplement restriction here.
            if (filter.parentItem != null && !filter.parentItem.groupHead) {
                // Collects the parent's supplement cids from newspaper_supplement. With a keyword,
                // the parent's own cid is added so the search can also match the parent.
                Cursor cur = rawQueryLogged("SELECT cid  FROM newspaper_supplement WHERE parent_cid=?", new String[]{filter.parentItem.cid});
                if (cur != null) {
                    HashSet<String> cids = new HashSet<>();
                    if (!TextUtils.isEmpty(filter.filterKeyword)) {
                        cids.add(filter.parentItem.cid);
                    }
                    try {
                        while (cur.moveToNext()) {
                            cids.add(cur.getString(0));
                        }
                        where.append(" AND ").append("newspapers").append(".").append("cid").append(" IN ('").append(TextUtils.join("','", quoteEscaped(cids))).append("') ");
                    } finally {
                        cur.close();
                    }
                }
                // Without filterSupplements or a keyword, the parent's supplement list is the
                // whole filter and the remaining clauses are skipped. queryFiltered sets
                // filterSupplements on a clone so the other conditions also apply to the
                // supplements.
                if (!filter.filterSupplements && TextUtils.isEmpty(filter.filterKeyword)) {
                    return;
                }
            }
            if (!TextUtils.isEmpty(filter.filterKeyword)) {
                // Example: keyword "Times" becomes %times% and is bound three times, once each for
                // title, alternative_name and cid. saveAll fills alternative_name from
                // getNormalizedTitle, and SQLite's LIKE ignores ASCII case by default.
                String likeValue = String.format("%%%s%%", filter.filterKeyword.toLowerCase());
                where.append(" AND (").append("newspapers").append(".").append("title");
                where.append(" LIKE ?");
                args.add(likeValue);
                where.append(" OR ").append("newspapers.alternative_name LIKE ?");
                args.add(likeValue);
                where.append(" OR ").append("newspapers").append(".cid LIKE ?)");
                args.add(likeValue);
            } else if (filter.skipSupplementsSelection) {
                where.append(" AND newspapers.cid").append("=newspapers.parent_cid");
            }
            if (filter.language != null && !TextUtils.isEmpty(filter.language.isoCode)) {
                where.append(" AND newspapers.language_iso").append("=?");
                args.add(filter.language.isoCode.toLowerCase());
            }
            if (filter.type != null) {
                where.append(" AND newspapers.type").append("=?");
                args.add(String.valueOf(filter.type.ordinal()));
            }
            // Country and region filters use the link tables as subqueries; the country code is
            // lowercased, while the region title is bound unchanged.
            if (filter.country != null) {
                where.append(" AND newspapers.cid").append(" in (SELECT newspaper_cid FROM newspapers_to_countries");
                where.append(" WHERE country_iso_code=?)");
                args.add(filter.country.code.toLowerCase());
            }
            if (filter.region != null) {
                where.append(" AND newspapers.cid").append(" in (SELECT newspaper_cid FROM newspapers_to_categories");
                where.append(" WHERE category_name=?)");
                args.add(filter.region.title);
            }
            if (filter.category != null) {
                where.append(" AND newspapers.cid").append(" in (SELECT newspaper_cid FROM newspapers_to_categories");
                where.append(" WHERE category_name=? ");
                args.add(filter.category.title);
                // With a section, the subquery keeps newspapers linked to both names: OR selects
                // link rows for either name, and HAVING COUNT = 2 requires two of them. Example: a
                // paper linked to both the category and the section has two rows and passes, while
                // one linked only to the category has one row and is dropped.
                if (filter.section != null) {
                    where.append(" OR category_name=?  GROUP BY ").append("newspaper_cid").append(" HAVING COUNT(newspaper_cid) = 2");
                    args.add(filter.section.title);
                }
                where.append(")");
            }
            // Only ordinals 1 to 4 add a condition: favorite titles, free titles, titles among
            // recent orders for the filter's services, and featured titles. Any other mode adds
            // nothing.
            switch (filter.mode.ordinal()) {
                case 1:
                    where.append(" AND newspapers.title_is_favorite").append("=1");
                    break;
                case 2:
                    where.append(" AND newspapers.title_is_free").append("=1");
                    break;
                case 3:
                    where.append(" AND newspapers.cid").append(" in (SELECT CID FROM my_library_recent_orders").append(" WHERE ").append(buildIdClause(filter.getServiceIds(), "service_id")).append(" )");
                    break;
                case 4:
                    where.append(" AND newspapers.title_is_featured").append("=1");
                    break;
            }
        }
    }

    /**
     * Removes only newspapers rows, matched on the numeric service id. The country and category
     * link rows written by saveAll stay in place.
     */
    public void deleteByServiceId(SQLiteDatabase db, long serviceId) {
        db.delete("newspapers", "service_id=" + serviceId, null);
    }

    /**
     * Runs the filtered query and post-processes the rows in memory. Rows sharing a cid collapse
     * into one issue with the others as supplements, supplements may be folded away,
     * hasMatchingSupplement and supplement counts may be filled, and groups are applied last.
     */
    public final List<Issue> queryFiltered(NewspaperFilter filter, SingleEmitter e) {
        try {
            Cursor cur = buildCursor(filter, e);
            // parseCursor closes the cursor whether or not it finishes.
            List<Issue> newspaperList = parseCursor(cur, e);
            if (isCancelled(e)) {
                return new ArrayList();
            }
            // Featured ordering and aliases run on the full parsed list before any merging, so
            // duplicates and supplements also carry the adjusted featuredOrder and parent.
            applyFeaturedOrdering(newspaperList, filter, e);
            applyAliases(newspaperList);
            if (isCancelled(e)) {
                return new ArrayList();
            }
            if (newspaperList.isEmpty()) {
                return newspaperList;
            }
            // Recent orders merge rows only when both cid and issue date match, and they skip the
            // supplement handling below.
            if (((NewspaperFilter.FilterMode) null).Recently.equals(filter.mode)) {
                return applyNewspaperGroups(mergeDuplicates(newspaperList), filter, e);
            }
            // Supplement merging runs only for plain listings: skipSupplements is set, there is no
            // keyword, and the mode is none of Favorites, Free, Recently or Featured.
            boolean mergeSupplements = (filter.skipSupplements && ((NewspaperFilter.FilterMode) null).Favorites != filter.mode && ((NewspaperFilter.FilterMode) null).Free != filter.mode && ((NewspaperFilter.FilterMode) null).Recently != filter.mode && ((NewspaperFilter.FilterMode) null).Featured != filter.mode) && TextUtils.isEmpty(filter.filterKeyword);
            HashMap<String, Issue> selected = new HashMap<>(newspaperList.size());
            Map<String, Issue> matchedSupplements = new HashMap<>();
            Iterator<Issue> it = newspaperList.iterator();
            while (it.hasNext()) {
                Issue newspaper = it.next();
                if (isCancelled(e)) {
                    return new ArrayList();
                }
                // supplements are grouped by cid and kept only when their parent is not selected
                if (mergeSupplements && newspaper.hasParentCid()) {
                    if (!selected.containsKey(newspaper.parentCid)) {
                        String partnerKey = newspaper.cid;
                        if (matchedSupplements.containsKey(partnerKey)) {
                            matchedSupplements.get(partnerKey).getSupplements().add(newspaper);
                        } else {
                            matchedSupplements.put(partnerKey, newspaper);
                        }
                    }
                } else {
                    // Rows sharing a cid, such as one title under two services, collapse into the
                    // first one read; later rows join its supplements.
                    String partnerKey2 = newspaper.cid;
                    if (selected.containsKey(partnerKey2)) {
                        selected.get(partnerKey2).getSupplements().add(newspaper);
                    } else {
                        selected.put(partnerKey2, newspaper);
                    }
                }
            }
            // A second pass is needed because a supplement can be read before its parent;
            // re-checking selected here drops supplements whose parent appeared later in the list.
            Iterator<Issue> it2 = matchedSupplements.values().iterator();
            while (it2.hasNext()) {
                Issue im = it2.next();
                if (isCancelled(e)) {
                    return new ArrayList();
                }
                if (!selected.containsKey(im.parentCid)) {
                    selected.put(im.cid, im);
                }
            }
            // A second query with filterSupplements set finds which of the parent's supplements
            // also pass the remaining filter. Every parsed issue whose cid is among them is
            // flagged hasMatchingSupplement, and PriorityComparator and FavoriteDateComparator
            // sort flagged issues first.
            if (filter.parentItem != null) {
                NewspaperFilter supplementsFilter = filter.clone();
                supplementsFilter.filterSupplements = true;
                HashSet<String> supplements = new HashSet<>();
                if (isCancelled(e)) {
                    return new ArrayList();
                }
                Iterator<Issue> it3 = parseCursor(buildCursor(supplementsFilter, e), e).iterator();
                while (it3.hasNext()) {
                    Issue issue = it3.next();
                    supplements.add(issue.cid);
                    if (isCancelled(e)) {
                        return new ArrayList();
                    }
                }
                Iterator<Issue> it4 = newspaperList.iterator();
                while (it4.hasNext()) {
                    Issue issue2 = it4.next();
                    if (isCancelled(e)) {
                        return new ArrayList();
                    }
                    issue2.hasMatchingSupplement = supplements.contains(issue2.cid);
                }
            }
            List<Issue> filtered = new ArrayList<>(selected.values());
            if (isCancelled(e)) {
                return new ArrayList();
            }
            // Supplement counts are queried only when the filter asks for them and there is at
            // least one issue.
            if (filtered.isEmpty() || !filter.addSupplementCount) {
                return applyNewspaperGroups(filtered, filter, e);
            }
            // Indexing by cid lets each counted parent_cid row find its issue directly.
            HashMap<String, Issue> issues = new HashMap<>(filtered.size());
            for (Issue issue3 : filtered) {
                if (isCancelled(e)) {
                    return new ArrayList();
                }
                issues.put(issue3.cid, issue3);
            }
            String selection = buildServiceIdClause(filter.getServiceIds());
            String[] args = null;
            // A single result narrows the count to its own parent_cid. Otherwise every parent for
            // the services is counted, and parents missing from the result are ignored. Example:
            // one issue with cid abc adds AND parent_cid=? bound to abc.
            if (filtered.size() == 1) {
                selection = selection + " AND parent_cid=?";
                args = new String[]{filtered.get(0).cid};
            }
            Cursor cursor = rawQueryLogged("SELECT  parent_cid, COUNT(DISTINCT cid) FROM newspaper_supplement WHERE " + selection + " GROUP BY parent_cid", args);
            try {
                while (cursor.moveToNext()) {
                    if (isCancelled(e)) {
                        return new ArrayList();
                    }
                    String parentId = cursor.getString(0);
                    if (!TextUtils.isEmpty(parentId)) {
                        Issue dp = issues.get(parentId);
                        if (dp != null) {
                            dp.supplementCount = cursor.getInt(1);
                        }
                    }
                }
            } finally {
                cursor.close();
            }
            return applyNewspaperGroups(filtered, filter, e);
        } catch (Throwable exc) {
            exc.printStackTrace();
            return new ArrayList();
        }
    }

    /**
     * Builds SELECT columns FROM newspapers, adds at most one join and a WHERE made of the service
     * clause plus appendFilterClauses, and runs it with the collected arguments.
     */
    public final Cursor buildCursor(NewspaperFilter filter, SingleEmitter e) {
        StringBuilder joinClause = new StringBuilder();
        StringBuilder whereClause = new StringBuilder(buildIdClause(filter.getServiceIds(), "newspapers.service_id"));
        ArrayList<String> args = new ArrayList<>();
        // The joins are exclusive and tried in this order: recent orders, a category join when
        // sorting by Order, then the editions of parentForEditions. A join's argument is added
        // before appendFilterClauses runs because the join's ? comes before the WHERE
        // placeholders.
        if (((NewspaperFilter.FilterMode) null).Recently.equals(filter.mode)) {
            joinClause.append(" INNER JOIN my_library_recent_orders ON newspapers.cid=my_library_recent_orders.CID");
        } else if (filter.category != null && filter.sort.equals(NewspaperFilter.SortType.Order)) {
            // The LEFT JOIN keeps newspapers that have no order row for this category; the
            // category filter in the WHERE still decides which rows are listed.
            joinClause.append(" LEFT JOIN newspapers_to_categories ON newspapers.cid=newspapers_to_categories.newspaper_cid AND newspapers.service_id=newspapers_to_categories.newspaper_service_id AND newspapers_to_categories.category_name=?");
            args.add(filter.category.title);
        } else if (filter.parentForEditions != null) {
            joinClause.append(" INNER JOIN newspaper_edition ON newspapers.cid=newspaper_edition.cid AND newspapers.service_id=newspaper_edition.service_id AND newspaper_edition.parent_cid=?");
            args.add(filter.parentForEditions.cid);
        }
        appendFilterClauses(filter, whereClause, args);
        StringBuilder columnsSb = new StringBuilder();
        List<String> columns = filter.columns;
        // An empty column list falls back to newspaperColumns. countFiltered passes COUNT(*),
        // which is left without the table prefix.
        if (columns.size() == 0) {
            columns = Arrays.asList(newspaperColumns);
        }
        Iterator<String> it = columns.iterator();
        while (it.hasNext()) {
            String column = it.next();
            if (columnsSb.length() != 0) {
                columnsSb.append(", ");
            }
            if ("COUNT(*)".equals(column)) {
                columnsSb.append(column);
            } else {
                columnsSb.append("newspapers.").append(column);
            }
        }
        // parseCursor reads these aliases: recently_date takes the place of date_latest and
        // context_order takes the place of order_num.
        if (((NewspaperFilter.FilterMode) null).Recently.equals(filter.mode)) {
            columnsSb.append(", my_library_recent_orders.issue_date AS recently_date");
        } else if (filter.category != null && filter.sort.equals(NewspaperFilter.SortType.Order)) {
            columnsSb.append(", newspapers_to_categories.newspaper_order AS context_order");
        } else if (filter.parentForEditions != null && filter.sort.equals(NewspaperFilter.SortType.Order)) {
            columnsSb.append(", newspaper_edition.order_num AS context_order");
        }
        StringBuilder queryBuilder = new StringBuilder(" SELECT " + columnsSb);
        queryBuilder.append(" FROM newspapers");
        queryBuilder.append(joinClause);
        queryBuilder.append(" WHERE ");
        queryBuilder.append(whereClause);
        // Recent orders are also limited to the filter's services on the joined table, so an order
        // placed under another service does not pull the row in.
        if (((NewspaperFilter.FilterMode) null).Recently.equals(filter.mode)) {
            queryBuilder.append(" AND ");
            queryBuilder.append(buildIdClause(filter.getServiceIds(), "my_library_recent_orders.service_id"));
        }
        // A cancelled call returns null, which parseCursor turns into an empty list.
        if (isCancelled(e)) {
            return null;
        }
        return rawQueryLogged(queryBuilder.toString(), (String[]) args.toArray(new String[args.size()]));
    }

    /**
     * Nothing runs until subscription; the query then executes through NewspaperListSource on
     * RxJava's computation scheduler.
     */
    public Single<List<Issue>> observeFiltered(NewspaperFilter filter) {
        return new SingleCreate<>(new NewspaperListSource(this, filter)).subscribeOn(Schedulers.computation());
    }

    /**
     * The key joins cid and the text of issueDate; for example, cid abc with no date gives "abc
     * null". The first row with a key stays in the map, and later rows go into its supplements
     * list, which is created when null. The result follows HashMap order.
     */
    public final List<Issue> mergeDuplicates(List<Issue> src) {
        HashMap<String, Issue> issues = new HashMap<>();
        for (Issue newspaper : src) {
            String key = newspaper.cid + " " + newspaper.issueDate;
            Issue existIssue = issues.get(key);
            if (existIssue != null) {
                if (existIssue.getSupplements() == null) {
                    existIssue.supplements = new ArrayList();
                }
                existIssue.getSupplements().add(newspaper);
            } else {
                issues.put(key, newspaper);
            }
        }
        return new ArrayList<>(issues.values());
    }

    /**
     * Lists categories at the level picked by filter.category, without region handling and without
     * skipping empty levels.
     */
    public List<Category> getCategories(NewspaperFilter filter) {
        return queryCategories(filter, false, false);
    }

    /**
     * C.parent_name chooses the level. With useRegion and a region or country set, their children
     * are listed, the region title taking precedence over the country code. Otherwise skipEmpty
     * lists every non-top-level category, a filter category lists its children, and the default
     * lists top-level categories.
     */
    public List<Category> queryCategories(NewspaperFilter filter, boolean useRegion, boolean skipEmpty) {
        List<Category> categories = new ArrayList<>();
        String selection = buildIdClause(filter.getServiceIds(), "newspapers.service_id");
        StringBuilder whereClause = new StringBuilder(selection);
        List<String> args = new ArrayList<>();
        appendFilterClauses(filter, whereClause, args);
        if (useRegion && (filter.region != null || filter.country != null)) {
            whereClause.append(" AND C.parent_name=?");
            Category region = filter.region;
            args.add(region != null ? region.title : filter.country.code);
        } else if (skipEmpty) {
            whereClause.append(" AND C.parent_name IS NOT NULL");
        } else if (filter.category != null) {
            whereClause.append(" AND C.parent_name=?");
            args.add(filter.category.title);
        } else {
            whereClause.append(" AND C.parent_name is null");
        }
        // Each counter is the number of distinct filtered newspapers reached through the link
        // table, grouped by category name.
        Cursor cur = rawQueryLogged(" SELECT id, name, display_name, C.slug, C.category_order, count(distinct newspapers.cid) counter  FROM categories C INNER JOIN newspapers_to_categories NC ON C.name=NC.category_name INNER JOIN newspapers ON newspapers.cid=NC.newspaper_cid WHERE " + whereClause + " GROUP BY name", (String[]) args.toArray(new String[args.size()]));
        if (cur == null) {
            return categories;
        }
        try {
            int nameIdx = cur.getColumnIndex("name");
            int displayNameIdx = cur.getColumnIndex("display_name");
            int countIdx = cur.getColumnIndex("counter");
            int idIdx = cur.getColumnIndex("id");
            int slugIdx = cur.getColumnIndex("slug");
            int orderIdx = cur.getColumnIndex("category_order");
            while (cur.moveToNext()) {
                String id = cur.getString(idIdx);
                String name = cur.getString(nameIdx);
                String displayName = cur.getString(displayNameIdx);
                String slug = cur.getString(slugIdx);
                int position = cur.getInt(orderIdx);
                int count = cur.getInt(countIdx);
                Category category = new Category(id, name);
                // sortKey takes display_name and falls back to name, while displayName takes slug
                // and falls back to name. level carries the newspaper count and position carries
                // category_order.
                if (displayName == null) {
                    displayName = name;
                }
                category.sortKey = displayName;
                if (slug != null) {
                    name = slug;
                }
                category.displayName = name;
                category.level = count;
                category.position = position;
                categories.add(category);
            }
        } catch (Exception exc) {
            // A failure part-way through the read keeps the categories already added.
            exc.printStackTrace();
        } finally {
            cur.close();
        }
        Collator collator = Collator.getInstance();
        // Strength 1 is Collator.SECONDARY: letters and accents are compared, while case
        // differences are ignored.
        collator.setStrength(1);
        Collections.sort(categories, new CategoryDisplayNameComparator(collator));
        return categories;
    }

    /**
     * Counts rows of the query buildCursor would run, using a clone so the caller's column list is
     * unchanged. The null emitter means the count is never cancelled. COUNT(*) counts rows, so a
     * cid stored under two services counts twice.
     */
    public int countFiltered(NewspaperFilter filter) {
        NewspaperFilter filter2 = filter.clone();
        filter2.setColumns(new String[]{"COUNT(*)"});
        Cursor cursor = null;
        try {
            cursor = buildCursor(filter2, null);
            // A null cursor or an empty result gives 0.
            if (cursor != null && cursor.moveToNext()) {
                return cursor.getInt(0);
            }
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Counts distinct filtered newspapers per country through newspapers_to_countries. Any
     * exception yields whatever was collected so far, possibly an empty list.
     */
    public List<Country> getCountries(NewspaperFilter filter) {
        List<Country> countryList = new ArrayList<>();
        StringBuilder whereClause = new StringBuilder(buildIdClause(filter.getServiceIds(), "newspapers.service_id"));
        List<String> args = new ArrayList<>();
        appendFilterClauses(filter, whereClause, args);
        try {
            Cursor cursor = rawQueryLogged(" SELECT iso_code, name, count(distinct newspapers.cid) counter  FROM countries C INNER JOIN newspapers_to_countries NC ON C.iso_code=NC.country_iso_code INNER JOIN newspapers ON newspapers.cid=NC.newspaper_cid WHERE " + whereClause + " GROUP BY iso_code", (String[]) args.toArray(new String[args.size()]));
            if (cursor == null) {
                return countryList;
            }
            try {
                int isoCodeIdx = cursor.getColumnIndex("iso_code");
                int nameIdx = cursor.getColumnIndex("name");
                int countIdx = cursor.getColumnIndex("counter");
                while (cursor.moveToNext()) {
                    Country country = new Country(cursor.getString(isoCodeIdx), cursor.getString(nameIdx), cursor.getInt(countIdx));
                    countryList.add(country);
                }
            } finally {
                cursor.close();
            }
            Collator collator = Collator.getInstance();
            collator.setStrength(1);
            // the "_i" entry is always listed first
            Collections.sort(countryList, new Comparator() {
                @Override
                public int compare(Object obj, Object obj2) {
                    Country country2 = (Country) obj;
                    Country country22 = (Country) obj2;
                    if ("_i".equals(country2.code)) {
                        return -1;
                    }
                    // All other entries sort by name with the case-insensitive, accent-sensitive
                    // collator.
                    return "_i".equals(country22.code) ? 1 : collator.compare(country2.name, country22.name);
                }
            });
        } catch (Exception unused) {
        }
        return countryList;
    }

    /**
     * Lists one language per language_iso among the filtered newspapers, with sortOrder holding
     * the number of distinct cids. The list is sorted by displayName with the secondary-strength
     * collator, and any failure returns what was collected.
     */
    public List<Language> getLanguages(NewspaperFilter filter) {
        List<Language> languageList = new ArrayList<>();
        String selection = buildServiceIdClause(filter.getServiceIds());
        StringBuilder whereClause = new StringBuilder(selection);
        List<String> args = new ArrayList<>();
        appendFilterClauses(filter, whereClause, args);
        try {
            Cursor cursor = rawQueryLogged(" SELECT language, language_iso, count(distinct cid) counter FROM newspapers WHERE " + whereClause + " GROUP BY language_iso", (String[]) args.toArray(new String[args.size()]));
            if (cursor != null) {
                try {
                    int languageIndx = cursor.getColumnIndex("language");
                    int languageIsoIndx = cursor.getColumnIndex("language_iso");
                    int countIndx = cursor.getColumnIndex("counter");
                    while (cursor.moveToNext()) {
                        Object isoLanguages = Language.ISO_LANGUAGES;
                        String languageName = cursor.getString(languageIndx);
                        String languageIso = cursor.getString(languageIsoIndx);
                        int count = cursor.getInt(countIndx);
                        Language language = new Language(languageName, languageIso);
                        language.sortOrder = count;
                        languageList.add(language);
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                } finally {
                    cursor.close();
                }
                Collator collator = Collator.getInstance();
                collator.setStrength(1);
                Collections.sort(languageList, new Comparator() {
                    @Override
                    public int compare(Object obj, Object obj2) {
                        Language language2 = (Language) obj;
                        Language language22 = (Language) obj2;
                        return collator.compare(language2.displayName, language22.displayName);
                    }
                });
            }
        } catch (Throwable th) {
        }
        return languageList;
    }

    public Issue findByCid(Service service, String cid) {
        // A null service keeps the services set by createNewspaperFilter, and addSupplementCount
        // makes queryFiltered fill supplementCount on the result.
        NewspaperFilter filter = AppUtils.createNewspaperFilter();
        filter.cid = cid.toLowerCase();
        filter.addSupplementCount = true;
        if (service != null) {
            filter.setService(service);
        }
        List<Issue> newspaperList = queryFiltered(filter, null);
        // Returns null when nothing matches, and otherwise the first entry of queryFiltered's
        // list.
        return newspaperList.isEmpty() ? null : newspaperList.get(0);
    }

    public Issue findByCidAnyService(String cid) {
        return findByCid(null, cid);
    }

    /**
     * Looks the cid up lazily through FirstNewspaperSource on the computation scheduler,
     * delivering the outcome wrapped in Optional.
     */
    public Single<Optional<Issue>> observeByCid(String value) {
        return new SingleCreate<>(new FirstNewspaperSource(this, value)).subscribeOn(Schedulers.computation());
    }

    /**
     * The stored newspaper with the cid; the Single fails when none is stored.
     */
    public Single<Issue> getNewspaper(String cid) {
        return observeByCid(cid).map(found -> found.value);
    }

    /**
     * Maps each row to an Issue using only the columns present; getColumnIndex gives -1 for an
     * absent column, so any projection works. The cursor is closed in every case, including a
     * cancellation, which returns an empty list.
     */
    public List<Issue> parseCursor(Cursor cur, SingleEmitter e) {
        if (cur == null) {
            return new ArrayList();
        }
        List<Issue> result = new ArrayList<>(Math.min(0, cur.getCount()));
        HashMap<String, Country> countryMap = new HashMap<>();
        HashMap<String, Language> languageMap = new HashMap<>();
        try {
            // When the projection has recently_service_id, it takes the place of service_id.
            int serviceIdIdx = cur.getColumnIndex("recently_service_id");
            if (serviceIdIdx < 0) {
                serviceIdIdx = cur.getColumnIndex("service_id");
            }
            int cidIdx = cur.getColumnIndex("cid");
            int titleIdx = cur.getColumnIndex("title");
            int parentNameIdx = cur.getColumnIndex("parent_name");
            int readingAllowedIdx = cur.getColumnIndex("reading_allowed");
            int printingAllowedIdx = cur.getColumnIndex("printing_allowed");
            int exportAllowedIdx = cur.getColumnIndex("export_allowed");
            int enableSmartIdx = cur.getColumnIndex("enable_smart");
            int backgroundColorIdx = cur.getColumnIndex("background_color");
            int mediaIdx = cur.getColumnIndex("media");
            int rightToLeftIdx = cur.getColumnIndex("is_right_to_left");
            int ratingIdx = cur.getColumnIndex("rate");
            int supplementNameIdx = cur.getColumnIndex("supplement_name");
            int scheduleIdx = cur.getColumnIndex("schedule");
            int subscribedIdx = cur.getColumnIndex("subscribed");
            int isoCodeIdx = cur.getColumnIndex("country_iso_code");
            int isFavoriteIdx = cur.getColumnIndex("title_is_favorite");
            int isFeaturedIdx = cur.getColumnIndex("title_is_featured");
            int languageIdx = cur.getColumnIndex("language");
            int parentCidIdx = cur.getColumnIndex("parent_cid");
            int isFreeIdx = cur.getColumnIndex("title_is_free");
            int isLanguageSupportedIdx = cur.getColumnIndex("is_language_supported");
            int languageIsoIdx = cur.getColumnIndex("language_iso");
            int dateLatestIdx = cur.getColumnIndex("date_latest");
            int dateLatestRecentlyIdx = cur.getColumnIndex("recently_date");
            int dateActivatedIdx = cur.getColumnIndex("date_activated");
            int previewWidthIdx = cur.getColumnIndex("preview_width");
            int previewHeightIdx = cur.getColumnIndex("preview_height");
            int layoutVersionIdx = cur.getColumnIndex("layout_version");
            int expungeVersionIdx = cur.getColumnIndex("expunge_version");
            int radioDisabledIndex = cur.getColumnIndex("radio_disabled");
            int issueVersionIdx = cur.getColumnIndex("issue_version");
            int typeIdx = cur.getColumnIndex("type");
            int orderNumIdx = cur.getColumnIndex("order_num");
            int contextOrderIdx = cur.getColumnIndex("context_order");
            int featuredOrderIdx = cur.getColumnIndex("featured_order_num");
            int regionalIdIdx = cur.getColumnIndex("regional_parent_cid");
            int regionalNameIdx = cur.getColumnIndex("regional_parent_name");
            int slugIndex = cur.getColumnIndex("slug");
            while (cur.moveToNext()) {
                if (isCancelled(e)) {
                    return new ArrayList();
                }
                Issue newspaper = new Issue();
                if (serviceIdIdx >= 0) {
                    newspaper.serviceId = cur.getLong(serviceIdIdx);
                }
                if (cidIdx >= 0) {
                    newspaper.cid = cur.getString(cidIdx);
                }
                if (titleIdx >= 0) {
                    newspaper.title = cur.getString(titleIdx);
                }
                if (parentNameIdx >= 0) {
                    newspaper.parentName = cur.getString(parentNameIdx);
                }
                if (readingAllowedIdx >= 0) {
                    newspaper.readingAllowed = cur.getInt(readingAllowedIdx) != 0;
                }
                if (printingAllowedIdx >= 0) {
                    newspaper.printingAllowed = cur.getInt(printingAllowedIdx) != 0;
                }
                if (exportAllowedIdx >= 0) {
                    newspaper.exportAllowed = cur.getInt(exportAllowedIdx) != 0;
                }
                if (enableSmartIdx >= 0) {
                    newspaper.enableSmart = cur.getInt(enableSmartIdx) != 0;
                }
                if (backgroundColorIdx >= 0) {
                    newspaper.backgroundColor = cur.getInt(backgroundColorIdx);
                }
                if (mediaIdx >= 0) {
                    newspaper.media = cur.getString(mediaIdx);
                }
                if (rightToLeftIdx >= 0) {
                    newspaper.rightToLeft = cur.getInt(rightToLeftIdx) != 0;
                }
                // The rate column is read into pageCount, and saveAll writes pageCount back to
                // rate.
                if (ratingIdx >= 0) {
                    newspaper.pageCount = cur.getInt(ratingIdx);
                }
                if (supplementNameIdx >= 0) {
                    newspaper.supplementName = cur.getString(supplementNameIdx);
                }
                if (scheduleIdx >= 0) {
                    newspaper.schedule = cur.getString(scheduleIdx);
                }
                if (subscribedIdx >= 0) {
                    newspaper.subscribed = cur.getInt(subscribedIdx) != 0;
                }
                // Only a non-empty country code is copied into countryCode.
                if (isoCodeIdx >= 0) {
                    String isoCode = cur.getString(isoCodeIdx);
                    if (!TextUtils.isEmpty(isoCode)) {
                        Country country = countryMap.get(isoCode);
                        if (country == null) {
                            country = new Country(cur.getString(isoCodeIdx), "", 0);
                            countryMap.put(isoCode, country);
                        }
                        Country country2 = (Country) country.clone();
                        newspaper.countryCode = cur.getString(isoCodeIdx);
                    }
                }
                if (isFavoriteIdx >= 0) {
                    newspaper.favorite = cur.getInt(isFavoriteIdx) != 0;
                }
                if (isFeaturedIdx >= 0) {
                    newspaper.featured = cur.getInt(isFeaturedIdx) != 0;
                }
                // Rows with the same name and iso pair share one Language instance. Example: two
                // rows with English and en get the same object, so a change through one issue
                // shows on the other.
                if (languageIdx >= 0 && languageIsoIdx >= 0) {
                    String languageTag = cur.getString(languageIdx) + "_" + cur.getString(languageIsoIdx);
                    Language language = languageMap.get(languageTag);
                    if (language == null) {
                        language = new Language(cur.getString(languageIdx), cur.getString(languageIsoIdx));
                        languageMap.put(languageTag, language);
                    }
                    newspaper.language = language;
                }
                if (parentCidIdx >= 0) {
                    newspaper.parentCid = cur.getString(parentCidIdx);
                }
                if (isFreeIdx >= 0) {
                    newspaper.free = cur.getInt(isFreeIdx) != 0;
                }
                if (isLanguageSupportedIdx >= 0) {
                    newspaper.languageSupported = cur.getInt(isLanguageSupportedIdx) != 0;
                }
                if (languageIsoIdx >= 0) {
                    newspaper.languageIso = cur.getString(languageIsoIdx);
                }
                // recently_date, when selected, takes precedence over date_latest
                if (dateLatestRecentlyIdx >= 0 && cur.getLong(dateLatestRecentlyIdx) != 0) {
                    newspaper.issueDate = new Date(cur.getLong(dateLatestRecentlyIdx));
                } else if (dateLatestIdx >= 0 && cur.getLong(dateLatestIdx) != 0) {
                    newspaper.issueDate = new Date(cur.getLong(dateLatestIdx));
                }
                // A stored 0 counts as no date and leaves the field unset.
                if (dateActivatedIdx >= 0 && cur.getLong(dateActivatedIdx) != 0) {
                    newspaper.activatedDate = new Date(cur.getLong(dateActivatedIdx));
                }
                if (previewWidthIdx >= 0) {
                    newspaper.previewWidth = cur.getInt(previewWidthIdx);
                }
                if (previewHeightIdx >= 0) {
                    newspaper.previewHeight = cur.getInt(previewHeightIdx);
                }
                if (regionalIdIdx >= 0) {
                    newspaper.regionalParentCid = cur.getString(regionalIdIdx);
                }
                if (regionalNameIdx >= 0) {
                    newspaper.regionalParentName = cur.getString(regionalNameIdx);
                }
                // type holds IssueType's ordinal as saveAll writes it, so reordering that enum
                // changes how existing rows are read.
                if (typeIdx >= 0) {
                    newspaper.type = Issue.IssueType.values()[cur.getInt(typeIdx)];
                }
                // The context order from a category or edition join replaces the newspaper's own
                // order_num.
                if (contextOrderIdx > 0) {
                    newspaper.orderNum = cur.getLong(contextOrderIdx);
                } else if (orderNumIdx >= 0) {
                    newspaper.orderNum = cur.getLong(orderNumIdx);
                }
                if (expungeVersionIdx >= 0) {
                    newspaper.expungeVersion = cur.getString(expungeVersionIdx);
                }
                if (layoutVersionIdx >= 0) {
                    // Version columns are read inside try blocks, so a read error leaves the field
                    // at its default instead of aborting the row.
                    try {
                        newspaper.layoutVersion = cur.getInt(layoutVersionIdx);
                    } catch (Exception unused) {
                    }
                }
                if (radioDisabledIndex >= 0) {
                    try {
                        newspaper.soundDisabled = cur.getInt(radioDisabledIndex);
                    } catch (Exception unused2) {
                    }
                }
                if (issueVersionIdx >= 0) {
                    try {
                        newspaper.issueVersion = cur.getInt(issueVersionIdx);
                    } catch (Exception unused3) {
                    }
                }
                if (featuredOrderIdx >= 0) {
                    newspaper.featuredOrder = cur.getInt(featuredOrderIdx);
                }
                if (slugIndex >= 0) {
                    newspaper.slug = cur.getString(slugIndex);
                }
                result.add(newspaper);
            }
            return result;
        } finally {
            cur.close();
        }
    }

    /**
     * Counts distinct parent titles for the given services. skipSupplementsSelection limits rows
     * to those with cid = parent_cid, and the other defaults from createNewspaperFilter apply
     * through appendFilterClauses.
     */
    public int countDistinct(List<Service> sessions) {
        NewspaperFilter filter = AppUtils.createNewspaperFilter();
        filter.services = sessions;
        filter.skipSupplementsSelection = true;
        List<String> args = new ArrayList<>();
        StringBuilder whereClause = new StringBuilder(buildServiceIdClause(filter.getServiceIds()));
        appendFilterClauses(filter, whereClause, args);
        Cursor cursor = rawQueryLogged("SELECT COUNT(DISTINCT cid) FROM newspapers WHERE " + whereClause.toString(), (String[]) args.toArray(new String[args.size()]));
        int res = 0;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    res = cursor.getInt(0);
                }
            } finally {
                cursor.close();
            }
        }
        return res;
    }

    /**
     * Inserts one newspapers row per issue, then link rows for countries, then link rows for
     * categories and regions. Each InsertHelper is closed in a finally block.
     */
    public void saveAll(SQLiteDatabase db, List<Issue> issues) {
        DatabaseUtils.InsertHelper helper = new DatabaseUtils.InsertHelper(db, "newspapers");
        try {
            int serviceIdIdx = helper.getColumnIndex("service_id");
            int cidIdx = helper.getColumnIndex("cid");
            int nameIdx = helper.getColumnIndex("title");
            int parentNameIdx = helper.getColumnIndex("parent_name");
            int readingAllowedIdx = helper.getColumnIndex("reading_allowed");
            int printingAllowedIdx = helper.getColumnIndex("printing_allowed");
            int exportAllowedIdx = helper.getColumnIndex("export_allowed");
            int enableSmartIdx = helper.getColumnIndex("enable_smart");
            int backgroundColorIdx = helper.getColumnIndex("background_color");
            int mediaIdx = helper.getColumnIndex("media");
            int rightToLeftIdx = helper.getColumnIndex("is_right_to_left");
            int ratingIdx = helper.getColumnIndex("rate");
            int supplementNameIdx = helper.getColumnIndex("supplement_name");
            int scheduleIdx = helper.getColumnIndex("schedule");
            int subscribedIdx = helper.getColumnIndex("subscribed");
            int isoCodeIdx = helper.getColumnIndex("country_iso_code");
            int isFreeIdx = helper.getColumnIndex("title_is_free");
            int isFavoriteIdx = helper.getColumnIndex("title_is_favorite");
            int isFeaturedIdx = helper.getColumnIndex("title_is_featured");
            int languageNameIdx = helper.getColumnIndex("language");
            int parentCidIdx = helper.getColumnIndex("parent_cid");
            int regionalParentCidIdx = helper.getColumnIndex("regional_parent_cid");
            int regionalParentNameIdx = helper.getColumnIndex("regional_parent_name");
            int languageSupportedIdx = helper.getColumnIndex("is_language_supported");
            int languageIsoIdx = helper.getColumnIndex("language_iso");
            int previewWidthIdx = helper.getColumnIndex("preview_width");
            int previewHeightIdx = helper.getColumnIndex("preview_height");
            int dateLatestIdx = helper.getColumnIndex("date_latest");
            int dateActivatedIdx = helper.getColumnIndex("date_activated");
            int typeIdx = helper.getColumnIndex("type");
            int layoutVersionIdx = helper.getColumnIndex("layout_version");
            int expungeVersionIdx = helper.getColumnIndex("expunge_version");
            int radioDisabledIdx = helper.getColumnIndex("radio_disabled");
            int issueVersionIdx = helper.getColumnIndex("issue_version");
            int featuredOrderIdx = helper.getColumnIndex("featured_order_num");
            int alternativeNameIdx = helper.getColumnIndex("alternative_name");
            int slugIdx = helper.getColumnIndex("slug");
            int orderNumIdx = helper.getColumnIndex("order_num");
            for (Issue newspaper : issues) {
                // prepareForInsert starts a fresh row, so a column skipped by the conditional
                // binds below stays unbound for this issue instead of keeping the previous issue's
                // value.
                helper.prepareForInsert();
                helper.bind(serviceIdIdx, newspaper.serviceId);
                helper.bind(cidIdx, newspaper.cid);
                helper.bind(nameIdx, newspaper.title);
                // alternative_name and slug are derived values; the normalized title is what
                // keyword searches match with LIKE.
                helper.bind(alternativeNameIdx, newspaper.getNormalizedTitle());
                helper.bind(slugIdx, newspaper.getKey());
                helper.bind(orderNumIdx, newspaper.orderNum);
                if (!TextUtils.isEmpty(newspaper.parentName)) {
                    helper.bind(parentNameIdx, newspaper.parentName);
                }
                helper.bind(readingAllowedIdx, newspaper.readingAllowed);
                helper.bind(printingAllowedIdx, newspaper.printingAllowed);
                helper.bind(exportAllowedIdx, newspaper.exportAllowed);
                helper.bind(enableSmartIdx, newspaper.enableSmart);
                helper.bind(backgroundColorIdx, newspaper.backgroundColor);
                helper.bind(mediaIdx, newspaper.media);
                helper.bind(rightToLeftIdx, newspaper.rightToLeft);
                helper.bind(ratingIdx, newspaper.pageCount);
                if (!TextUtils.isEmpty(newspaper.supplementName)) {
                    helper.bind(supplementNameIdx, newspaper.supplementName);
                }
                helper.bind(scheduleIdx, newspaper.schedule);
                helper.bind(subscribedIdx, newspaper.subscribed);
                // country_iso_code takes getDescription, or an empty string when that is null.
                helper.bind(isoCodeIdx, newspaper.getDescription() == null ? "" : newspaper.getDescription());
                helper.bind(isFreeIdx, newspaper.free);
                helper.bind(isFavoriteIdx, newspaper.favorite);
                helper.bind(isFeaturedIdx, newspaper.featured);
                helper.bind(regionalParentCidIdx, newspaper.regionalParentCid);
                helper.bind(regionalParentNameIdx, newspaper.regionalParentName);
                helper.bind(languageNameIdx, newspaper.language.displayName);
                if (!TextUtils.isEmpty(newspaper.parentCid)) {
                    helper.bind(parentCidIdx, newspaper.parentCid);
                }
                helper.bind(languageSupportedIdx, newspaper.languageSupported);
                helper.bind(languageIsoIdx, newspaper.languageIso);
                // Non-positive preview sizes, missing dates and a null featuredOrder are left
                // unbound.
                if (newspaper.previewWidth > 0) {
                    helper.bind(previewWidthIdx, newspaper.previewWidth);
                }
                if (newspaper.previewHeight > 0) {
                    helper.bind(previewHeightIdx, newspaper.previewHeight);
                }
                if (newspaper.issueDate != null) {
                    helper.bind(dateLatestIdx, newspaper.issueDate.getTime());
                }
                if (newspaper.activatedDate != null) {
                    helper.bind(dateActivatedIdx, newspaper.activatedDate.getTime());
                }
                // type is stored as the enum ordinal, which parseCursor uses to index
                // IssueType.values().
                helper.bind(typeIdx, newspaper.type.ordinal());
                helper.bind(expungeVersionIdx, newspaper.expungeVersion);
                helper.bind(layoutVersionIdx, newspaper.layoutVersion);
                helper.bind(radioDisabledIdx, newspaper.soundDisabled);
                helper.bind(issueVersionIdx, newspaper.issueVersion);
                if (newspaper.featuredOrder != null) {
                    helper.bind(featuredOrderIdx, newspaper.featuredOrder.intValue());
                }
                helper.execute();
            }
        } finally {
            helper.close();
        }
        AppContainer.getInstance().getShelfRepository();
        // Each issue gets one link row per entry in countries, or one row from getDescription when
        // that list is null or empty, so every saved issue has at least one country link.
        if (!issues.isEmpty()) {
            DatabaseUtils.InsertHelper countriesHelper = new DatabaseUtils.InsertHelper(db, "newspapers_to_countries");
            try {
                int serviceIdIdx2 = countriesHelper.getColumnIndex("newspaper_service_id");
                int cidIdx2 = countriesHelper.getColumnIndex("newspaper_cid");
                int countryIsoCodeIdx = countriesHelper.getColumnIndex("country_iso_code");
                for (Issue newspaper2 : issues) {
                    if (newspaper2.countries != null && newspaper2.countries.size() != 0) {
                        for (Country country : newspaper2.countries) {
                            countriesHelper.prepareForInsert();
                            countriesHelper.bind(serviceIdIdx2, newspaper2.serviceId);
                            countriesHelper.bind(cidIdx2, newspaper2.cid);
                            countriesHelper.bind(countryIsoCodeIdx, country.code);
                            countriesHelper.execute();
                        }
                        continue;
                    }
                    countriesHelper.prepareForInsert();
                    countriesHelper.bind(serviceIdIdx2, newspaper2.serviceId);
                    countriesHelper.bind(cidIdx2, newspaper2.cid);
                    countriesHelper.bind(countryIsoCodeIdx, newspaper2.getDescription());
                    countriesHelper.execute();
                }
            } finally {
                countriesHelper.close();
            }
        }
        // Categories and regions are both written through bindAncestors into
        // newspapers_to_categories, the table read by the category, region and section filters and
        // by the category Order join.
        CategoryLinkTable categoryLinks = AppContainer.getInstance().getIssueRepository();
        DatabaseUtils.InsertHelper categoriesHelper = new DatabaseUtils.InsertHelper(db, "newspapers_to_categories");
        try {
            int serviceIdIdx3 = categoriesHelper.getColumnIndex("newspaper_service_id");
            int cidIdx3 = categoriesHelper.getColumnIndex("newspaper_cid");
            int categoryNameIdx = categoriesHelper.getColumnIndex("category_name");
            int categoryOrderIdx = categoriesHelper.getColumnIndex("newspaper_order");
            for (Issue newspaper3 : issues) {
                List<Category> list = newspaper3.categories;
                if (list != null) {
                    for (Category category : list) {
                        categoryLinks.bindAncestors(categoriesHelper, serviceIdIdx3, cidIdx3, categoryNameIdx, categoryOrderIdx, newspaper3, category);
                    }
                }
                List<Category> list2 = newspaper3.regions;
                if (list2 != null) {
                    for (Category category2 : list2) {
                        categoryLinks.bindAncestors(categoriesHelper, serviceIdIdx3, cidIdx3, categoryNameIdx, categoryOrderIdx, newspaper3, category2);
                    }
                }
            }
        } finally {
            categoriesHelper.close();
        }
    }

    /**
     * A null token means no cancellation. Any other token is asked whether it is disposed.
     */
    public final boolean isCancelled(SingleEmitter e) {
        return e != null && e.isDisposed();
    }

    /**
     * publicationNames maps a cid to another cid. When an issue's entry names a different cid,
     * that issue is looked up across all services and may become the issue's parent.
     */
    public final void applyAliases(List<Issue> src) {
        if (!this.aliases.publicationNames.isEmpty()) {
            for (Issue dstPaper : src) {
                NightEditionRepository config = this.aliases;
                String fp = dstPaper.cid;
                String cid = config.publicationNames.get(fp);
                if (!TextUtils.isEmpty(cid) && !cid.equals(dstPaper.cid)) {
                    Issue partner = findByCid(null, cid);
                    // A listed alias replaces the parent only when it has a newer latest date. An
                    // issue without a latestDate counts as older than a dated alias.
                    // Each alias costs a full findByCid query.
                    if (partner != null && partner.issueDate != null && (dstPaper.issueDate == null || partner.issueDate.after(dstPaper.issueDate))) {
                        dstPaper.parent = partner;
                    }
                }
            }
        }
    }

    /**
     * Sets the favorite flag for one cid under one service. Returns true only when a row changed;
     * a null database or an update error gives false.
     */
    public boolean setFavorite(String cid, Service service, boolean value) {
        ContentValues values = new ContentValues();
        values.put("title_is_favorite", Integer.valueOf(value ? 1 : 0));
        SQLiteDatabase db = AppContainer.getInstance().dataStorageHelper.openDatabase();
        if (db == null) {
            return false;
        }
        try {
            return db.update("newspapers", values, "cid=? and service_id=?", new String[]{cid, String.valueOf(service.serviceId)}) > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sorts newest activatedDate first.
     */
    public static class DateComparator implements Comparator<Issue> {
        @Override
        public int compare(Issue o1, Issue o2) {
            return o2.activatedDate.compareTo(o1.activatedDate);
        }
    }

    /**
     * Puts issues with a matching supplement first, then the newer latest issue date, then the
     * higher page count; a missing date counts as the epoch. Example: equal flags and equal dates
     * with 12 and 20 pages put the 20-page issue first.
     */
    public static class FavoriteDateComparator implements Comparator<Issue> {
        @Override
        public int compare(Issue a, Issue b) {
            int sign = -1;
            if (a.hasMatchingSupplement != b.hasMatchingSupplement) {
                if (!a.hasMatchingSupplement) {
                    sign = 1;
                }
                return sign;
            }
            Date aDate = a.getLatestIssueDate();
            if (aDate == null) {
                aDate = new Date(0);
            }
            Date bDate = b.getLatestIssueDate();
            if (bDate == null) {
                bDate = new Date(0);
            }
            int compare = bDate.compareTo(aDate);
            return compare == 0 ? Integer.valueOf(b.getMaxPageCount()).compareTo(Integer.valueOf(a.getMaxPageCount())) : compare;
        }
    }

    /**
     * Sorts by ascending orderNum, the value parseCursor takes from order_num or from
     * context_order.
     */
    public static class OrderNumComparator implements Comparator<Issue> {
        @Override
        public int compare(Issue o1, Issue o2) {
            return Long.compare(o1.orderNum, o2.orderNum);
        }
    }

    /**
     * A cid found in the cidPrivilege list sorts before an unlisted one, and of two listed cids
     * the later one in the list comes first. Example: list a,b,c compares a (index 0) with c
     * (index 2), returns 1 and places c before a. Equal indexes, including two unlisted cids, give
     * 0.
     */
    public static class IndexComparator implements Comparator<Issue> {
        /**
         * The list is read once, when the comparator is built, from the session manager's catalog
         * settings, and split on commas.
         */
        public String orderString = AppContainer.getInstance().getSessionManager().catalogSettings.cidPrivilege;
        public List<String> order = Arrays.asList(this.orderString.split(","));

        @Override
        public int compare(Issue o1, Issue o2) {
            if (this.order.size() == 0) {
                return 0;
            }
            int i1 = this.order.indexOf(o1.cid);
            int i2 = this.order.indexOf(o2.cid);
            if (i1 != i2) {
                return (i1 != -1 && (i2 == -1 || i1 >= i2)) ? -1 : 1;
            }
            return 0;
        }
    }

    /**
     * Compares short titles with String.compareTo, which is case-sensitive, so uppercase letters
     * sort before lowercase.
     */
    public static class TitleComparator implements Comparator<Issue> {
        @Override
        public int compare(Issue o1, Issue o2) {
            return o1.getShortTitle().compareTo(o2.getShortTitle());
        }
    }

    /**
     * Puts a matching supplement first, then more pages, then the newer date, with a missing date
     * counted as the epoch; applyNewspaperGroups uses it to choose each group's head. Example: 30
     * pages beat 12 whatever the dates.
     */
    public static class PriorityComparator implements Comparator<Issue> {
        @Override
        public int compare(Issue a, Issue b) {
            int sign = -1;
            if (a.hasMatchingSupplement != b.hasMatchingSupplement) {
                if (!a.hasMatchingSupplement) {
                    sign = 1;
                }
                return sign;
            }
            int compare = Integer.valueOf(b.getMaxPageCount()).compareTo(Integer.valueOf(a.getMaxPageCount()));
            if (compare == 0) {
                Date aDate = a.getLatestIssueDate();
                if (aDate == null) {
                    aDate = new Date(0);
                }
                Date bDate = b.getLatestIssueDate();
                if (bDate == null) {
                    bDate = new Date(0);
                }
                return bDate.compareTo(aDate);
            }
            return compare;
        }
    }

    public static class TypeBinding {
        public int count;
        public Issue.IssueType type;
    }
}
