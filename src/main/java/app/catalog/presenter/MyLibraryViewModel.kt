/*
 * Loads the library items sorted by NewspaperDateComparator, sizes covers from the first item with
 * known thumbnail bounds, and publishes the list, the selection and edit mode through Rx subjects.
 * RxBus events drive it: an EmptyPlaceholder turns editing on, an ItemFlagPair adds or removes a
 * selection, and a catalog change rebuilds the list for ListConsumer. Every rebuild clears items
 * and selectedItems before re-reading the mediator, so the selection is lost on reload. The sizing
 * loadItems must run first so that the view size and preferredWidth are set before cover sizes are
 * computed.
 */
package app.catalog.presenter

import android.app.Application
import app.catalog.net.ImageUrls
import app.di.AppContainer
import app.issue.download.MyLibraryCatalog
import app.issue.download.LibraryItem as MyLibraryItem
import app.issue.layout.IssuePage
import app.item.EmptyPlaceholder
import app.item.ItemFlagPair
import app.mylibrary.db.MyLibraryItemDbAdapter
import app.rx.RxBus
import app.view.util.AppUtils
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

class MyLibraryViewModel(application: Application) : BaseLibraryViewModel(application) {
	/** Edit mode, under its other name: editing. */
	var unsaved: Boolean
		get() = editing
		set(value) { editing = value }
	var viewWidth = 0
		private set
	var viewHeight = 0
		private set
	private var coverSized = false

	val busySubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
	/**
	 * Each emission passes the same mutable selectedItems set, not a copy, so subscribers see
	 * later changes to it.
	 */
	val selectedItemsSubject = BehaviorSubject.create<Set<MyLibraryItem>>()
	@JvmField
	val itemsSubject: BehaviorSubject<List<MyLibraryItem>> = BehaviorSubject.create()
	val visibleCountSubject: BehaviorSubject<Int> = BehaviorSubject.create()
	/** Edit mode's subject, the one a long press and the edit actions drive (busySubject). */
	@JvmField
	val editingSubject: BehaviorSubject<Boolean> = busySubject
	@JvmField
	var editing = false

	val items = ArrayList<MyLibraryItem>()
	val selectedItems: MutableSet<MyLibraryItem> = LinkedHashSet()

	init {
		// These subscriptions go into the base class disposables and end in onCleared.
		disposables.add(RxBus.instance.observe(EmptyPlaceholder::class.java).subscribe {
			unsaved = true
			busySubject.onNext(true)
		})
		disposables.add(RxBus.instance.observe(ItemFlagPair::class.java).subscribe {
			if (it.selected) {
				selectedItems.add(it.item)
			} else {
				selectedItems.remove(it.item)
			}
			selectedItemsSubject.onNext(selectedItems)
		})
		disposables.add(RxBus.instance.observe(MyLibraryCatalog.CatalogChangedEvent::class.java).subscribe {
			buildItemsSingle()
					.observeOn(AndroidSchedulers.mainThread())
					.subscribeOn(Schedulers.io())
					.subscribe(ListConsumer(this))
		})
	}

	fun loadItems(preferredWidth: Int, totalWidth: Int, totalHeight: Int): Observable<List<MyLibraryItem>> {
		viewWidth = totalWidth
		viewHeight = totalHeight
		this.preferredWidth = preferredWidth

		// initial height estimate from the default cover aspect ratio
		preferredHeight = (preferredWidth * 1.29f).toInt()
		// A width of 200 gives a height estimate of 258. Clearing coverSized lets the next build
		// replace that estimate using a real thumbnail.
		coverSized = false

		val service = AppContainer.getInstance().syncManager.defaultService
		// The thumbnail base URL and the item list load in parallel. baseUrl is stored before the
		// list reaches itemsSubject, and the result is not moved to the main thread.
		disposables.add(Single.zip(
				ImageUrls.fetchThumbnailUrls(service),
				buildItemsSingle(),
				ZipBaseUrlItems)
				.map { baseUrl = it.first; it.second }
				.subscribeOn(Schedulers.io())
				.subscribe { itemsSubject.onNext(it) })
		// Returns the subject itself, so callers also receive later lists from setPreventCleanup
		// and later loads.
		return itemsSubject
	}

	/**
	 * Reloads the items once, for a caller that hands them to itemsSubject itself (the delete in
	 * ToolbarActionsView, through ResultConsumer).
	 */
	fun loadItems(): Observable<List<MyLibraryItem>> = buildItemsSingle().toObservable()

	fun setPreventCleanup(prevent: Boolean) {
		// On an io thread, flags each selected item in memory and in the database, then rebuilds
		// the list, which clears the selection. On the main thread it then leaves edit mode and
		// publishes the new list.
		disposables.add(Completable.fromAction {
			for (item in selectedItems) {
				item.preventCleanup = prevent
			}
			MyLibraryItemDbAdapter.updatePreventCleanup(selectedItems.toList())
		}.andThen(buildItemsSingle())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(Consumer {
					unsaved = false
					busySubject.onNext(false)
					itemsSubject.onNext(it)
				}))
	}

	private fun buildItemsSingle(): Single<List<MyLibraryItem>> {
		return Single.fromCallable {
			// The clearing runs inside the callable on the io thread, before the sort.
			selectedItems.clear()
			items.clear()
			AppContainer.getInstance().pressMediator.items.sortedWith(NewspaperDateComparator())
		}.map {
			for (item in it) {
				if (item.thumbnailWidth == 0 || item.thumbnailHeight == 0) {
					val bounds = IssuePage.loadBounds(item)
					if (bounds != null) {
						item.thumbnailWidth = bounds.width
						item.thumbnailHeight = bounds.height
					}
				}

				// Runs once after each loadItems, so the first item with known bounds replaces the
				// height estimate and fixes the sizes for the rest of the list.
				if (item.thumbnailWidth != 0 && item.thumbnailHeight != 0 && !coverSized) {
					val width = viewWidth
					val height = viewHeight
					// A 600x800 thumbnail gives a ratio of 0.75, so a preferredWidth of 200 gives
					// a preferredHeight of 266.
					val ratio = item.thumbnailWidth / item.thumbnailHeight.toFloat()
					preferredHeight = (preferredWidth / ratio).toInt()
					// cap the cover height to a share of the view height
					val multiplier = if (AppUtils.isTablet() && height > width) 0.33 else 0.5
					// A phone view 1000 high caps covers at 500; a tablet in portrait uses a third
					// of the height.
					val limit = height * multiplier
					// With a height of 266 over a limit of 200, the width shrinks by 200/266 to
					// 150 and the height becomes 200.
					if (preferredHeight > limit) {
						preferredWidth = (preferredWidth * (limit / preferredHeight)).toInt()
						preferredHeight = limit.toInt()
					}
					AppContainer.getInstance().settings.mainPrefs.edit()
							.putInt("publications_last_calculated_height", preferredHeight)
							.apply()
					coverSized = true
				}
			}
			// items is refilled with the same sorted list that is returned.
			items.addAll(it)
			it
		}.subscribeOn(Schedulers.io())
	}

	/**
	 * Pairs the base URL with the items so that the map in loadItems can store the first and pass
	 * on the second.
	 */
	private object ZipBaseUrlItems : BiFunction<String, List<MyLibraryItem>, Pair<String, List<MyLibraryItem>>> {
		override fun apply(baseUrl: String, items: List<MyLibraryItem>) = Pair(baseUrl, items)
	}
}
