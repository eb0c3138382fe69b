/*
 * Holds one issue's presentation state and publishes it through Rx subjects that a view observes.
 * newspaper and result are lateinit, so they must be set before any method that reads them.
 * bindActivity installs a LibraryController as the tracker's data source and then refreshes the
 * download state, the refresh flag and the library group. openNewspaper does nothing until that
 * data source exists. Each refresh looks up the library item by cid and issue date through the
 * press mediator and maps it to a NewspaperDownloadProgress state.
 */
package app.catalog.presenter

import android.app.Application
import android.text.format.DateFormat
import androidx.lifecycle.AndroidViewModel
import app.catalog.LatestIssuesRepository
import app.catalog.filter.AllNewspapersFilter
import app.catalog2.Issue
import app.di.AppContainer
import app.dialog.OrderHelper
import app.gallery.BaseReaderActivity
import app.article.share.CatalogHelpers
import app.issue.opener.IssueOpener
import app.issue.opener.IssueResetRunnable
import app.issue.opener.LibraryController
import app.issue.opener.MyLibraryGroup
import app.library.thumbnail.LibraryItemActions
import app.view.util.AppUtils
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import localstore.ui.IssueDateTracker
import java.text.SimpleDateFormat
import java.util.Locale

class IssueViewModel(application: Application) : AndroidViewModel(application) {
	/** The calendar's issue-dates subscription (CalendarVisibilityConsumer); disposed in onCleared. */
	@JvmField var calendarDisposable: Disposable? = null

	/** The view subscription onCleared disposes: the calendar's. */
	var viewDisposable: Disposable?
		get() = calendarDisposable
		set(value) {
			calendarDisposable = value
		}

	/**
	 * Reading this before it is assigned, in createDownloadTask, formatDate or openNewspaper,
	 * throws UninitializedPropertyAccessException.
	 */
	lateinit var newspaper: Issue

	/**
	 * Supplies the cid, issue date, service and flags that the refresh methods read, so it must be
	 * set before bindActivity.
	 */
	lateinit var result: OrderHelper.OrderState
	@JvmField var title = ""
	var subtitle = ""
	var width = 0
	var height = 0

	val downloadNotifier = IssueDateTracker()

	val loadingSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
	val readySubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
	val visibleSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
	var downloadingSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
	val waitingSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
	val groupSubject: BehaviorSubject<MyLibraryGroup> = BehaviorSubject.create()
	val progressSubject: BehaviorSubject<NewspaperDownloadProgress.State> = BehaviorSubject.create()
	val refreshSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()

	/**
	 * Unlike the Behavior subjects above, these replay nothing: a subscriber gets only events
	 * emitted after it attaches.
	 */
	val messageSubject: PublishSubject<String> = PublishSubject.create()
	val issueDateSubject: PublishSubject<IssueDateInfo> = PublishSubject.create()

	private val disposables = CompositeDisposable()
	@JvmField val latestIssuesRepository = LatestIssuesRepository()

	/**
	 * The calendar subscription is disposed and nulled first; then the repository caches and the
	 * private subscriptions are dropped.
	 */
	override fun onCleared() {
		if (viewDisposable != null) {
			viewDisposable!!.dispose()
			viewDisposable = null
		}
		latestIssuesRepository.clearCaches()
		disposables.clear()
	}

	fun createDownloadTask(subscription: CompositeDisposable): AllNewspapersFilter {
		return AllNewspapersFilter(newspaper, subscription, subtitle, width, height)
	}

	/**
	 * Joins the locale's abbreviated weekday, a comma and a space, then the app's medium date form
	 * of the same date.
	 */
	fun formatDate(): String {
		return StringBuilder()
				.append(SimpleDateFormat("EEE", Locale.getDefault()).format(newspaper.date))
				.append(", ")
				.append(DateFormat.getMediumDateFormat(getApplication()).format(newspaper.date))
				.toString()
	}

	fun bindActivity(baseActivity: BaseReaderActivity) {
		// Whatever setActive receives, the controller responds by refreshing both the group and
		// the download state.
		downloadNotifier.dataSource = object : LibraryController(baseActivity) {
			override fun setActive(active: Boolean) {
				refreshGroupItem()
				updateDownloadState()
			}
		}
		updateDownloadState()
		emitRefresh()
		refreshGroupItem()
	}

	fun refreshGroupItem() {
		// The item may be null, but a group is still built and emitted, so groupSubject holds a
		// value afterwards; the listener's getMyLibraryGroupItem depends on that with !!.
		val item = AppContainer.getInstance().pressMediator.findByPrefixAndDate(result.cid, result.issueDate.date)
		val group = MyLibraryGroup(item)
		groupSubject.onNext(group)
		downloadNotifier.dataSource?.cacheItem(group, listener)
	}

	fun openNewspaper(type: Int, openOnReady: Boolean) {
		// Without a data source, even the refresh at the end is skipped.
		val library = downloadNotifier.dataSource ?: return
		val newspaper = newspaper
		val date = result.issueDate.date
		val service = result.service
		val includeSupplements = result.includeSupplements
		val item = date?.let {
			AppContainer.getInstance().pressMediator.findByPrefixAndDate(newspaper.cid, date)
		}
		// Type 2 on a downloadable library item (nonzero issue key, not kept, not removed, not a
		// free preview) toggles its download: a running download is stopped, otherwise the
		// activity is asked to confirm a large download with an IssueResetRunnable.
		if (type == 2 && item != null && item.issueKey != 0L && !item.isKept && !item.removed && !item.isFreePreview) {
			if (item.isDownloading) {
				item.stopDownload()
			} else {
				val task = IssueResetRunnable(library, item)
				library.activity.confirmLargeDownload(task, item)
			}
		} else if (date != null) {
			with(NewspaperInfo()) {
				title = newspaper.cid
				this.date = date
				// folder stays null when the result has no service.
				folder = service?.name
				this.type = newspaper.periodicity
				CatalogHelpers.openOrFetchIssue(library.activity, IssueOpener.OpenOptions(this).apply {
					// Opening on ready applies only to types other than 2.
					isCheckedOne = openOnReady && type != 2
					skipSupplements = !includeSupplements
				}, null)
			}
		}
		// Runs after every branch, including the case where nothing was opened.
		emitRefresh()
		updateDownloadState()
	}

	fun updateDownloadState() {
		// waiting starts as true, and only the Downloading case below can set it to false.
		waitingSubject.onNext(true)

		val item = AppContainer.getInstance().pressMediator.findByPrefixAndDate(result.cid, result.issueDate.date)
		// A library item that is not removed, not a free preview and not cloud-only maps to
		// Downloading. When there is no such item, a date the tracker knows maps to Cloud, and
		// anything else maps to None.
		var state = if (item != null && !item.removed) {
			if (item.isFreePreview) {
				NewspaperDownloadProgress.State.Ready
			} else {
				if (item.isCloudOnly) {
					NewspaperDownloadProgress.State.Cloud
				} else {
					NewspaperDownloadProgress.State.Downloading
				}
			}
		} else {
			if (downloadNotifier.containsDate(result.cid, result.issueDate.date)) {
				NewspaperDownloadProgress.State.Cloud
			} else {
				NewspaperDownloadProgress.State.None
			}
		}
		// While Downloading, waiting drops to false if the group has no item, or if its item is
		// neither downloaded nor cloud-only and there is no network.
		if (state == NewspaperDownloadProgress.State.Downloading) {
			val group = groupSubject.value
			if (group?.item != null) {
				if (!group.item.isDownloaded && !group.item.isCloudOnly && !AppUtils.isNetworkAvailable()) {
					waitingSubject.onNext(false)
				}
			} else {
				waitingSubject.onNext(false)
			}
		}
		// The state is published only after the waiting flag has been settled.
		progressSubject.onNext(state)
	}

	/**
	 * Re-reads the library group and download state for the issue date now in the result, as
	 * bindActivity does for the first one.
	 */
	fun loadIssue() {
		updateDownloadState()
		emitRefresh()
		refreshGroupItem()
	}

	fun setVisible(isVisible: Boolean) {
		visibleSubject.onNext(isVisible)
	}

	fun updateLoading() {
		// Ready simply mirrors result.checked.
		readySubject.onNext(result.checked)
	}

	private fun emitRefresh() {
		refreshSubject.onNext(true)
	}

	/**
	 * getMyLibraryGroupItem throws if it is called before refreshGroupItem has emitted a group.
	 */
	private val listener = object : LibraryItemActions {
		override fun onItemTap() {
			updateDownloadState()
			emitRefresh()
		}

		override fun getMyLibraryGroupItem(): MyLibraryGroup {
			return groupSubject.value!!
		}
	}

}
