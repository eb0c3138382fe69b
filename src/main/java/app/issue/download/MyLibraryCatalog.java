/*
 * Keeps the in-memory list of library items, loaded lazily from the my_library_items table, and
 * keeps it in step with the server and the local statistics table. getItems fills the list on
 * first access through loadFromDatabase and then starts refreshItemsList in the background. That
 * background task prunes expired, superseded or surplus items and drops reported statistics for
 * issues no longer present. syncMessages sends unreported open times to a service, parses the
 * returned messages through element listeners, merges new and removed issues into the list and the
 * database, then prunes and posts bus events. The find and copy methods hold the static read lock
 * and most list changes hold its write lock, while the same lock object also serves as the monitor
 * that guards the first load.
 */
package app.issue.download;

import android.database.Cursor;
import android.sax.Element;
import android.text.TextUtils;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.catalog.net.ServiceRequest;
import app.catalog.newspapers.db.NewspaperQuery;
import app.catalog.newspapers.db.QueryHelper;
import app.catalog2.Issue;
import app.catalog2.Issue.IssueType;
import app.di.AppContainer;
import app.dialog.TaskExecutor.CancelableTask;
import app.dialog.Holder;
import app.dialog.LicenseHelper;
import app.dialog.ServiceRepository;
import app.dialog.TaskExecutor;
import app.document.item.PressDocument;
import app.io.FileUtils;
import app.issue.layout.IssuePage;
import app.issue.layout.PageRect;
import app.issue.opener.IssueComparator;
import app.logging.LogRouter;
import app.mylibrary.db.MyLibraryItemDbAdapter;
import app.mylibrary.db.MyLibraryStatsDbAdapter;
import app.ads.NewsstandItem;
import app.rx.RxBus;
import app.util.ValueUtils;
import app.view.util.AppUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class MyLibraryCatalog {

    /**
     * Static, so every catalog instance shares one lock; besides its read and write locks,
     * getItems also uses the object as a plain monitor around the first load.
     */
    public static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * Null until getItems triggers loadFromDatabase; afterwards this is the live list that the
     * find methods scan and that syncMessages and removeItem change under the write lock.
     */
    public List<LibraryItem> items;

    public ServiceRepository source;

    /**
     * Produces the eight-digit year, month and day suffix that findByPrefixAndDate appends to a
     * prefix; SimpleDateFormat is not thread-safe, so formatting happens inside synchronized
     * (dateFormat).
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);

    public MyLibraryCatalog(ServiceRepository source) {
        this.source = source;
    }

    /**
     * Posted on the RxBus after items are added, replaced or removed; it carries no data, so
     * listeners must re-read the catalog.
     */
    public static class CatalogChangedEvent {
    }

    /**
     * Posted by syncMessages, just before CatalogChangedEvent, when the sync changed issues and
     * the removed-issues list is not empty.
     */
    public static class ItemsChangedEvent {
    }

    /**
     * Deletes statistics for issues that are already marked reported and no longer belong to any
     * library item. The current issue ids go into a set first, so each stats row is checked in
     * constant time. A null cursor leaves everything untouched, and a failure while reading prints
     * the stack trace but still processes the ids read before it. Example: with items A and B and
     * reported rows for A and C, only C's statistics are deleted.
     */
    public static void cleanUpReportedStats(MyLibraryCatalog catalog) {
        final HashSet<String> issueIds = new HashSet<>();
        final ArrayList<String> statsIssueIds = new ArrayList<>();

        for (LibraryItem item : catalog.copyItems()) {
            issueIds.add(item.getIssueId());
        }

        String[] columns = new String[]{
                "issue_id",
                "open_time"
        };

        // Only rows with reported=1 are candidates; unreported rows stay so that syncMessages can
        // still send them.
        Cursor c = QueryHelper.queryLogged(AppContainer.getInstance().dataStorageHelper.openDatabase(),
                "my_library_stats", columns,
                "reported=1", null, null);

        if (c != null) {
            try {
                final int issueIdIndex = c.getColumnIndex("issue_id");
                while (c.moveToNext()) {
                    String issueId = c.getString(issueIdIndex);
                    statsIssueIds.add(issueId);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                c.close();
            }

            // The deletes run after the cursor is closed, so they never interleave with the open
            // query; the id comparison is case-sensitive.
            for (String issueId : statsIssueIds) {
                if (!issueIds.contains(issueId)) {
                    MyLibraryStatsDbAdapter.deleteStatistics(issueId);
                }
            }
        }
    }

    /**
     * Removes items from the given list, and through LibraryItem.delete, in four passes. The
     * passes handle expired advice items, new items with a rolled-back clock or a passed
     * expiration, advice items whose cid also has a downloaded item, and each cid's items beyond
     * the auto-cleanup limit. An opted-out user skips the first two passes. A null or empty list
     * returns at once, and one CatalogChangedEvent follows if anything was removed.
     */
    public static void pruneItems(List<LibraryItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }

        boolean changed = false;
        long now = System.currentTimeMillis();
        // The retention period for advice items comes from a string resource, with 14 passed as
        // the fallback; 14 days is 14 × 86400000 = 1209600000 ms added to the issue date.
        final int days = ValueUtils.parseIntOr(
                AppContainer.getInstance().appContext
                        .getString(R.string.purchase_advice_expiration_period), 14);
        // The user's choice is the one kept on the default service's account.
        final Service defaultService = AppContainer.getInstance().getSyncManager().getDefaultService();
        final boolean optedOut = defaultService != null && defaultService.optedOut;

        final ArrayList<LibraryItem> itemsToCheck;

        // Iterating over a copy lets the loop call items.remove without a
        // ConcurrentModificationException; the later passes copy the list for the same reason.
        itemsToCheck = new ArrayList<>(items);

        for (Iterator<LibraryItem> iterator = itemsToCheck.iterator();
             iterator.hasNext(); ) {
            LibraryItem item = iterator.next();
            // Only advice items are checked in this pass, and preventCleanup exempts an item from
            // it.
            if (!item.preventCleanup && item.advice && !optedOut) {
                // An advice item expires by its own expirationDate or, when createdDate is set,
                // once issue date plus days lies in the past. Example: with days 14, an issue
                // dated 20 days ago has expiredTime six days before now and is deleted even if
                // expirationDate is later.
                boolean expired = item.expirationDate != null
                        && item.expirationDate.getTime() < now;
                if (!expired && item.createdDate != null) {
                    long expiredTime = item.getIssueDate().getTime() + days * 86400000L;
                    if (expiredTime < now) {
                        expired = true;
                    }
                }

                if (expired) {
                    item.delete();
                    items.remove(item);
                    changed = true;
                }
            }
        }

        for (LibraryItem item : new ArrayList<>(items)) {
            // This pass reads expirationDate without a null check, so every item for which isNew
            // is true must carry one by now.
            if (item.isNew() && !optedOut) {
                boolean clockRolledBack = LicenseHelper.isClockRolledBack(AppContainer.getInstance().appContext);
                boolean expired = item.expirationDate.getTime() < now;
                if (clockRolledBack || expired) {
                    String ClockPrefix = "Deleting item because of clock: ";
                    String SpacePrefix = " ";
                    LogRouter.broadcast.error("MyLibraryCatalog", ClockPrefix + clockRolledBack + SpacePrefix + "expiration: " + expired, new Object[0]);
                    item.delete();
                    items.remove(item);
                    changed = true;
                }
            }
        }

        // Collects the cids of ordinary downloads (not advice, not kept); an advice item sharing
        // such a cid is redundant. Example: a downloaded issue and an advice item both with cid X
        // leave only the download, unless the advice item has preventCleanup set.
        HashSet<String> downloadedIssueCids = new HashSet<>();
        for (LibraryItem item : new ArrayList<>(items)) {
            if (!item.advice && !item.isKept()) {
                downloadedIssueCids.add(item.getCid());
            }
        }

        for (LibraryItem item : new ArrayList<>(items)) {
            if (!item.preventCleanup && item.advice) {
                if (downloadedIssueCids.contains(item.getCid())) {
                    item.delete();
                    items.remove(item);
                    changed = true;
                }
            }
        }

        // A positive auto-cleanup setting caps how many ordinary items (not advice, not kept, not
        // preventCleanup) each cid may keep, and zero or less disables the pass. Items are visited
        // in IssueComparator order, so the first maxItemCount per cid survive. Example: with a cap
        // of 2 and four items of one cid, the first two in sorted order stay and the other two are
        // deleted.
        if (!items.isEmpty()) {
            final int maxItemCount = AppContainer.getInstance().getSettings().getAutoCleanup();
            if (maxItemCount > 0) {
                Hashtable<String, ArrayList<LibraryItem>> itemsLists = new Hashtable<>();
                ArrayList<LibraryItem> itemsSortedByDate = new ArrayList<>(items);

                Collections.sort(itemsSortedByDate, new IssueComparator());
                for (LibraryItem item : itemsSortedByDate) {
                    if (!item.preventCleanup && !item.advice && !item.isKept()) {
                        String cid = item.getCid();

                        ArrayList<LibraryItem> list = itemsLists.get(cid);
                        if (list == null) {
                            list = new ArrayList<>();
                            itemsLists.put(cid, list);
                        }

                        if (list.size() < maxItemCount) {
                            list.add(item);
                        } else {
                            item.delete();
                            items.remove(item);
                            changed = true;
                        }
                    }
                }
            }
        }

        // A single event after all passes, however many items were removed.
        if (changed) {
            RxBus.instance.subject.onNext(new CatalogChangedEvent());
        }
    }

    /**
     * Runs pruning and reported-statistics cleanup on TaskExecutor.DEFAULT, so the caller does not
     * wait; getItems starts this right after the first load, and pruneItems receives a copy of the
     * list.
     */
    public void refreshItemsList() {
        TaskExecutor.DEFAULT.execute(new CancelableTask("MyLibraryCatalog getItemsList") {
            @Override
            public void run() {
                final List<LibraryItem> items = MyLibraryCatalog.this.getItems();
                // getItems is null only when the database query returned no cursor, and then
                // nothing is pruned or cleaned.
                if (items != null) {
                    pruneItems(new ArrayList<LibraryItem>(items));
                    MyLibraryCatalog.cleanUpReportedStats(MyLibraryCatalog.this);
                }
            }
        });
    }

    /**
     * Linear scan under the read lock that compares issue ids without regard to case; it returns
     * the first match, or null for no match or an empty catalog.
     */
    public LibraryItem findByIssueId(String issueId) {
        lock.readLock().lock();

        try {
            for (LibraryItem item : getItems()) {
                if (item.getIssueId().equalsIgnoreCase(issueId)) {
                    return item;
                }
            }
        } finally {
            lock.readLock().unlock();
        }

        return null;
    }

    /**
     * Returns the first item whose issue id begins with the prefix followed by the date in
     * yyyyMMdd form, compared case-insensitively. An empty or null prefix or a null date returns
     * null without taking the lock.
     */
    public LibraryItem findByPrefixAndDate(String prefix, Date date) {
        if (!TextUtils.isEmpty(prefix) && date != null) {
            lock.readLock().lock();

            try {
                String prefix2;
                StringBuilder sb;
                synchronized (dateFormat) {
                    sb = new StringBuilder(prefix);
                    sb.append(dateFormat.format(date));
                }
                // Both the key and each issue id are lower-cased, so the prefix match ignores
                // case.
                prefix2 = sb.toString().toLowerCase();

                for (LibraryItem item : getItems()) {
                    if (item.getIssueId().toLowerCase().startsWith(prefix2)) {
                        return item;
                    }
                }
            } finally {
                lock.readLock().unlock();
            }
        }

        return null;
    }

    /**
     * Unlike the other finders, this match is case-sensitive and the prefix is not checked, so an
     * empty prefix matches the first item; syncMessages calls it with the first 12 characters of
     * an issue id to find an earlier entry.
     */
    public final LibraryItem findByPrefix(String prefix) {
        lock.readLock().lock();

        try {
            for (LibraryItem item : getItems()) {
                if (item.getIssueId().startsWith(prefix)) {
                    return item;
                }
            }
        } finally {
            lock.readLock().unlock();
        }

        return null;
    }

    /**
     * Returns a snapshot taken under the read lock, so callers may iterate or change it without
     * holding the lock; a catalog that failed to load yields an empty list instead of null.
     */
    public List<LibraryItem> copyItems() {
        lock.readLock().lock();
        try {
            List<LibraryItem> items = getItems();

            if (items == null) {
                items = new ArrayList<>(0);
            }

            return new ArrayList<>(items);
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Double-checked lazy load: the unsynchronized null test avoids the monitor after the first
     * load, and the second test inside it stops two threads from both loading. loadFromDatabase
     * assigns items and refreshItemsList then queues background pruning. If loading found no
     * cursor, items stays null and the next call tries again.
     */
    public final List<LibraryItem> getItems() {
        // lazily load the items from the database on first access
        if (items == null) {
            synchronized (lock) {
                if (items == null) {
                    loadFromDatabase();
                    refreshItemsList();
                }
            }
        }

        return items;
    }

    /**
     * Synchronized, so one sync per catalog runs at a time. It returns true when sendRequest
     * finished and any message-id deletion was queued without throwing; a false result still lets
     * the merge below run on whatever the lists hold. newIssues and removedIssues are handed to
     * the message start listener and afterwards merged into the catalog.
     */
    public synchronized boolean syncMessages(Service service, final List<LibraryItem> newIssues, final List<LibraryItem> removedIssues) {
        boolean success = false;

        // currentIssue is shared by the message start listener and every field listener registered
        // below.
        final Holder<LibraryItem> currentIssue = new Holder<>();
        final ArrayList<Long> messageIds = new ArrayList<>();
        final HashMap<UUID, String> openReportsMap = new HashMap<>();

        ServiceRequest request = new ServiceRequest("get-messages", false, false);
        StringBuilder requestXml = new StringBuilder();

        // report issue openings that were not reported yet

        String[] columns = new String[]{
                "issue_id",
                "open_time"
        };

        // Each unreported open becomes an open element with a fresh random GUID. openReportsMap
        // keeps GUID to issue id and goes to StatsReportedListener, which listens on the
        // response's open-reports-result/open elements. When no row is unreported, no
        // print-reports block is sent.
        Cursor c = QueryHelper.queryLogged(AppContainer.getInstance().dataStorageHelper.openDatabase(), "my_library_stats", columns,
                "reported=0", null, null);

        if (c != null) {
            try {
                if (c.getCount() > 0) {
                    requestXml.append("<print-reports>");
                    final int issueIdIndex = c.getColumnIndex("issue_id");
                    final int openTimeIndex = c.getColumnIndex("open_time");

                    while (c.moveToNext()) {
                        String issueId = c.getString(issueIdIndex);
                        String openTime = c.getString(openTimeIndex);
                        UUID guid = UUID.randomUUID();

                        openReportsMap.put(guid, issueId);
                        requestXml.append(String.format("<open guid=\"%s\" issueid=\"%s\" datetime=\"%s\" />", guid, issueId, openTime));
                    }

                    requestXml.append("</print-reports>");
                }
            } finally {
                c.close();
            }
        }

        // The thumbnail width element is sent on every request, with or without reports.
        requestXml.append("<thumbnail-width>768</thumbnail-width>");

        request.extraXml = requestXml.toString();

        // The listeners are attached to responseElement before sendRequest, so they are in place
        // when the response is parsed.
        request.responseElement.getChild("open-reports-result").getChild("open")
                .setStartElementListener(new StatsReportedListener(this, openReportsMap));

        final Holder<Long> deserializationStartTime = new Holder<>();
        // The start time is taken just before the request and handed to the message start
        // listener.
        deserializationStartTime.value = System.currentTimeMillis();

        // A new formatter for the dd/MM/yyyy HH:mm:ss pattern on each call, handed to the message
        // start listener, so no SimpleDateFormat instance is shared across threads.
        final SimpleDateFormat xmlDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
        final Element message = request.responseElement.getChild("message");

        message.setStartElementListener(new IssueElementStarter(this, deserializationStartTime, newIssues, currentIssue, messageIds, removedIssues, xmlDateFormat, service));
        message.getChild("issue-id").setEndTextElementListener(new IssueCodeListener(this, currentIssue));
        message.getChild("title").setEndTextElementListener(new IssueKListener(this, currentIssue));
        message.getChild("pages").setEndTextElementListener(new IssueLCountListener(this, currentIssue));
        message.getChild("enable-smart").setEndTextElementListener(new IssueFlagMListener(this, currentIssue));
        message.getChild("parent-name").setEndTextElementListener(new IssueNListener(this, currentIssue));
        message.getChild("supplement-name").setEndTextElementListener(new IssueI0Listener(this, currentIssue));
        message.getChild("parent-cid").setEndTextElementListener(new StringFieldListener(this, currentIssue));
        message.getChild("country").setEndTextElementListener(new IssueStrippedOListener(this, currentIssue));
        message.getChild("language").setEndTextElementListener(new IssueStrippedPListener(this, currentIssue));
        message.getChild("sound-disabled").setEndTextElementListener(new IssueSizeListener(this, currentIssue));
        message.getChild("smartflow-disabled").setEndTextElementListener(new IssueFlagUListener(this, currentIssue));
        message.getChild("bookmarks-restricted").setEndTextElementListener(new IssueFlagVListener(this, currentIssue));
        message.getChild("page-printing-disabled").setEndTextElementListener(new IssueFlagWListener(this, currentIssue));
        message.getChild("article-printing-disabled").setEndTextElementListener(new IssueFlagXListener(this, currentIssue));
        message.getChild("comments-disabled").setEndTextElementListener(new IssueFlagYListener(this, currentIssue));
        message.getChild("article-email-sharing-disabled").setEndTextElementListener(new IssueFlagZListener(this, currentIssue));
        message.getChild("diggit-disabled").setEndTextElementListener(new BooleanFlagListener(this, currentIssue));
        message.getChild("delicious-disabled").setEndTextElementListener(new FlagSetListener(this, currentIssue));
        message.getChild("facebook-disabled").setEndTextElementListener(new FlagTextListener(this, currentIssue));
        message.getChild("twitter-disabled").setEndTextElementListener(new EnabledFlagListener(this, currentIssue));
        message.getChild("livejournal-disabled").setEndTextElementListener(new IssueFlagESetter(this, currentIssue));
        message.getChild("wordpress-disabled").setEndTextElementListener(new IssueFlagFSetter(this, currentIssue));
        message.getChild("evernote-disabled").setEndTextElementListener(new IssueFlagGSetter(this, currentIssue));
        message.getChild("instapaper-disabled").setEndTextElementListener(new IssueFlagNSetter(this, currentIssue));
        message.getChild("onenote-disabled").setEndTextElementListener(new IssueFlagOSetter(this, currentIssue));
        message.getChild("translation-disabled").setEndTextElementListener(new IssueFlagPSetter(this, currentIssue));
        message.getChild("copy-article-disabled").setEndTextElementListener(new IssueFlagQSetter(this, currentIssue));
        message.getChild("vote").setEndTextElementListener(new IssueFlagRSetter(this, currentIssue));
        // This is the only field listener that also receives the service.
        message.getChild("get-license-url3").setEndTextElementListener(new ActivationUrlBuilder(this, currentIssue, service));
        message.getChild("expiration-date").setEndTextElementListener(new IssueDateListener(this, currentIssue));

        try {
            // 30000 is passed as the timeout; any Throwable, including one raised by a listener
            // during parsing, is printed and turns the result into false.
            request.sendRequest(service, null, 30000);

            // Server-side deletion of the collected message ids runs as a separate task, so this
            // method does not wait for it; it is queued only when sendRequest returned normally.
            if (!messageIds.isEmpty()) {
                // The message ids go to the server as text.
                ArrayList<String> idsToDelete = new ArrayList<>();
                for (Long id : messageIds) {
                    idsToDelete.add(String.valueOf(id));
                }
                TaskExecutor.DEFAULT.execute(new ServiceListTask(this, "Delete messages", service, idsToDelete));
            }
            success = true;
        } catch (Throwable ex) {
            ex.printStackTrace();
            success = false;
        }

        // The ids were already copied into strings for ServiceListTask, so clearing the list does
        // not affect that task.
        messageIds.clear();

        boolean issuesChanged = false;

        if (newIssues != null && !newIssues.isEmpty()) {
            issuesChanged = true;

            // Sorting with IssueComparator first means items enter the catalog in that order.
            Collections.sort(newIssues, new IssueComparator());
            for (int i = 0; i < newIssues.size(); i++) {
                final LibraryItem item = newIssues.get(i);
                // Type, schedule, language support, layout and color come from the repository
                // entry for the item's cid. A negative background color is stored as 0: an ARGB
                // value such as 0xFF112233 is negative as an int.
                NewspaperQuery query = AppContainer.getInstance().getLibraryRepository();
                Issue issue = query.findByCid(service, item.getCid());
                if (issue != null) {
                    item.issueType = issue.type;
                    item.schedule = issue.schedule;
                    item.languageSupport = issue.languageSupported ? 1 : 0;
                    item.layoutType = issue.layoutVersion;
                    int color = issue.backgroundColor;
                    item.backgroundColor = (color > 0) ? color : 0;
                }
                // The first 12 characters of the issue id select an earlier entry; an id shorter
                // than 12 characters makes substring throw StringIndexOutOfBoundsException, which
                // is not caught here.
                final LibraryItem prevItem = findByPrefix(item.issueId.substring(0, 12));

                // No earlier entry: the item gets a cache directory and a new database row, the
                // returned row key becomes issueKey, and the item joins the list under the write
                // lock.
                if (((prevItem == null))) {
                    item.chooseCacheDir();
                    item.issueKey = MyLibraryItemDbAdapter.insertItem(item);
                    item.clearCache();
                    newIssues.add(item);
                    MyLibraryCatalog.lock.writeLock().lock();
                    getItems().add(item);
                    MyLibraryCatalog.lock.writeLock().unlock();
                } else {
                    // An earlier advice entry is replaced by the new item, which keeps its
                    // database key, access time and, when positive, message date and sent time. An
                    // earlier non-advice entry is left unchanged and the new item is not stored.
                    if (prevItem.advice) {
                        item.issueKey = prevItem.issueKey;
                        item.accessTime = prevItem.accessTime;
                        if (prevItem.messageDate > 0) {
                            item.messageDate = prevItem.messageDate;
                        }
                        if (prevItem.sentTime > 0) {
                            item.sentTime = prevItem.sentTime;
                        }
                        MyLibraryItemDbAdapter.updateItem(item);
                        item.clearCache();
                        MyLibraryCatalog.lock.writeLock().lock();
                        getItems().remove(prevItem);
                        getItems().add(item);
                        MyLibraryCatalog.lock.writeLock().unlock();
                    }
                }
            }
        }

        if (removedIssues != null && !removedIssues.isEmpty()) {
            Collections.sort(removedIssues, new IssueComparator());

            for (int i = 0; i < removedIssues.size(); i++) {
                final LibraryItem item = removedIssues.get(i);
                LibraryItem prevItem = findByPrefix(item.issueId.substring(0, 12));
                if ((prevItem != null)) {
                    // Same exact id: the local copy is reset by stopping any download, removing
                    // its layout directory and clearing state bits 8 and 1, and a fresh download
                    // is requested. Example: state 13 (binary 1101) becomes 4 (binary 0100).
                    if (prevItem.getIssueId().equals(item.getIssueId())) {

                        if (prevItem.isDownloading()) {
                            prevItem.stopDownload();
                        }

                        FileUtils.deleteRecursive(prevItem.layoutDir());

                        prevItem.state.set(prevItem.getState() & ~8 & ~1);

                        if (!prevItem.isDownloading()) {
                            prevItem.requestDownload(true);
                        }
                    } else {
                        // A different id with the same 12-character prefix: the new item inherits
                        // a positive message date and sent time, and the old item is deleted and
                        // the new one inserted under one write lock, which the finally releases.
                        if (prevItem.messageDate > 0) {
                            item.messageDate = prevItem.messageDate;
                        }
                        if (prevItem.sentTime > 0) {
                            item.sentTime = prevItem.sentTime;
                        }
                        MyLibraryCatalog.lock.writeLock().lock();
                        try {
                            prevItem.delete();
                            item.issueKey = MyLibraryItemDbAdapter.insertItem(item);
                            getItems().add(item);
                        } finally {
                            MyLibraryCatalog.lock.writeLock().unlock();
                        }
                    }
                    // Only a removed issue that matched an earlier item counts as a change.
                    issuesChanged = true;
                }
            }
        }

        // Newsstand assignments (the items' advertisements, so only while ads show) are recomputed
        // under the write lock because they walk and annotate the live item list.
        if (AppContainer.getInstance().getSessionManager().advertisementSettings.isAdvertisementDisplayEnabled) {
            lock.writeLock().lock();
            try {
                List<NewsstandItem> assignedItems = AppUtils
                        .collectNewsstandItems(AppContainer
                                .getInstance()
                                .getSyncManager()
                                .getAllServices(), getItems());

                for (LibraryItem item : getItems()) {
                    NewsstandItem.assignItems(assignedItems, item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // An Exception from the assignment is caught above, so this unlock still runs.
            lock.writeLock().unlock();
        }

        // After any change, a snapshot is pruned, the events are posted and downloads start with
        // -1L passed to downloadControl.
        if (issuesChanged) {

            ArrayList<LibraryItem> itemsCopy;
            itemsCopy = new ArrayList<>(getItems());
            pruneItems(itemsCopy);

            if (removedIssues != null && !removedIssues.isEmpty()) {
                RxBus.instance.subject.onNext(new ItemsChangedEvent());
            }

            RxBus.instance.subject.onNext(new CatalogChangedEvent());

            AppContainer.getInstance().downloadControl.startDownload(-1L);
        }

        return success;
    }

    public synchronized boolean syncAll(Service service, boolean background) {
        // Delegates to syncMessages with two new empty lists for the new and removed issues.
        return syncMessages(service, new ArrayList<LibraryItem>(), new ArrayList<LibraryItem>());
    }

    /**
     * Static and volatile: one flag for all catalogs, so a checkForNewIssues call that finds it
     * set returns at once.
     */
    public static volatile boolean refreshing = false;

    /**
     * Background runs check every service in the repository, while foreground runs use the billing
     * client's filtered services with true passed. Each service is turned into a Completable by
     * ServiceIssueMapper; completion goes to ResetFlagRunner and errors to ErrorLogger. An empty
     * list clears the flag here, because no subscription is made.
     */
    public void checkForNewIssues(boolean background) {
        if (refreshing) return;

        refreshing = true;

        List services;
        if (background) {
            services = source.getAllServices();
        } else {
            services = AppContainer.getInstance().getBillingClient().getFilteredServices(true);
        }

        if (services.isEmpty()) {
            refreshing = false;
        } else {
            io.reactivex.Observable.fromIterable(services)
                    .flatMapCompletable(new ServiceIssueMapper(this, background))
                    .subscribe(ResetFlagRunner.INSTANCE, ErrorLogger.INSTANCE);
        }
    }

    /**
     * Reads every row of my_library_items, with its ROWID, into new items and only then replaces
     * the in-memory list. A null cursor returns with the list unchanged. Column indexes are looked
     * up once before the loop.
     */
    public final void loadFromDatabase() {
        Cursor cursor = QueryHelper.queryLogged(AppContainer.getInstance().dataStorageHelper.openDatabase(),
                "my_library_items", new String[]{"ROWID", "*"},
                null, null, null);

        if (cursor == null) {
            return;
        }

        ArrayList<LibraryItem> items = new ArrayList<>();

        try {
            final int rowId = cursor.getColumnIndex("rowid");
            final int issueIdIndex = cursor.getColumnIndex("issue_id");
            final int titleIndex = cursor.getColumnIndex("title");
            final int pageCountIndex = cursor.getColumnIndex("pages_count");
            final int smartEnabledIndex = cursor.getColumnIndex("enable_smart");
            final int parentNameIndex = cursor.getColumnIndex("parent_name");
            final int countryIndex = cursor.getColumnIndex("country");
            final int languageIndex = cursor.getColumnIndex("language");
            final int stateIndex = cursor.getColumnIndex("state");
            final int licenseUrlsIndex = cursor.getColumnIndex("license_urls");
            final int currentPageNumberIndex = cursor.getColumnIndex("current_page_number");
            final int certificateIndex = cursor.getColumnIndex("certificate");
            final int adviceIndex = cursor.getColumnIndex("advice");
            final int isRightToLeftIndex = cursor.getColumnIndex("is_right_to_left");
            final int messageIdIndex = cursor.getColumnIndex("message_id");
            final int downloadDateIndex = cursor.getColumnIndex("download_date");
            final int expirationDateIndex = cursor.getColumnIndex("expiration_date");
            final int preventCleanupIndex = cursor.getColumnIndex("prevent_cleanup");
            final int serviceNameIndex = cursor.getColumnIndex("service_name");
            final int layoutVersionIndex = cursor.getColumnIndex("layout_version");
            final int languageSupportIndex = cursor.getColumnIndex("language_support");
            final int soundDisabledIndex = cursor.getColumnIndex("sound_disabled");
            final int isOpenedIndex = cursor.getColumnIndex("is_opened");
            final int isSmartflowDisabledIndex = cursor.getColumnIndex("is_smartflow_disabled");
            final int isBookmarksRestrictedIndex = cursor.getColumnIndex("is_bookmarks_restricted");
            final int isPagePrintingDisabledIndex = cursor.getColumnIndex("is_page_printing_disabled");
            final int isArticlePrintingDisabledIndex = cursor.getColumnIndex("is_article_printing_disabled");
            final int isCommentsDisabledIndex = cursor.getColumnIndex("is_comments_disabled");
            final int isArticleEmailSharingDisabledIndex = cursor.getColumnIndex("is_article_email_sharing_disabled");
            final int isDiggitDisabledIndex = cursor.getColumnIndex("is_diggit_disabled");
            final int isDeliciousDisabledIndex = cursor.getColumnIndex("is_delicious_disabled");
            final int isFacebookDisabledIndex = cursor.getColumnIndex("is_facebook_disabled");
            final int isTwitterDisabledIndex = cursor.getColumnIndex("is_twitter_disabled");
            final int isLivejournalDisabledIndex = cursor.getColumnIndex("is_livejournal_disabled");
            final int isWordpressDisabledIndex = cursor.getColumnIndex("is_wordpress_disabled");
            final int isEvernoteDisabledIndex = cursor.getColumnIndex("is_evernote_disabled");
            final int isInstapaperDisabledIndex = cursor.getColumnIndex("is_instapaper_disabled");
            final int isOnenoteDisabledIndex = cursor.getColumnIndex("is_onenote_disabled");
            final int isTranslationDisabledIndex = cursor.getColumnIndex("is_translation_disabled");
            final int isCopyArticleDisabledIndex = cursor.getColumnIndex("is_copy_article_disabled");
            final int isVoteDisabledIndex = cursor.getColumnIndex("is_vote_disabled");
            final int encTypeIndex = cursor.getColumnIndex("enc_type");
            final int supplementNameIndex = cursor.getColumnIndex("supplement_name");
            final int parentCidIndex = cursor.getColumnIndex("parent_cid");
            final int backgroundColorIndex = cursor.getColumnIndex("background_color");
            final int widthIndex = cursor.getColumnIndex("width");
            final int heightIndex = cursor.getColumnIndex("height");
            final int messageDateIndex = cursor.getColumnIndex("message_date");
            final int expungeVersionIndex = cursor.getColumnIndex("expunge_version");
            final int sentTimeIndex = cursor.getColumnIndex("sent_time");
            final int typeIndex = cursor.getColumnIndex("mylibrary_type");
            final int baseDirIndex = cursor.getColumnIndex("base_dir");
            final int scheduleIndex = cursor.getColumnIndex("schedule");
            final int disableFeature1Index = cursor.getColumnIndex("disable_feature1");
            final int additionalRawDataIndex = cursor.getColumnIndex("additional_raw_data");

            while (cursor.moveToNext()) {
                LibraryItem item;
                // The stored type decides the class before any field is set: Document rows become
                // PressDocument built from additional_raw_data, and all others become a plain
                // LibraryItem. An out-of-range ordinal throws ArrayIndexOutOfBoundsException.
                IssueType type = IssueType.values()[cursor.getInt(typeIndex)];
                if (type == IssueType.Document) {
                    item = new PressDocument(cursor.getString(additionalRawDataIndex));
                } else {
                    item = new LibraryItem();
                }

                item.issueKey = cursor.getLong(rowId);
                item.issueId = cursor.getString(issueIdIndex);
                item.title = cursor.getString(titleIndex);
                item.pageCount = cursor.getInt(pageCountIndex);
                item.enableSmart = cursor.getInt(smartEnabledIndex) == 1;
                item.parentName = cursor.getString(parentNameIndex);
                item.country = cursor.getString(countryIndex);
                item.defaultLanguage = cursor.getString(languageIndex);
                item.state = new AtomicInteger(cursor.getInt(stateIndex));

                // License URLs are stored newline-separated and empty entries are skipped; for
                // example, "u1\n\nu2" adds u1 and u2.
                String licenseUrlString = cursor.getString(licenseUrlsIndex);
                if (!TextUtils.isEmpty(licenseUrlString)) {
                    for (String url : licenseUrlString.split("\n")) {
                        if (!TextUtils.isEmpty(url)) {
                            item.licenseUrls.add(url);
                        }
                    }
                }

                item.currentPageNumber = cursor.getInt(currentPageNumberIndex);
                item.encryptionKey = cursor.getString(certificateIndex);
                // The open time comes from the statistics table, keyed by issue id, not from this
                // row.
                item.openTime = MyLibraryStatsDbAdapter.getOpenTime(item.issueId);
                item.lastOpenedDate = MyLibraryStatsDbAdapter.parseOpenTime(item.openTime);
                item.advice = cursor.getInt(adviceIndex) == 1;
                item.rightToLeft = cursor.getInt(isRightToLeftIndex) == 1;
                // accessTime is filled from the message_id column.
                item.accessTime = cursor.getLong(messageIdIndex);
                item.sentTime = cursor.getLong(sentTimeIndex);

                // An empty or unparseable date leaves createdDate or expirationDate unset, and
                // pruneItems then skips the rule that depends on it.
                try {
                    String dateString = cursor.getString(downloadDateIndex);
                    if (!TextUtils.isEmpty(dateString)) {
                        item.createdDate = MyLibraryItemDbAdapter.localDateFormat.get().parse(dateString);
                    }
                } catch (Exception ex) {
                    // parsing error
                }

                try {
                    String dateString = cursor.getString(expirationDateIndex);
                    if (!TextUtils.isEmpty(dateString)) {
                        try {
                            item.expirationDate = MyLibraryItemDbAdapter.isoDateFormat.parse(dateString);
                        } catch (Exception ex2) {
                            // can't parse date
                        }
                    }
                } catch (Exception ex) {
                    // parsing error
                }

                item.preventCleanup = cursor.getInt(preventCleanupIndex) == 1;
                item.serviceName = cursor.getString(serviceNameIndex);

                // Integer.parseInt throws NumberFormatException for null or non-numeric text, so a
                // missing value leaves the field as the new item had it.
                try {
                    String soundDisabled = cursor.getString(soundDisabledIndex);
                    item.soundDisabled = Integer.parseInt(soundDisabled);
                } catch (NumberFormatException nx) {
                    // can't parse value
                }

                try {
                    String languageSupport = cursor.getString(languageSupportIndex);
                    item.languageSupport = Integer.parseInt(languageSupport);
                } catch (NumberFormatException nx) {
                    // can't parse value
                }

                try {
                    String backgroundColor = cursor.getString(backgroundColorIndex);
                    item.backgroundColor = Integer.parseInt(backgroundColor);
                } catch (NumberFormatException nx) {
                    // can't parse value
                }

                // When layout_version does not parse, smart-enabled items get layout type 1 and
                // the rest keep their default.
                try {
                    String layoutVersion = cursor.getString(layoutVersionIndex);
                    item.layoutType = Integer.parseInt(layoutVersion);
                } catch (NumberFormatException nx) {
                    // can't parse value
                    if (item.enableSmart) {
                        item.layoutType = 1;
                    }
                }

                String expungeVersion = cursor.getString(expungeVersionIndex);
                // An empty expunge_version is stored as "0", so the field never ends up empty.
                if (TextUtils.isEmpty(expungeVersion)) {
                    expungeVersion = "0";
                }
                item.expungeVersion = expungeVersion;

                item.opened = cursor.getInt(isOpenedIndex) == 1;
                item.smartflowDisabled = cursor.getInt(isSmartflowDisabledIndex) == 1;
                item.bookmarksRestricted = cursor.getInt(isBookmarksRestrictedIndex) == 1;
                item.pagePrintingDisabled = cursor.getInt(isPagePrintingDisabledIndex) == 1;
                item.articlePrintingDisabled = cursor.getInt(isArticlePrintingDisabledIndex) == 1;
                item.commentsDisabled = cursor.getInt(isCommentsDisabledIndex) == 1;
                item.articleEmailSharingDisabled = cursor.getInt(isArticleEmailSharingDisabledIndex) == 1;
                item.diggitDisabled = cursor.getInt(isDiggitDisabledIndex) == 1;
                item.deliciousDisabled = cursor.getInt(isDeliciousDisabledIndex) == 1;
                item.flagged = cursor.getInt(isFacebookDisabledIndex) == 1;
                item.twitterDisabled = cursor.getInt(isTwitterDisabledIndex) == 1;
                item.livejournalDisabled = cursor.getInt(isLivejournalDisabledIndex) == 1;
                item.wordpressDisabled = cursor.getInt(isWordpressDisabledIndex) == 1;
                item.evernoteDisabled = cursor.getInt(isEvernoteDisabledIndex) == 1;
                item.instapaperDisabled = cursor.getInt(isInstapaperDisabledIndex) == 1;
                item.onenoteDisabled = cursor.getInt(isOnenoteDisabledIndex) == 1;
                item.translationDisabled = cursor.getInt(isTranslationDisabledIndex) == 1;
                item.copyArticleDisabled = cursor.getInt(isCopyArticleDisabledIndex) == 1;
                item.voteEnabled = cursor.getInt(isVoteDisabledIndex) == 1;
                item.encType = cursor.getInt(encTypeIndex);
                item.supplementName = cursor.getString(supplementNameIndex);
                item.parentCid = cursor.getString(parentCidIndex);
                item.disableFeature1 = cursor.getInt(disableFeature1Index);
                item.additionalRawData = cursor.getString(additionalRawDataIndex);


                // getColumnIndex returns -1 for a column the table lacks, so width and height are
                // read only when present.
                if (widthIndex >= 0) {
                    int thumbnailWidth = cursor.getInt(widthIndex);
                    item.thumbnailWidth = thumbnailWidth;
                }
                if (heightIndex >= 0) {
                    int thumbnailHeight = cursor.getInt(heightIndex);
                    item.thumbnailHeight = thumbnailHeight;
                }

                item.messageDate = cursor.getLong(messageDateIndex);

                // The stored type wins when present. Otherwise the repository is searched by cid
                // across services, and a NullPointerException during that lookup falls back to
                // Newspaper.
                if (typeIndex >= 0 && !cursor.isNull(typeIndex)) {
                    item.issueType = IssueType.values()[cursor.getInt(typeIndex)];
                } else {
                    try {
                        NewspaperQuery query = AppContainer.getInstance().getLibraryRepository();
                        Issue issue = query.findByCidAnyService(item.getCid());
                        if (issue != null) {
                            item.issueType = issue.type;
                        }
                    } catch (NullPointerException nx) {
                        item.issueType = IssueType.Newspaper;
                    }
                }

                String baseDir = cursor.getString(baseDirIndex);
                // An empty base_dir leaves cacheRoot null.
                File cacheRoot = TextUtils.isEmpty(baseDir) ? null : new File(baseDir);
                item.cacheRoot = cacheRoot;
                item.setProgress(0, false);
                item.schedule = cursor.getString(scheduleIndex);

                // A missing thumbnail size is taken from the page bounds and written back, so
                // later loads read it from the row.
                if (item.getThumbnailWidth() <= 0 || item.getThumbnailHeight() <= 0) {
                    PageRect bounds = IssuePage.loadBounds(item);
                    if (bounds != null) {
                        item.thumbnailWidth = bounds.width;
                        item.thumbnailHeight = bounds.height;

                        MyLibraryItemDbAdapter.updateSize(item);
                    }
                }

                items.add(item);
            }
        } finally {
            cursor.close();
        }

        // The list is published before the backfill loop below, which then changes fields of items
        // other threads can already see.
        this.items = items;

        // Only items with -1 in languageSupport or backgroundColor are looked up. Found values are
        // clamped as in syncMessages and saved, so the lookup is not repeated on the next load.
        for (LibraryItem item : items) {
            if (item.languageSupport != -1 && item.backgroundColor != -1) {
                continue;
            }

            NewspaperQuery query = AppContainer.getInstance().getLibraryRepository();
            Issue issue = query.findByCidAnyService(item.getCid());
            if (issue != null) {
                item.languageSupport = issue.languageSupported ? 1 : 0;
                int color = issue.backgroundColor;
                item.backgroundColor = (color > 0) ? color : 0;
                MyLibraryItemDbAdapter.updateItem(item);
            }
        }
    }

    /**
     * Removes the item from the in-memory list under the write lock without touching its database
     * row; the event is posted even when the list is not loaded or lacks the item.
     */
    public void removeItem(LibraryItem item) {
        lock.writeLock().lock();
        try {
            if (items != null) {
                items.remove(item);
            }
        } finally {
            lock.writeLock().unlock();
        }
        RxBus.instance.subject.onNext(new CatalogChangedEvent());
    }
}
