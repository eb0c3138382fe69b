/*
 * Keeps one service's newspaper catalog in the local SQLite database current. refresh reads
 * per-service timestamps in shared preferences and checks the device language and hotspot state.
 * From these it decides whether to reload the whole catalog through startUpdate or only refresh
 * issue items through loadItems and saveItems. startUpdate builds an RxJava chain that fetches
 * titles, merges them with subscriptions and, when not offline, zips in item loading. The volatile
 * flags keep runs from overlapping, and clearCatalog is deferred while an update is in flight.
 * clearCatalog deletes the service's rows in one transaction and removes the catalog timestamp.
 */
package app.catalog2;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;

import app.database.bundles.BundleTable;
import app.catalog.newspapers.db.CategoryTable;
import app.catalog.newspapers.db.CountryTable;
import app.catalog.newspapers.db.NewspaperGroupTable;
import app.catalog.newspapers.db.NewspaperQuery;
import app.catalog.newspapers.db.QueryHelper;
import app.catalog.newspapers.db.RecentOrdersTable;
import app.catalog.newspapers.db.SupplementTable;
import app.subscription.events.NewspaperListHolder;
import j.a.a.a.o1.hotspot.HotspotManager;
import app.logging.LogRouter;
import app.catalog.net.ApiRequest;
import app.catalog.net.IssueListParser;
import app.catalog.net.IssueInfoTask;
import app.subscriptions.sync.SubscriptionManager;
import app.di.AppContainer;
import app.rx.RxBus;
import app.view.util.AppUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.operators.single.SingleJust;

public class CatalogUpdater {
	public final Service service;
	/**
	 * Volatile so writes made on Rx worker threads are seen by other threads: updating makes a
	 * second startUpdate return early, itemsLoading makes a second loadItems return an empty list,
	 * and pendingCleanup records a clearCatalog that arrived mid-update.
	 */
	public volatile boolean updating, itemsLoading, pendingCleanup;
	/**
	 * Set by clearCatalog; once true, scheduleUpdate returns immediately and an offline
	 * startUpdate stops rescheduling itself.
	 */
	public boolean cancelled;
	/**
	 * Cached answer of isCatalogEmpty; null means not yet queried, and a successful clearCatalog
	 * sets it to true without querying.
	 */
	public Boolean catalogEmpty;

	public CatalogUpdater(final Service service) {
		this.service = service;
		// Creating an updater runs refresh at once, so construction alone may start a full update
		// or an item load.
		refresh(false);
	}

	/**
	 * Unlike clearCatalog, it leaves bundles, recent orders and latest-date rows in place and
	 * opens no transaction, so the caller supplies the database and controls atomicity.
	 */
	public void cleanTables(SQLiteDatabase db) {
        AppContainer.getInstance().getShelfRepository().deleteByServiceId(db, service.serviceId);
        AppContainer.getInstance().getIssueRepository().deleteByServiceId(db, service.serviceId);
        AppContainer.getInstance().getLibraryRepository().deleteByServiceId(db, service.serviceId);
        NewspaperGroupTable.deleteByServiceId(db, service.serviceId);
		CountryTable.deleteByServiceId(db, service.serviceId);
		SupplementTable.deleteByServiceId(db, service.serviceId);
		CategoryTable.deleteByServiceId(db, service.serviceId);
	}

	public void clearCatalog() {
		// During an update nothing is deleted now; the request is only recorded in pendingCleanup.
		if (updating) {
			pendingCleanup = true;
			return;
		}

		// Disposing pending subscriptions first keeps in-flight loads from reaching saveItems
		// after the wipe, which is why itemsLoading is reset by hand here.
		disposables.clear();
		itemsLoading = false;

		cancelled = true;
		pendingCleanup = false;

		// If the database cannot be opened no rows are deleted, yet the catalog timestamp below is
		// still removed.
		SQLiteDatabase db = AppContainer.getInstance().dataStorageHelper.openDatabase();
		if (db != null) {
			try {
				db.beginTransaction();

                AppContainer.getInstance().getLibraryRepository().deleteByServiceId(db, service.serviceId);
                AppContainer.getInstance().getShelfRepository().deleteByServiceId(db, service.serviceId);
				CountryTable.deleteByServiceId(db, service.serviceId);
				SupplementTable.deleteByServiceId(db, service.serviceId);
				CategoryTable.deleteByServiceId(db, service.serviceId);
				db.delete("bundles", "service_id=?", new String[] {String.valueOf(service.serviceId)});
				BundleTable.deleteByServiceId(db, service.serviceId);

				NewspaperGroupTable.deleteByServiceId(db, service.serviceId);
                AppContainer.getInstance().getIssueRepository().deleteByServiceId(db, service.serviceId);
				// This delete has its own catch, so a failure here is only printed and the
				// remaining deletes still commit.
				try {
					db.delete("newspapers_latest_date", "service_id=?", new String[] {String.valueOf(service.serviceId)});
				} catch (Exception e) {
					e.printStackTrace();
				}
				RecentOrdersTable.deleteByServiceId(db, service.serviceId);

				// An exception before this line leaves the transaction unmarked, so endTransaction
				// rolls every delete back and catalogEmpty keeps its old value.
				db.setTransactionSuccessful();
                AppContainer.getInstance().getSyncManager().notifyChanged();
                
				catalogEmpty = true;
			} catch (Exception e) {
			    LogRouter.broadcast.errorThrowable("Catalog", e);
			} finally {
				db.endTransaction();
			}
		}

		// With the key gone, refresh reads 0 as the last update, so the next refresh not stopped
		// by the hotspot check reloads the full catalog.
		AppContainer.getInstance().getSettings().mainPrefs.edit().remove(CATALOG_UPDATE_DATE + service.serviceId).apply();
	}
	
	/**
	 * Falls back from the three-letter code, whose lookup can throw MissingResourceException, to
	 * the two-letter language and then the whole locale string; for en_US the result is "eng".
	 */
	public final String getDeviceLanguage() {
		String lang = "";
		
		try {
			lang = Locale.getDefault().getISO3Language();
		} catch (Throwable ignore) {
		}
		
		if (TextUtils.isEmpty(lang)) {
			lang = Locale.getDefault().getLanguage();
		}

		if (TextUtils.isEmpty(lang)) {
			lang = Locale.getDefault().toString();
		}
		
		return lang;
	}

	/**
	 * EXISTS yields 1 when any newspaper row matches the service, so the catalog counts as empty
	 * only for 0. A null cursor or no row counts as not empty, and later calls reuse the cached
	 * value.
	 */
	public boolean isCatalogEmpty() {
		if (catalogEmpty == null) {
			boolean empty = false;
			Cursor cursor = QueryHelper.rawQueryLogged("SELECT EXISTS(SELECT 1 FROM newspapers WHERE "
					+ NewspaperQuery.buildServiceIdClause(new Long[] {service.serviceId}) + " LIMIT 1)", null);
			if (cursor != null) {
				try {
					if (cursor.moveToNext()) {
						empty = cursor.getLong(0) != 1L;
					}
				} finally {
					cursor.close();
				}
			}
			catalogEmpty = empty;
		}

		return catalogEmpty;
	}

	public boolean hasNewspapers() {
		return !isCatalogEmpty();
	}

	/**
	 * While an update runs, it re-checks every 100 ms on the main handler instead of dropping the
	 * request; queued retries also stop once cancelled is set.
	 */
	public void scheduleUpdate() {
		if (cancelled) return;

		if (updating) {
			Handler handler = AppUtils.getMainHandler();
			handler.postDelayed(this::scheduleUpdate, 100);
			return;
		}
		
		startUpdate();
	}

    public CompositeDisposable disposables = new CompositeDisposable();

	public void startUpdate() {
		if (updating) {
			return;
		}

		// Offline, it retries after 60 seconds unless cancelled. Online, updating is set before
		// the chain is built, so reentrant calls return at once.
		if (AppUtils.isOnline()) {
			updating = true;

			// Fresh accumulators for each run, filled through SyncMapper as the fetched titles are
			// processed.
			final LinkedList circulations = new LinkedList<>();
			final HashMap countries = new HashMap<>();
			final HashMap supplements = new HashMap<>();
			final HashMap userSubscriptions = new HashMap<>();
			final HashMap categories = new HashMap<>(20);
			final List categoryList = new ArrayList<>();

            CategoryParser parser = new CategoryParser(CatalogUpdater.this);
            // loads the catalog, combines it with the subscriptions and processes the result
            Single catalog =
                            new SingleFromCallable<>(new TitlesFetcher(parser)).subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.computation())
                            .flatMap(new SyncMapper(parser, categories, supplements, categoryList, countries, userSubscriptions, circulations));

            // Waits for both the processed catalog and the current subscriptions, combines them
            // with ListCombiner, then continues through CatalogLoadFunction.
            Single mergeTask = Single.zip(catalog, SubscriptionManager.observeSubscriptions(), ListCombiner.INSTANCE)
                               .flatMap(new CatalogLoadFunction(CatalogUpdater.this))
                               .observeOn(Schedulers.computation());

            // Offline, items are derived after the merge through IssueListMapper. Otherwise the
            // merge and loadItems are zipped and combined by IssueUpdater, and loadItems yields an
            // empty list if an item load is already running.
            if (service.offlineMode) {
                disposables.add(
                            mergeTask.flatMap(new IssueListMapper(CatalogUpdater.this))
                            .subscribe(new CatalogUpdateConsumer(CatalogUpdater.this), new CatalogErrorConsumer(CatalogUpdater.this))
                );
            } else {
                disposables.add(Single
                        .zip(mergeTask, loadItems(), new IssueUpdater(CatalogUpdater.this))
                        .subscribe(new CatalogUpdateConsumer(CatalogUpdater.this), new CatalogErrorConsumer(CatalogUpdater.this))
                );
            }
		} else if (!cancelled) {
			Handler handler = AppUtils.getMainHandler();
			handler.postDelayed(this::startUpdate, 60000);
		}
	}
	
	/**
	 * Chooses between a full catalog reload and an hourly item check; ignoreInterval, or a changed
	 * language, forces the full path.
	 */
	public void refresh(boolean ignoreInterval) {
	    final SharedPreferences prefs = AppContainer.getInstance().getSettings().mainPrefs;
		String key = CATALOG_UPDATE_DATE + service.serviceId;
		String itemsKey = ITEMS_UPDATE_DATE + service.serviceId;

		String langKey = ITEMS_UPDATE_DATE_LANGUAGE + service.serviceId;
		String curLang = getDeviceLanguage();
		String lastLang = prefs.getString(langKey, "");

		// Check if language has changed since last catalog update,
		// update catalog if so, otherwise continue
		if (!curLang.equals(lastLang)) {
			ignoreInterval = true;
		}

		if (ignoreInterval) {
			// Removing all three keys resets both timestamps to 0, and storing the current
			// language means the next call with that language skips the forced path.
			prefs.edit().remove(key).remove(itemsKey).remove(langKey).apply();
			AppContainer.getInstance().getSettings().mainPrefs.edit().putString(langKey, curLang).apply();
		}

		long lastUpdateDate = prefs.getLong(key, 0L);
		long refreshMiliseconds = AppContainer.getInstance().getSessionManager().catalogSettings.updateInterval;
		if (service.offlineMode) {
		    // 2 minutes interval in offline mode
			refreshMiliseconds = 1000 * 60 * 2;
		}

        boolean isNetworkAvailable = AppUtils.isOnline();
        HotspotManager hotspotMgr = AppContainer.getInstance().getDocumentStore();
        // expirationTime is in seconds, hence the millisecond clock is divided by 1000.
        boolean isHotspotActive = hotspotMgr.hotzoneEnabled && hotspotMgr.status.expirationTime > (System.currentTimeMillis() / 1000);

        // With network and a live hotspot, a non-forced refresh does nothing at all, neither
        // catalog nor items.
        if (!ignoreInterval && isNetworkAvailable && isHotspotActive) {
        	return;
		}
		
		// abs treats a stored time in the future like one in the past. Example: interval 3600000
		// ms, last update 20 minutes ago, catalog not empty: only items are checked, and they
		// reload if their own timestamp is at least an hour old. Outside offline mode, an empty
		// catalog goes straight to startUpdate whatever its age.
		if (Math.abs(System.currentTimeMillis() - lastUpdateDate) < refreshMiliseconds && (service.offlineMode || !isCatalogEmpty())) {
		    // if catalog is up to date, check items for updates
			long lastItemUpdateDate = prefs.getLong(itemsKey, 0L);
			if (Math.abs(System.currentTimeMillis() - lastItemUpdateDate) >= 1000 * 60 * 60) {
                // Success goes to saveItems, which clears itemsLoading; errors go to
                // CatalogResetConsumer.
                disposables.add(loadItems().observeOn(Schedulers.computation()).subscribe(this::saveItems, new CatalogResetConsumer(this)));
            }
		} else {
			// reload catalog
			startUpdate();
		}
	}
	
	private static final String CATALOG_UPDATE_DATE = "CatalogUpdateDate_";
	private static final String ITEMS_UPDATE_DATE = "ItemsUpdateDate_";
	private static final String ITEMS_UPDATE_DATE_LANGUAGE = "ITEMS_UPDATE_DATE_LANGUAGE_";

	/*
		Loads the latest issue information; returns an empty list while a load is already running.
	 */
	public final Single<List<Issue>> loadItems() {
		if (itemsLoading) {
			return new SingleJust<>(new ArrayList<Issue>());
		}

		// saveItems is the place in this file that clears this flag; until then each further call
		// returns the empty list above.
		itemsLoading = true;

		// Offline, the newspapers to query come from CatalogItemsCallable on the computation
		// scheduler; online, fetchItems starts from an empty list.
		if (service.offlineMode)
			return new SingleFromCallable<List<Issue>>(new CatalogItemsCallable(this))
					.subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation())
					.flatMap(this::fetchItems);
		else
			return fetchItems(new ArrayList<>());
	}

	public final void saveItems(List<Issue> items) {
		itemsLoading = false;
		// An empty result clears itemsLoading but leaves the items timestamp and posts no event,
		// so the hourly check still sees the old time.
		if (items.isEmpty()) return;

        // Stored before any write, so the timestamp advances even if the database update below
        // fails.
        AppContainer.getInstance().getSettings().mainPrefs.edit().putLong(ITEMS_UPDATE_DATE + service.serviceId, new Date().getTime()).apply();
		Long serviceId = service.serviceId;
		if (!items.isEmpty()) {
			SQLiteDatabase db = AppContainer.getInstance().dataStorageHelper.openDatabase();
			if (db != null) {
				try {
					db.beginTransaction();
					// One ContentValues is reused; all eight keys are overwritten for each issue,
					// so no value carries over between rows.
					ContentValues values = new ContentValues();
					Iterator<Issue> iterator = items.iterator();
					// commits every 500 updates in a separate transaction
					batches:
					while (true) {
						int count = 0;
						while (iterator.hasNext()) {
							Issue issue = iterator.next();
							Date latestDate = issue.issueDate;
							// Issues missing either date are skipped and do not count toward the
							// batch of 500.
							if (latestDate != null && issue.activatedDate != null) {
								values.put("date_latest", latestDate.getTime());
								values.put("date_activated", issue.activatedDate.getTime());
								values.put("expunge_version", issue.expungeVersion);
								values.put("layout_version", issue.layoutVersion);
								values.put("radio_disabled", issue.soundDisabled);
								values.put("issue_version", issue.issueVersion);
								values.put("preview_width", issue.previewWidth);
								values.put("preview_height", issue.previewHeight);
								// Only existing rows matching cid and service are updated; nothing
								// is inserted.
								db.update("newspapers", values, "cid=? AND service_id=?",
										new String[] {issue.cid, String.valueOf(serviceId)});
								// Every 500 updated rows the transaction commits, the thread
								// sleeps 100 ms and a new transaction begins; continue batches
								// restarts the count. Example: 1200 valid issues commit as 500,
								// 500 and 200.
								if (++count >= 500) {
									db.setTransactionSuccessful();
									db.endTransaction();
									Thread.sleep(100L);
									db.beginTransaction();
									continue batches;
								}
							}
						}
						// Marks the last partial batch, which finally's endTransaction commits; an
						// exception mid-batch rolls back only that batch, while earlier batches
						// stay committed.
						db.setTransactionSuccessful();
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					db.endTransaction();
				}
			}
		}
		// Posted even when the database could not be opened or a write failed.
		RxBus.instance.post(new NewspaperListHolder(this, items));
	}

	/*
		Combines issue information for the given newspapers with the user's latest read issues.
	 */
	public final Single<List<Issue>> fetchItems(List<Issue> newspapers) {
		Single<List<Issue>> issuesLoader = new SingleFromCallable<>(new IssueInfoTask(newspapers, service))
				.subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
				.flatMap(CatalogueMapper.INSTANCE);

		// The latest read issues are fetched, parsed by IssueListParser and then mapped through
		// RecentOrderSaver.
		Single<List<Issue>> preDataRequest = new ApiRequest(service, "user/getlatestreadissues")
				.get()
				.observeOn(Schedulers.computation())
				.map(new IssueListParser<>(service))
				.map(new RecentOrderSaver(service));

		// zip waits for both requests; an error in either fails the whole Single, otherwise
		// ListPassThroughCombiner builds the result.
		return Single.zip(issuesLoader, preDataRequest, ListPassThroughCombiner.INSTANCE);
	}
}
