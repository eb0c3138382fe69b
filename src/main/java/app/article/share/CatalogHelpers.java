/*
 * Static helpers for the catalog and reader screens. They build the grouped filter entries that
 * drive catalog navigation (publication types, books, free titles, countries) and prune stale
 * downloaded issue files from storage. They also route a request to open an issue or document
 * either to a usable library item or to a fetch from the library repository. The open methods
 * chain: openOrDownload and openExistingIssue look up the library catalog by title and date,
 * openOrFetchIssue subscribes a load consumer when no usable item exists, and openIssueInternal
 * chooses between a large-download confirmation and openIssue, which runs a license check before
 * launching. Shared state comes from the AppContainer singleton; the rest are small RecyclerView,
 * Context, Bundle and error-result conversions.
 */
package app.article.share;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.publications.model.Document;

import app.catalog.newspapers.db.CountryNameComparator;
import app.catalog.newspapers.db.LocalizedNameComparator;
import app.catalog.newspapers.db.NewspaperQuery;
import app.catalog.newspapers.db.QueryHelper;
import app.catalog2.Country;
import app.catalog2.Issue;
import app.di.AppContainer;
import app.dialog.LicenseHelper;
import app.dialog.Period;
import app.dialog.PurchaseInfo;
import app.dialog.Resource;
import app.dialog.StorageUtils;
import app.dialog2.CancelListener;
import app.dialog2.InputConfirmListener;
import app.document.item.PressDocument;
import app.gallery.BaseReaderActivity;
import app.issue.download.LibraryItem;
import app.issue.download.MyLibraryCatalog;
import app.issue.opener.IssueOpener;
import app.issue.opener.LaunchArticleAction;
import app.issue.opener.NewspaperLoadConsumer;
import app.issue.opener.OpenNewspaperRunnable;
import app.logging.LogRouter;
import app.mylibrary.db.MyLibraryItemDbAdapter;
import app.resources.download.ResourceSource;
import app.rx.RxBus;
import app.registration.modules.UserProfileRepository;
import app.io.FileUtils;
import app.view.util.AppUtils;
import localstore.ui.IssueDescendingComparator;
import localstore.ui.PublicationKey;

import java.io.File;
import java.io.FileFilter;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class CatalogHelpers {

    /**
     * Returns groups in this order: one per issue type present plus an optional books group (only
     * when filter.type is unset), then a free-titles group unless excluded, then one group per
     * country that has matching titles. It sets filter.filterKeyword to null on the caller's
     * object before anything else. Each group receives its own clone of filter, so changing one
     * group's filter never touches another or the original. The first PublicationKey argument is 1
     * for type, book and free groups and 2 for country groups.
     */
    public static List<PublicationKey> buildFilterItems(boolean excludeFreeTitles, NewspaperFilter filter, UserProfileRepository userProfileRepository) {
        ArrayList<PublicationKey> groups = new ArrayList<>(3);

        filter.filterKeyword = null;

        if (filter.type == null) {
            NewspaperQuery libraryRepository = AppContainer.getInstance().getLibraryRepository();
            ArrayList<NewspaperQuery.TypeBinding> types = new ArrayList<>();
            // The clause starts with the service-id restriction; appendFilterClauses adds the
            // filter's other conditions and pushes their values into args, so they are bound as
            // query parameters.
            StringBuilder where = new StringBuilder(NewspaperQuery.buildIdClause(filter.getServiceIds(), "newspapers.service_id"));
            ArrayList<String> args = new ArrayList<>();
            libraryRepository.appendFilterClauses(filter, where, args);
            // Counts distinct cid values per type, so a title with many stored issues is counted
            // once.
            Cursor cursor = QueryHelper.rawQueryLogged("SELECT newspapers.type, count(DISTINCT newspapers.cid) FROM newspapers WHERE "
                    + where + " GROUP BY newspapers.type", args.toArray(new String[args.size()]));
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        try {
                            NewspaperQuery.TypeBinding binding = new NewspaperQuery.TypeBinding();
                            // The stored type is used as an ordinal into Issue.IssueType; an
                            // out-of-range value throws, and the catch below skips that row like
                            // any other unreadable one.
                            binding.type = Issue.IssueType.values()[cursor.getInt(0)];
                            binding.count = cursor.getInt(1);
                            types.add(binding);
                        } catch (Exception e) {
                            // Skip rows that cannot be read
                        }
                    }
                } finally {
                    // Closing in finally releases the cursor even when iteration throws.
                    cursor.close();
                }
            }
            Collator collator = Collator.getInstance();
            // Secondary strength ignores case differences but keeps accent differences, so two
            // captions that differ only in letter case compare as equal.
            collator.setStrength(Collator.SECONDARY);
            Collections.sort(types, new LocalizedNameComparator(libraryRepository, collator));

            for (NewspaperQuery.TypeBinding binding : types) {
                String groupCaption = binding.type.getLocalizedName();
                PublicationKey item = new PublicationKey(1, groupCaption);
                item.filter = filter.clone();
                item.filter.type = binding.type;
                item.count = binding.count;
                item.filter.setTitle(groupCaption);
                // Only the Newspaper type maps to the "newspapers" path; every other type found
                // here gets "magazines".
                item.filter.setPath(binding.type == Issue.IssueType.Newspaper ? "newspapers" : "magazines");
                groups.add(item);
            }

            // Add the Book service item
            if (AppContainer.getInstance().getSessionManager().catalogSettings.getBooksSection() && !TextUtils.isEmpty(ResourceSource.bookServicesSource.getFirstUrl())) {
                Issue.IssueType bookType = Issue.IssueType.Book;
                String bookServiceGroupCaption = bookType.getLocalizedName();
                PublicationKey item = new PublicationKey(1, bookServiceGroupCaption);
                item.filter = filter.clone();
                item.filter.type = bookType;
                item.count = 0;
                item.filter.setTitle(bookServiceGroupCaption);
                item.filter.setPath("books");
                groups.add(item);
            }
        }

        if (!excludeFreeTitles) {
            // A cloned filter switched to Free mode; the group is added only when at least one
            // title matches.
            NewspaperFilter freeFilter = filter.clone();
            freeFilter.mode = NewspaperFilter.FilterMode.Free;
            int freeCount = AppContainer.getInstance().getLibraryRepository().countFiltered(freeFilter);
            if (freeCount > 0) {
                String groupCaption = AppContainer.getInstance().appContext.getString(R.string.free_titles_20char_max);
                PublicationKey item = new PublicationKey(1, groupCaption);
                item.filter = freeFilter;
                item.count = freeCount;
                item.filter.setTitle(groupCaption);
                item.filter.setPath("free");
                groups.add(item);
            }
        }

        // A LinkedHashSet keeps insertion order and drops repeats, so candidates stay in priority
        // order: stored location, then each service's profile code, then favorite countries. Codes
        // are lowercased first, so "US" and "us" merge.
        Set<String> countries = new LinkedHashSet<>();
        if (Country.isCountryCode(AppContainer.getInstance().getDocumentStore().location.countryCode))
            countries.add(AppContainer.getInstance().getDocumentStore().location.countryCode.toLowerCase());

        ArrayList<Service> services = (ArrayList<Service>) AppContainer.getInstance().getBillingClient().getAllServices();
        for (Service service : services) {
            try {

                // blockingGet blocks the calling thread once per service. A failure for one
                // service is logged and skipped, so the remaining services are still read.
                PurchaseInfo purchaseInfo = (PurchaseInfo) userProfileRepository.getUserProfile(service, false, false).blockingGet();
                if (purchaseInfo != null) {
                    if (Country.isCountryCode(purchaseInfo.code)) {
                        countries.add(purchaseInfo.code.toLowerCase());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogRouter.broadcast.error("LocalStoreBannerDataBuilder", "Error getting user social profile: "
                        + e.getMessage(), new Object[0]);
            }
        }

        NewspaperQuery libraryRepository = AppContainer.getInstance().getLibraryRepository();
        // Favorite countries come from a query over titles in Favorites mode, joined to countries
        // by ISO code and counting distinct titles per country.
        NewspaperFilter favoritesFilter = new NewspaperFilter(NewspaperFilter.FilterMode.Favorites);
        ArrayList<Country> favoriteCountries = new ArrayList<>();
        StringBuilder where = new StringBuilder(NewspaperQuery.buildIdClause(favoritesFilter.getServiceIds(), "newspapers.service_id"));
        ArrayList<String> args = new ArrayList<>();
        libraryRepository.appendFilterClauses(favoritesFilter, where, args);
        try {
            Cursor cursor = QueryHelper.rawQueryLogged(" SELECT iso_code, name, count(distinct newspapers.cid) counter  FROM countries C  INNER JOIN newspapers ON newspapers.country_iso_code=C.iso_code WHERE "
                    + where + " GROUP BY iso_code", args.toArray(new String[args.size()]));
            if (cursor != null) {
                try {
                    // Column positions are looked up by name from the aliases in the SELECT.
                    int isoCodeIndex = cursor.getColumnIndex("iso_code");
                    int nameIndex = cursor.getColumnIndex("name");
                    int counterIndex = cursor.getColumnIndex("counter");
                    while (cursor.moveToNext()) {
                        favoriteCountries.add(new Country(cursor.getString(isoCodeIndex), cursor.getString(nameIndex),
                                cursor.getInt(counterIndex)));
                    }
                } finally {
                    cursor.close();
                }
                Collator collator = Collator.getInstance();
                collator.setStrength(Collator.SECONDARY);
                Collections.sort(favoriteCountries, new CountryNameComparator(libraryRepository, collator));
            }
        } catch (Exception e) {
            // Query errors leave the favorite countries empty
        }
        // Collections.sort is stable, so countries that tie under this comparator keep the name
        // order from the earlier sort.
        Collections.sort(favoriteCountries, IssueDescendingComparator.INSTANCE);
        for (Country country : favoriteCountries) {
            countries.add(country.code.toLowerCase());
        }

        // Fallback only when no earlier source gave a code: the mobile network's country ISO, then
        // the device locale's country.
        if (countries.isEmpty()) {
            TelephonyManager telephonyManager = (TelephonyManager) AppContainer.getInstance().appContext.getSystemService(Context.TELEPHONY_SERVICE);
            // getSystemService can return null, so the empty string is used and the locale lookup
            // below takes over.
            String countryCode = telephonyManager != null ? telephonyManager.getNetworkCountryIso() : "";

            if (TextUtils.isEmpty(countryCode)) {
                countryCode = AppContainer.getInstance().appContext.getResources().getConfiguration().locale.getCountry();
            }

            Country c = TextUtils.isEmpty(countryCode) ? null : new Country(0L, "Unknown", countryCode.toLowerCase());

            if (c != null) {
                countries.add(c.code.toLowerCase());
            }
        }

        // Each candidate becomes a group only if the Country built from its code has a name and
        // the filtered count is above 0; for example, a code with zero matching titles adds
        // nothing.
        for (String code : countries) {
            if (!TextUtils.isEmpty(code)) {
                Country country = new Country(code, null, 0);
                if (TextUtils.isEmpty(country.name))
                    continue;

                PublicationKey item = new PublicationKey(2, country.name);
                item.filter = filter.clone();
                item.filter.country = country;
                item.filter.setTitle(country.name);
                item.filter.setPath("country." + country.code);
                // The group filter gets the source filter's services set explicitly in addition to
                // the clone.
                item.filter.setServices(filter.services);
                // The count uses the full group filter, including the country just set, so it
                // reflects titles from that country only.
                item.count = AppContainer.getInstance().getLibraryRepository().countFiltered(item.filter);
                if (item.count > 0)
                    groups.add(item);
            }
        }

        return groups;
    }

    /**
     * Recursively deletes every regular file whose lastModified is below time (epoch
     * milliseconds). Directories themselves are kept even when they end up empty. A missing
     * directory or a null or empty listing returns without doing anything.
     */
    public static void deleteFilesOlderThan(File directory, final long time) {
        if (!directory.exists()) {
            return;
        }
        File[] files = directory.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteFilesOlderThan(file, time);
            } else {
                if (file.lastModified() < time) {
                    FileUtils.removeFile(file);
                }
            }
        }
    }

    /**
     * Three cleanup passes over the library catalog. First, for every item opened more than seven
     * days ago, it clears the item's base directory (sparing a subdirectory named thumbnail) and
     * drops PDF ranges of every item that has a PDF. Second, on both data directories it deletes
     * long-named directories containing a nearby year. Third, it deletes directories under
     * "issues" that belong to no catalog item. An empty catalog returns at once, so no storage
     * sweep happens then.
     */
    public static void cleanUpOldIssues() {
        List<LibraryItem> issues = AppContainer.getInstance().getPressMediator().copyItems();
        if (issues.isEmpty())
            return;

        // Base directories of all catalog items, old or not; the "issues" sweep below uses them to
        // decide which directories are still owned.
        final List<File> dirs = new ArrayList<>();

        Calendar cal = Calendar.getInstance();
        // The cutoff is now minus seven days: an item last opened eight days ago is cleared, one
        // opened yesterday is kept, and one with a null lastOpenedDate is never cleared.
        cal.add(Calendar.DAY_OF_MONTH, -7);
        Date deletionObsoleteDate = cal.getTime();

        for (LibraryItem issue : issues) {
            dirs.add(issue.getBaseDir(false));

            if (issue.lastOpenedDate != null && issue.lastOpenedDate.before(deletionObsoleteDate)) {
                try {
                    File[] filesToDelete = issue.getBaseDir(false).listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File pathname) {
                            // Accepts every regular file and every directory except one named
                            // thumbnail, so a thumbnail directory survives while a plain file
                            // named thumbnail is deleted.
                            return pathname.isFile() || !pathname.getName().equals("thumbnail");
                        }
                    });

                    if (filesToDelete != null) {
                        for (File file : filesToDelete) {
                            FileUtils.deleteFile(file);
                        }
                    }

                } catch (Exception e) {
                    // Ignore issue removal errors
                }
            }

            // PDF ranges are deleted for each item that has a PDF, whatever its last opened date.
            if (issue.hasPdf()) {
                issue.deletePdfRanges();
            }
        }

        // Both variants of the data directory are swept; a null or missing one is skipped by the
        // check below.
        final File[] deleteDirs = new File[] {
                StorageUtils.getDataDirectory(true),
                StorageUtils.getDataDirectory(false)
        };

        for (File sdcard : deleteDirs) {
            if (sdcard != null && sdcard.exists()) {
                int year = Calendar.getInstance().get(Calendar.YEAR);
                final List<String> years = new ArrayList<>();

                // For a current year Y this yields the ten strings Y-5 through Y+4.
                for (int i = -5; i < 5; ++i) {
                    years.add(String.valueOf(year + i));
                }

                try {
                    if (sdcard.exists()) {
                        File[] toDelete = sdcard.listFiles(new FileFilter() {
                            @Override
                            public boolean accept(File pathname) {
                                // A top-level entry is deleted only if it is a directory, its name
                                // is longer than 20 characters and the name contains one of those
                                // year strings anywhere as a substring.
                                if (pathname.getName().length() > 20
                                        && pathname.isDirectory()) {
                                    for (String y : years) {
                                        if (pathname.getName().contains(y)) {
                                            return true;
                                        }
                                    }
                                }
                                return false;
                            }
                        });
                        for (File d : toDelete) {
                            FileUtils.deleteFile(d);
                        }
                    }
                } catch (Exception | Error e1) {
                    // Ignore deletion errors
                }

                try {
                    // Under "issues", a directory with a name longer than 20 characters is deleted
                    // unless its absolute path equals, ignoring case, the base directory of some
                    // catalog item.
                    File issuesDir = new File(sdcard, "issues");
                    if (issuesDir.exists()) {
                        File[] toDelete = issuesDir.listFiles(new FileFilter() {
                            @Override
                            public boolean accept(File pathname) {
                                if (pathname.getName().length() > 20
                                        && pathname.isDirectory()) {
                                    for (File dir : dirs) {
                                        if (dir.getAbsolutePath().equalsIgnoreCase(pathname.getAbsolutePath())) {
                                            return false;
                                        }
                                    }

                                    return true;
                                }
                                return false;
                            }
                        });
                        for (File d : toDelete) {
                            FileUtils.deleteFile(d);
                        }
                    }
                } catch (Exception | Error e) {
                    // Ignore deletion errors
                }
            }
        }
    }

    /**
     * Returns the adapter item count minus the adapter position of the last attached child, or -1
     * when nothing is attached or no adapter is set. For example, 50 items with the last laid-out
     * child at position 44 gives 6.
     */
    public static final int getCellsUntilEnd(@NonNull RecyclerView $this$getCellsUntilEnd) {
        int result = -1;
        if ($this$getCellsUntilEnd.getChildCount() > 0) {
            int last = $this$getCellsUntilEnd.getChildAdapterPosition($this$getCellsUntilEnd.getChildAt($this$getCellsUntilEnd.getChildCount() - 1));
            RecyclerView.Adapter adapter = $this$getCellsUntilEnd.getAdapter();
            if (adapter != null) {
                result = adapter.getItemCount() - last;
            }
        }

        return result;
    }

    @ColorInt
    public static final int getColorCompat(@NonNull Context $this$getColorCompat, @ColorRes int id) {
        return androidx.core.content.ContextCompat.getColor($this$getColorCompat, id);
    }

    @NonNull
    public static final String getConnectionErrorString(@NonNull Context $this$getConnectionErrorString) {
        // The connection error text from the context's resources.
        String string = $this$getConnectionErrorString.getResources().getString(R.string.error_connection);
        return string;
    }

    /**
     * A failed load as a retryable error result carrying the connection error text, as the search
     * view models report their load failures.
     */
    @NonNull
    public static final <T> Resource<T> toErrorResult(@NonNull Throwable error, @NonNull android.content.res.Resources resources) {
        // The failure carries the connection error text and the recoverable flag set to true,
        // whatever the throwable.
        return new Resource.Failure<>(resources.getString(R.string.error_connection), true, null, false);
    }

    @NonNull
    public static final Drawable getDrawableCompat(@NonNull Context $this$getDrawableCompat, @DrawableRes int id) {
        return $this$getDrawableCompat.getDrawable(id);
    }

    @NonNull
    public static final LayoutInflater getLayoutInflater(@NonNull Context $this$getLayoutInflater) {
        LayoutInflater from = LayoutInflater.from($this$getLayoutInflater);
        return from;
    }

    /**
     * Returns null when the key is absent or when fromOrdinal maps the stored int to no Period.
     */
    @Nullable
    public static final Period getPeriodOrNull(@NonNull Bundle $this$getPeriodOrNull, @NonNull String key) {
        // containsKey is checked first because getInt returns 0 for a missing key, which would be
        // indistinguishable from ordinal 0.
        Integer num = $this$getPeriodOrNull.containsKey(key) ? $this$getPeriodOrNull.getInt(key) : null;
        Period period = null;
        if (num != null) {
            int it = num;
            Period candidate = Period.Companion.fromOrdinal(it);
            if (candidate != null) {
                period = candidate;
            }
        }

        return period;
    }

    @NonNull
    public static final String getString(@NonNull androidx.lifecycle.AndroidViewModel $this$getString, @StringRes int res) {
        String string = $this$getString.getApplication().getString(res);

        return string;
    }

    /**
     * Returns how far the first cell has scrolled under a toolbar of height actionBarSize, as a
     * fraction from 0 to 1. No attached children gives 0; a first child that is not adapter
     * position 0 gives 1.
     */
    public static final float getTopCellToolbarOverlap(@NonNull RecyclerView
                                                                       $this$getTopCellToolbarOverlap, int actionBarSize) {
        float toolbarFullOverlap = 0.0f;

        // Offset of the first cell below the top padding; 1 when the first cell is scrolled away
        int offset = 0;
        if ($this$getTopCellToolbarOverlap.getChildCount() > 0) {
            View topCell = $this$getTopCellToolbarOverlap.getChildAt(0);
            if ($this$getTopCellToolbarOverlap.getChildAdapterPosition(topCell) == 0) {
                RecyclerView.LayoutManager layoutManager = $this$getTopCellToolbarOverlap.getLayoutManager();
                // Offset of the first cell's decorated top from the top padding; negative once it
                // scrolls up under the padding.
                offset = layoutManager.getDecoratedTop(topCell) - $this$getTopCellToolbarOverlap.getPaddingTop();
            } else {
                offset = 1;
            }
        }

        if (offset == 0) {
            toolbarFullOverlap = 0.0F;
        } else if (offset < 0) {
            // For example, actionBarSize 56 and offset -28 give 28/56 = 0.5; offset -80 is capped
            // to 56 and gives 1.
            toolbarFullOverlap = ((float) Math.min(actionBarSize, -offset)) / ((float) actionBarSize);
        } else if (offset > 0) {
            // A positive offset (cell sitting below the padding, or the first cell scrolled away)
            // also yields 1.
            toolbarFullOverlap = 1.0F;
        }

        return toolbarFullOverlap;
    }

    public static final boolean isGreaterThan(@Nullable Integer $this$isGreaterThan, @Nullable Integer other) {
        // False whenever either side is null; otherwise a plain int comparison.
        return $this$isGreaterThan != null && other != null && $this$isGreaterThan.intValue() > other.intValue();
    }

    /**
     * When the issue is already in the library it is opened only if autoOpenIfDownloaded is set,
     * otherwise nothing happens. When it is not, the options carry autoOpenIfDownloaded as
     * isCheckedOne and openOrFetchIssue handles the fetch.
     */
    public static void openOrDownload(BaseReaderActivity context, NewspaperInfo newspaperInfo, boolean download, boolean autoOpenIfDownloaded) {
        LibraryItem issue = AppContainer.getInstance().getPressMediator().findByPrefixAndDate(newspaperInfo.title, newspaperInfo.date);

        if (issue != null) {
            if (autoOpenIfDownloaded) {
                openExistingIssue(context, newspaperInfo.title, newspaperInfo.date);
            }
        } else {
            IssueOpener.OpenOptions options = new IssueOpener.OpenOptions(newspaperInfo);
            options.isCheckedOne = autoOpenIfDownloaded;
            openOrFetchIssue(context, options, null);
        }
    }

    /**
     * The library id is "doc_id_" plus the document id. A missing, obsolete or corrupt item is
     * replaced by a new PressDocument, which is inserted into the database to get its issueKey,
     * appended to the in-memory catalog and announced on the bus. Download is requested and the
     * issue activity started on both paths.
     */
    public static void openDocument(BaseReaderActivity context, Document document) {
        String pId = "doc_id_" + document.getId();
        LibraryItem item = AppContainer.getInstance().getPressMediator().findByIssueId(pId);
        if (item == null || item.obsolete || item.corrupt) {
            item = new PressDocument(document);
            item.issueType = Issue.IssueType.Document;

            item.issueKey = MyLibraryItemDbAdapter.insertItem(item);

            MyLibraryCatalog catalog = AppContainer.getInstance().getPressMediator();
            ReentrantReadWriteLock lock = MyLibraryCatalog.lock;
            // The write lock keeps readers of the shared items list from seeing it mid-change; the
            // list may be null, in which case only the database holds the new item.
            lock.writeLock().lock();
            try {
                List<LibraryItem> items = catalog.items;
                if (items != null) {
                    items.add(item);
                }
            } finally {
                lock.writeLock().unlock();
            }
            RxBus bus = RxBus.instance;
            MyLibraryCatalog.CatalogChangedEvent event = new MyLibraryCatalog.CatalogChangedEvent();
            // Subscribers to the bus receive the change event and can reload the catalog.
            bus.subject.onNext(event);
        }
        item.requestDownload(false);

        context.startActivity(AppContainer.getInstance().getHostConfig().createIssueIntent(item));
    }

    /**
     * Returns silently when newspaperInfo is null or the issue is missing or not openable. It also
     * returns silently for a locked, non-preview issue while the feature flag is on. Otherwise
     * LaunchArticleAction runs after the license permission check.
     */
    public static void openIssue(Activity activity, NewspaperInfo newspaperInfo, final Runnable runOnActivityFinishForApi25) {
        if (newspaperInfo == null)
            return;

        LibraryItem issue = AppContainer.getInstance().getPressMediator().findByPrefixAndDate(newspaperInfo.title, newspaperInfo.date);

        if (issue != null && issue.isOpenable()) {
            if (issue.isFreePreview() || !AppUtils.isFeatureEnabled() || !issue.locked) {
                LicenseHelper.checkAccessPermission(activity, null, issue,
                        new LaunchArticleAction(issue, newspaperInfo, activity, runOnActivityFinishForApi25));
            }
        }
    }

    /**
     * A locked, non-preview issue with the feature on and a live activity goes through the
     * large-download confirmation, which later runs OpenNewspaperRunnable. If the context is null
     * or finishing, the call falls through to openIssue, whose own gate then blocks that same
     * locked issue, so nothing opens.
     */
    public static void openIssueInternal(BaseReaderActivity context, NewspaperInfo newspaperInfo, LibraryItem issue, Runnable runOnActivityFinishForApi25) {
        if (!issue.isFreePreview() && context != null && !context.isFinishing() && AppUtils.isFeatureEnabled()
                && issue.locked) {
            context.confirmLargeDownload(new OpenNewspaperRunnable(context, newspaperInfo, runOnActivityFinishForApi25), issue);
        } else {
            openIssue(context, newspaperInfo, runOnActivityFinishForApi25);
        }
    }

    /**
     * A missing, obsolete or corrupt item is ignored. Otherwise only title and date are set on a
     * fresh NewspaperInfo, which is enough for the lookups done further down the chain.
     */
    public static void openExistingIssue(BaseReaderActivity context, String title, Date date) {
        LibraryItem item = AppContainer.getInstance().getPressMediator().findByPrefixAndDate(title, date);
        if (item == null || item.obsolete || item.corrupt) {
            return;
        }
        NewspaperInfo newspaperInfo = new NewspaperInfo();
        newspaperInfo.title = title;
        newspaperInfo.date = date;

        openIssueInternal(context, newspaperInfo, item, null);
    }

    /**
     * With no usable library item, the title is used as the cid to observe the repository, and
     * results are delivered on the main thread to NewspaperLoadConsumer, which carries the
     * options. A usable item goes straight to openIssueInternal.
     */
    public static void openOrFetchIssue(BaseReaderActivity context, IssueOpener.OpenOptions options, @Nullable Runnable runOnActivityFinishForApi25) {
        final NewspaperInfo newspaperInfo = options.newspaperInfo;
        LibraryItem item = AppContainer.getInstance().getPressMediator().findByPrefixAndDate(newspaperInfo.title, newspaperInfo.date);
        if (item == null || item.obsolete || item.corrupt) {
            AppContainer.getInstance().getLibraryRepository().observeByCid(newspaperInfo.title)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NewspaperLoadConsumer(newspaperInfo, context, options, runOnActivityFinishForApi25));
        } else {
            openIssueInternal(context, newspaperInfo, item, runOnActivityFinishForApi25);
        }
    }

    public static final void removeAllDecoration(@NonNull RecyclerView $this$removeAllDecoration) {
        // Always removing index 0 until the count reaches zero avoids index shifts while removing.
        while ($this$removeAllDecoration.getItemDecorationCount() > 0) {
            $this$removeAllDecoration.removeItemDecorationAt(0);
        }
    }

    /**
     * Builds, shows and returns the dialog. OK passes the input field to InputConfirmListener
     * together with consumer; Cancel uses CancelListener.
     */
    public static AlertDialog createVideoUrlDialog(Context context, io.reactivex.functions.Consumer<String> consumer) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert);
        String title = AppContainer.getInstance().appContext.getResources().getString(R.string.add_video);
        // Title and layout resource are written straight into the dialog parameters
        builder.setTitle(title);
        builder.setView(R.layout.article_comments_add_video_url);

        final View layout = LayoutInflater.from(context).inflate(R.layout.article_comments_add_video_url, null, false);
        // The later setView with an inflated view replaces the layout id set above, and it is
        // needed so the EditText looked up below is the one in the shown dialog.
        builder.setView(layout);

        final EditText videoUrlInput = (EditText) layout.findViewById(R.id.comments_video_url);
        builder.setPositiveButton(android.R.string.ok, new InputConfirmListener(consumer, videoUrlInput));
        builder.setNegativeButton(android.R.string.cancel, new CancelListener());
        return builder.show();
    }

    /**
     * Like toErrorResult but reads the text through getConnectionErrorString from a Context; the
     * result is always a recoverable failure.
     */
    public static final <T> Resource<T> toError(@NonNull Throwable $this$toError, @NonNull Context context) {
        String message = getConnectionErrorString(context);
        boolean isRecoverable = true;
        return new Resource.Failure<>(message, isRecoverable, null, false);
    }

}
