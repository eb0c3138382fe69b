/*
 * Shows an order screen for one issue, identified by a cid and a yyyyMMdd date taken from the
 * arguments. onCreateView gets an IssueViewModel scoped to this controller, seeds it with the
 * issue from the library repository and a fresh order state, and sizes the preview. It then
 * subscribes views to the model's Rx subjects on the main thread, adding every disposable to the
 * shared subscription container. Click and check listeners send user actions back into the same
 * model. The cid and date are saved and restored with instance state, the activity is rebound on
 * attach and resume, and the download notifier's data source is released on pause and destroy.
 */
package app.library.home

import android.app.Activity
import android.graphics.Point
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.catalog.presenter.ClientConfigHandler
import app.catalog.presenter.IssueViewModel
import app.view.util.AppUtils
import app.controller.BaseController
import app.di.AppContainer
import app.dialog.OrderHelper
import app.catalog2.Issue
import app.catalog.net.ImageUrls
import app.subscriptions.sync.SubscriptionManager
import com.google.android.material.button.MaterialButton
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.oem.publications.thumbnail.view.OrderThumbnailView
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import com.evsanor.pressreader.android.view.CalendarView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class OrderController(args: Bundle) : BaseController(args) {

    /**
     * Set in init from the arguments and replaced by onRestoreInstanceState when state is
     * restored.
     */
    lateinit var cid: String
    lateinit var issueDate: Date

    /**
     * Created in onCreateView, so it is still null before the first view is built; this is why the
     * lifecycle callbacks below check it.
     */
    var controller: IssueViewModel? = null
    @JvmField
    var isLoaded = false

    /**
     * Bundle keys used to save cid and issueDate, as a string and as epoch milliseconds.
     */
    val stateCidKey = "StateCidKey"
    val stateIssueDateKey = "StateIssueDateKey"

    init {
        cid = this.args.getString("new_order_cid", null)
        val date = this.args.getString("new_order_date", null)
        try {
            // Parsed with Locale.US so the digit pattern does not depend on the device locale; the
            // result is midnight of that day in the default time zone.
            issueDate = SimpleDateFormat(
                    "yyyyMMdd", Locale.US)
                    .parse(date)
        } catch (ignored: Exception) {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.oem_order_view, container, false)
        // Setting any click listener makes the root clickable, so taps on empty areas are consumed
        // here instead of reaching views underneath.
        view.setOnClickListener(NoOpClickListener)
        val toolbar: Toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        val arrow = ContextCompat.getDrawable(toolbar.getContext(), R.drawable.ic_arrow_back_black_24dp)
        // resolveAttribute with resolveRefs true leaves the final theme colour in typedValue.data,
        // and SRC_ATOP recolours only the arrow's opaque pixels with it.
        var typedValue = TypedValue()
        toolbar.getContext()
                .getTheme()
                .resolveAttribute(R.attr.colorTintPrimary, typedValue, true)
        if (arrow != null) arrow.setColorFilter(
                typedValue.data,
                PorterDuff.Mode.SRC_ATOP
        )
        toolbar.setNavigationIcon(arrow)
        toolbar.setNavigationOnClickListener(BackNavigationClickListener(this))
        val p: Point = AppUtils.getScreenSize(view.getContext())
        // The factory needs the application, so activity must be non-null at this point; the model
        // lives in this controller's own viewModelStore.
        controller = ViewModelProvider(viewModelStore, ViewModelProvider.AndroidViewModelFactory(activity!!.getApplication()))
                .get(IssueViewModel::class.java)
        controller!!.setVisible(true)
        val newspaper: Issue = AppContainer.getInstance().getLibraryRepository().findByCid(null, cid)
        controller!!.newspaper = newspaper
        // The repository's issue object is given the requested date before IssueDateInfo reads it
        // below.
        newspaper.issueDate = issueDate
        controller!!.result = OrderHelper.OrderState().also {
            it.cid = cid
            it.issueDate = IssueDateInfo(newspaper)
            it.service = AppContainer.getInstance().syncManager.defaultService
            // Uses the service's own subscription when it is non-null, otherwise the one
            // AppUtils.subscriptionFor returns.
            it.serviceIssue = it.service.subscription?.let { it1 -> it1 }
                ?: AppUtils.subscriptionFor(it.service)
            // checked starts true exactly when a subscription already exists for this cid and
            // service.
            it.checked = null != SubscriptionManager.findSubscription(it.cid, it.service)
        }
        // Fit the page into half the screen width and the screen height minus 200dp
        val w: Int = p.x / 2
        val h: Int = p.y - AppUtils.dpToPx(200)
        // The larger of the two size ratios is the scale, so dividing by it fits both dimensions.
        // Example: a 1080x1920 screen where 200dp is 600px gives w = 540 and h = 1320. A 1000x1500
        // preview then gives hp ≈ 1.85 and wp ≈ 1.14, so scale ≈ 1.85 and the size becomes
        // 540x810.
        val wp: Float = newspaper.previewHeight.toFloat() / h
        val hp: Float = newspaper.previewWidth.toFloat() / w
        val scale: Float = if (hp > wp) hp else wp
        val width = (newspaper.previewWidth / scale).toInt()
        val height = (newspaper.previewHeight / scale).toInt()
        controller!!.width = width
        controller!!.height = height
        // loadingSubject is the same subject that later drives the listen button's visibility.
        controller!!.loadingSubject.onNext(newspaper.isRadioSupported)
        controller!!.updateLoading()
        controller!!.setVisible(false)
        // Emits true unless a default service exists and reports isRegisteredUser as true, so a
        // null service counts as unregistered; CalendarVisibilityConsumer observes this subject.
        controller!!.downloadingSubject.onNext(AppContainer.getInstance().syncManager.defaultService?.isRegisteredUser != true)
        controller!!.refreshGroupItem()
        controller!!.updateDownloadState()
        // The config is fetched on the io scheduler and mapped through ClientConfigHandler.
        // ignoreElement keeps only completion, and the completion block runs on the main thread to
        // create the download task, show the formatted date and bind the thumbnail.
        subscription.add(
                ImageUrls.fetchClientConfig()
                        .map(ClientConfigHandler(controller!!))
                        .ignoreElement()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            val task = controller!!.createDownloadTask(subscription)
                            view.findViewById<TextView>(R.id.issue_date).text = controller!!.formatDate()
                            val orderThumbnailView = view.findViewById<OrderThumbnailView>(R.id.thumbnailView)
                            orderThumbnailView.apply {
                                bind(task)
                                findViewById<ImageView>(R.id.thumbnail).apply {
                                    // The inner image takes orderThumbnailView's height as it
                                    // stands when this block runs, with width wrapping its
                                    // content.
                                    layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, orderThumbnailView.height)
                                }
                                invalidate()
                            }
                        }
        )
        val fabListen: View = view.findViewById<View>(R.id.toolbar_listen)
        // Each subject is observed on the main thread because its consumer touches views, and each
        // disposable goes into subscription so it shares that container's lifetime.
        subscription.add(controller!!.loadingSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe { v: Boolean -> fabListen.visibility = if (v) View.VISIBLE else View.INVISIBLE })
        fabListen.setOnClickListener(ReaderOpenClickListener(this, controller!!))
        val cb_subscribe: SwitchCompat = view.findViewById<SwitchCompat>(R.id.order_cb_subscribe)
        subscription.add(
                controller!!.readySubject.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(SwitchCheckedConsumer(this, cb_subscribe))
        )
        cb_subscribe.setOnCheckedChangeListener(ToggleCheckedListener(this, controller!!))

        val calendarView: CalendarView = view.findViewById<CalendarView>(R.id.calendar_view)
        subscription.add(
                controller!!.downloadingSubject.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(CalendarVisibilityConsumer(this, controller!!, calendarView))
        )
        subscription.add(
                controller!!.visibleSubject.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ProgressDialogConsumer(this))
        )

        val order_btn_ok: MaterialButton = view.findViewById<MaterialButton>(R.id.order_btn_ok)
        subscription.add(
                controller!!.waitingSubject.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ButtonEnabledConsumer(order_btn_ok))
        )
        order_btn_ok.setOnClickListener(ModeOnClickListener(controller!!))

        var download_progress: NewspaperDownloadProgress = view.findViewById(R.id.order_download_progress)
        subscription.add(
                controller!!.groupSubject.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(MyLibraryGroupConsumer(download_progress))
        )
        subscription.add(
                controller!!.refreshSubject.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ProgressResetConsumer(download_progress))
        )
        subscription.add(
                controller!!.progressSubject.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(DownloadStateConsumer(download_progress))
        )
        download_progress.setOnClickListener(ModeOffClickListener(controller!!))
        subscription.add(
                controller!!.messageSubject.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ErrorMessageConsumer(this))
        )
        val thumbnail: OrderThumbnailView = view.findViewById<OrderThumbnailView>(R.id.thumbnailView)
        subscription.add(
                controller!!.issueDateSubject.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(IssueInfoConsumer(this, controller!!))
        )
        thumbnail.resetThumbnail()
        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(stateCidKey, cid)
        // Stored as epoch milliseconds; on restore a missing key yields an empty cid and a date at
        // epoch 0.
        outState.putLong(stateIssueDateKey, issueDate.getTime())
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        cid = savedInstanceState.getString(stateCidKey, "")
        issueDate = Date(savedInstanceState.getLong(stateIssueDateKey))
    }

    override fun onActivityPaused(activity: Activity) {
        super.onActivityPaused(activity)
        // Release is followed by nulling the field, so whichever of pause or destroy runs second
        // finds null and skips the release.
        controller?.let {
            val notifier = it.downloadNotifier
            notifier.dataSource?.release()
            notifier.dataSource = null
        }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        if (controller != null) {
            // Attach and resume both bind the model to the current base activity, which must then
            // be non-null; before onCreateView has created the model, nothing is bound.
            controller!!.bindActivity(activityAsBase!!)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        if (controller != null) {
            controller!!.bindActivity(activityAsBase!!)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        controller?.let {
            val notifier = it.downloadNotifier
            notifier.dataSource?.release()
            notifier.dataSource = null
        }
    }

    /**
     * A singleton whose only effect is to make the root view consume clicks.
     */
    object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View) = Unit
    }

}
