/*
 * Opens one press document, looked up by issue id from the intent or from saved state, and shows
 * its pages in a single-page or double-page render view held in a ViewSwitcher. onCreate must run
 * in order: resolve currentItem (or abort), attach the Conductor router, build the ImageLoader,
 * set up the render view, then start the asynchronous layout load whose result picks the page mode
 * and posts the first auto-hide. Toolbar and system-bar visibility ("chrome") is driven by two
 * ChromeAutoHider runnables posted on the main handler; touches, page changes and highlights
 * cancel or repost them. Rx subscriptions live in three CompositeDisposables with different
 * lifetimes, and the router's top controller gets first say on back, keys, results and
 * permissions.
 */
package com.evsanor.pressreader.android.documents

import android.annotation.TargetApi
import android.app.Activity
import android.app.Dialog
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.PointF
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import android.widget.ViewSwitcher
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.evsanor.elpaisandroid.R
import app.gallery.BaseReaderActivity
import app.library.thumbnail.LibraryItemActions
import app.rx.RxBus
import app.view.util.AppUtils
import app.dialog.StorageUtils
import j.a.a.a.download.Download
import app.subscription.events.ResultHolder
import app.subscription.events.ItemStatusEvent
import app.subscription.events.ToolbarButton
import app.issue.layout.IssueLocator
import app.issue.layout.IssueLayout
import app.issue.layout.IssuePage
import app.issue.download.MyLibraryCatalog
import app.document.item.PressDocument
import app.mylibrary.db.MyLibraryItemDbAdapter
import app.issue.opener.LibraryController
import app.issue.opener.MyLibraryGroup
import app.nav.ResultHandler
import com.evsanor.pressreader.android.newspaperview.BaseRenderView
import com.evsanor.pressreader.android.newspaperview.DoublePageNewspaperView
import com.evsanor.pressreader.android.newspaperview.NewspaperRenderView
import com.evsanor.pressreader.android.newspaperview.PageViewToolbar
import com.evsanor.pressreader.android.newspaperview.SinglePageNewspaperView
import com.evsanor.pressreader.android.pageslider.PageSliderCompact
import com.evsanor.pressreader.android.pageslider.PageSliderView
import app.reader.CancelDialogListener
import app.reader.PageRefreshTask
import app.reader.ExitConfirmListener
import app.reader.ReaderRefreshTask
import app.reader.PageSliderListener
import app.reader.PageSelectListener
import app.pageview.render.PageOverlayLayer
import app.util.KeyCodeMap
import app.di.AppContainer
import app.toc.sections.TocItem
import app.toc.adapter.TocPopup
import app.controller.BaseController
import com.evsanor.pressreader.android.viewcontroller.DialogRootViewController
import ep.odyssey.PdfDocument
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.io.File
import java.util.Date
import app.pageslider.filter.ImageLoader

class DocumentReaderActivity : BaseReaderActivity(), ResultHandler {

    /**
     * Process-wide singletons: per-document page-mode and single-tap settings, the analytics
     * logger, and the repository used to look up the document by issue id.
     */
    private val userSettings = AppContainer.getInstance().settings
    private val analyticsTracker = AppContainer.getInstance().preferencesStore
    private val libraryRepository = AppContainer.getInstance().pressMediator

    /**
     * Attached in onCreate; observeState, observeErrors, topController and onBackPressed
     * dereference it with !!, so they may only run after onCreate got past the currentItem check.
     */
    private var controllerStack: Router? = null
    override fun observeState(): Router = controllerStack!!
	override fun observeErrors(): Router = controllerStack!!

	/**
	 * Set only in onCreate; when no document is found onCreate aborts before anything else reads
	 * it.
	 */
	lateinit var currentItem: PressDocument
	/**
	 * Page number as passed to issueContent.getPage; onCreate overwrites it with
	 * currentItem.currentPageNumber, and double-page mode rounds it down to an even number.
	 */
	var currentPageIndex: Int = 1/*init at onCreate*/
	private var docTitle: String? = null

    private var toolbar: Toolbar? = null
	private var loadingView: View? = null
	@JvmField
	var renderView: BaseRenderView? = null
    var viewSwitcher: ViewSwitcher? = null
	var pdfController: ImageLoader? = null
	/**
	 * Computed in loadPages from the size of pages 2 and 3; in landscape it lets
	 * updateLayoutForOrientation choose double-page mode.
	 */
	private var doublePageFits: Boolean = false
	private var rightToLeft: Boolean = false
	private var errorDialog: Dialog? = null
	/**
	 * Guards pageSyncListener against re-entry while it is handling a storage change.
	 */
	private var storageCheckInProgress: Boolean = false
	private var downloadProgressBar: ProgressBar? = null
	private var pageViewToolbar: PageViewToolbar? = null
	/**
	 * True until the first layout result arrives; only that first result applies the
	 * orientation-based page mode.
	 */
	var firstLayout = true
	/**
	 * Once true, setupRenderView stops handing pdfController to both switcher children again.
	 */
	var renderInitialized: Boolean = false
    @JvmField
    var pageSlider: PageSliderView? = null
    @JvmField
    var pageSliderCompact: PageSliderCompact? = null
	private val lifecycleSubscriptions = CompositeDisposable()// alive from onResume to onPause
	private val layoutSubscriptions = CompositeDisposable()// issue layout loading
	private val eventSubscriptions = CompositeDisposable()

    private var libraryPresenter: LibraryController? = null
    /**
     * Passed to LibraryController in onResume; taps on the library item only refresh the download
     * progress bar.
     */
    private val libraryCallback = object : LibraryItemActions {
        override fun onItemTap() {
            if (isFinishing) {
                return
            }
            updateProgress()
        }

        // Built lazily from currentItem on first request and then reused for the life of the
        // activity.
        private var groupItem: MyLibraryGroup? = null
        override fun getMyLibraryGroupItem(): MyLibraryGroup {
            if (groupItem == null && currentItem != null) {
                groupItem = MyLibraryGroup(currentItem)
            }
            return groupItem!!
        }
    }

    override fun isFullscreenMode(): Boolean {
        return true
    }

    /** hides rendering toolbar automatically if reading is inactive in fullscreen  */
    private val hideChromeTask = ChromeAutoHider(0, this)
    /**
     * Purpose 1 hides chrome once after it first appears: posted 2000 ms after a layout loads, it
     * does nothing if a touch cleared autoHideEnabled or the current page image is not yet loaded.
     */
    private val autoHideTask = ChromeAutoHider(1, this)

    @JvmField var autoHideEnabled = true// cleared when a touch starts in the top area

	/**
	 * Registered in onResume and removed in onPause. If the document is incomplete when storage
	 * changes, it shows (or re-shows) an error dialog whose cancel finishes the activity; if
	 * complete, it dismisses that dialog and re-sets the current page on the render view.
	 */
	private val pageSyncListener = object : StorageUtils.StorageListener {
		override fun onStorageStateChanged(externalStorage: Boolean, removable: Boolean) {
			if (storageCheckInProgress || isFinishing) {
				return
			}
			// The dialog itself is posted with runOnUiThread, so it may be shown after this flag
			// is already cleared again.
			storageCheckInProgress = true
			if (!currentItem.isComplete()) {
				runOnUiThread(Runnable {
					if (errorDialog != null) {
						errorDialog!!.show()
					} else {
						val builder = AlertDialog.Builder(this@DocumentReaderActivity)
						builder.setTitle(R.string.error_dialog_title)
						builder.setMessage(R.string.error_storage_not_available)
						builder.setCancelable(true)
						builder.setOnCancelListener(DialogInterface.OnCancelListener { dialog ->
							if (!isFinishing) {
								dialog.dismiss()
								finish()
							}
						})
						// Kept so later storage failures re-show the same dialog rather than
						// stacking new ones.
						errorDialog = builder.show()
					}
				})
			} else {
				// try to restore state
				if (errorDialog != null) {
					errorDialog!!.dismiss()
					if (renderView != null) {
						renderView!!.setCurrentPage(currentItem.issueContent.getPage(currentPageIndex))
					}
				}
			}
			storageCheckInProgress = false
		}
	}

    /**
     * Same forwarding as onActivityResult: the top controller sees the result first, then the
     * activity's own handling runs.
     */
    override fun onClosedControllerResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val controller = topController
        controller?.onActivityResult(requestCode, resultCode, data)

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val controller = topController
        controller?.onActivityResult(requestCode, resultCode, data)

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Last entry of the router back stack, or null when it is empty; the cast is unchecked, so
     * every pushed controller has to be a BaseController.
     */
    private val topController: BaseController?
        get() = if (controllerStack!!.backstackSize > 0) controllerStack!!.backstack[controllerStack!!.backstackSize - 1].controller as BaseController else null

    /**
     * Portrait always forces single-page mode and hides the double-page toggle. In landscape the
     * per-document single-page setting wins; otherwise double-page is used when the pages fit, the
     * user forced it, or the device is a tablet, and single-page is used in all other cases.
     */
    private fun updateLayoutForOrientation() {
        if (isFinishing) {
            return
        }

        val resources = resources
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            showSinglePage()
            pageViewToolbar?.setDoublePageVisibility(false)
        } else {
            pageViewToolbar?.setDoublePageVisibility(true)
            if (userSettings.isSinglePageMode(currentItem.cid)) {
                showSinglePage()
            } else if (doublePageFits || userSettings.isForceDoublePageMode(currentItem.cid) || AppUtils.isTablet()) {
                showDoublePage()
            } else {
                showSinglePage()
            }
        }
    }

    /**
     * Loads the issue layout on a background stream and handles the result on the main thread; the
     * subscription sits in layoutSubscriptions so releaseResources cancels it, and failures go to
     * ErrorLogger. resetRenderViewLayout is passed to loadLayout and, when true, also forces a
     * redraw.
     */
    private fun loadPages(resetRenderViewLayout: Boolean) {
        layoutSubscriptions.add(currentItem.loadLayout(resetRenderViewLayout)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<IssueLayout>, ReaderTarget {
                    override val activity: DocumentReaderActivity get() = this@DocumentReaderActivity

                    override fun accept(issueLayout: IssueLayout) {
                        if (isFinishing) {
                            return
                        }
                        // Needs at least three pages because pages 2 and 3 are measured as a
                        // typical spread.
                        if (currentItem.pageCount > 2) {
                            // check whether two pages side by side fill the longer side of the view
                            val viewSize = renderView!!.height.let { if (it > renderView!!.width) renderView!!.height else renderView!!.width }
                            val longestSide = renderView!!.height.let { if (it < renderView!!.width) renderView!!.height else renderView!!.width }
                            val pageWidth = currentItem.issueContent.getPage(2)!!.bounds.height
                            val scale = 1f * longestSide / pageWidth
                            val doublePageWidth = scale * (currentItem.issueContent.getPage(2)!!.bounds.width + currentItem.issueContent.getPage(3)!!.bounds.width)
                            doublePageFits = doublePageWidth.toInt() > viewSize * 0.7
                        }

                        // An empty layout is treated as missing or corrupt files and closes the
                        // reader.
                        if (currentItem.pageCount <= 0) {
                            abortWithError()
                        } else {
                            // Later reloads (loadPages(true) from a content event) keep the user's
                            // current page mode instead of re-deciding it.
                            val wasFirstLayout = firstLayout
                            firstLayout = false
                            loadingView?.visibility = View.GONE
                            if (wasFirstLayout) {
                                updateLayoutForOrientation()
                            }
                            // One PageSliderListener is shared by the full and the compact slider,
                            // and both only get the issue when the full slider exists.
                            pageSlider?.let {
                                pageSliderCompact?.setIssue(currentItem)
                                pageSliderCompact?.setSliderVisible(true)
                                it.setIssue(currentItem)

                                val listener = PageSliderListener(this)
                                pageSlider?.listener = listener
                                pageSliderCompact?.listener = listener
                            }

                            // Checked again so no delayed hide is queued for an activity that
                            // started finishing meanwhile.
                            if (isFinishing) {
                                return
                            }

                            // Drops any pending idle hide and starts the one-shot post-appearance
                            // hide.
                            AppUtils.getMainHandler().removeCallbacks(hideChromeTask)
                            AppUtils.getMainHandler().postDelayed(autoHideTask, 2000)

                            if (resetRenderViewLayout) {
                                renderView?.postInvalidate()
                            }

                            updateToolbarLayout()
                        }
                    }
                }
                        , ErrorLogger)
        )
    }

    /**
     * Shows a toast, reports RESULT_FIRST_USER to the caller and calls super.finish directly,
     * skipping this class's finish override, which would release resources a second time.
     */
    private fun abortWithError() {
        Toast.makeText(this, getString(R.string.error_missing_or_corrupted_files), Toast.LENGTH_SHORT).show()
        setResult(Activity.RESULT_FIRST_USER)
        releaseResources()
        super.finish()
    }

    /**
     * With a switcher, the render view is the current child's current view; without one it falls
     * back to the renderView field.
     */
    private fun getActiveRenderView(): BaseRenderView? {
        return if (viewSwitcher != null)
            (viewSwitcher!!.currentView as NewspaperRenderView).current
        else
            renderView
    }

    /**
     * Does nothing unless single-tap zoom is on, so with that setting off the chrome is never
     * hidden by the auto-hide tasks or page changes.
     */
    fun hideChromeAndFocus() {
        if (userSettings.singleTapZoom) {
            setChromeVisible(false)
            renderView?.requestFocus(View.FOCUS_DOWN)
        }
    }

    /**
     * Assumes viewSwitcher is present on the first call, when both children get the PDF
     * controller. In portrait a double-page view is swapped for the other child before
     * configuring, so portrait never keeps the double-page view.
     */
    private fun setupRenderView() {
        if (!renderInitialized) {
            (viewSwitcher!!.getChildAt(0) as NewspaperRenderView).setPdfDocumentController(pdfController)
            (viewSwitcher!!.getChildAt(1) as NewspaperRenderView).setPdfDocumentController(pdfController)
        }
        renderView = getActiveRenderView()
        renderInitialized = true

        val configuration = resources.configuration
        if (viewSwitcher != null && renderView is DoublePageNewspaperView && configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            viewSwitcher!!.showNext()
            renderView = getActiveRenderView()
        }

        // Reconfigured on every call because the active view may have just changed; each call
        // installs a new RenderViewEventListener.
        renderView?.run {
            setPdf(pdfController != null)
            onLayoutChanged()

            setBackgroundColor(currentItem.backgroundColor)
            setRightToLeftOrientation(rightToLeft)
            setController(pdfController)
            setReadingMapListener(object : BaseRenderView.ReadingMapListener {
                override fun onReadingMapChanged() {
                }
            })
            setListener(RenderViewEventListener())
            if (!userSettings.singleTapZoom) {
                // Without single-tap zoom the bars stay visible, so content is padded down by the
                // action-bar and status-bar heights.
                setPaddingTop(AppUtils.getActionBarHeight(context), AppUtils.getStatusBarHeight(context))
            }
            visibility = View.VISIBLE
        }
    }

    private val isDoublePage: Boolean
        get() = renderView != null && renderView!!.isSinglePageMode()

	/**
	 * Only highlights, page changes and page selections affect chrome; the other callbacks are
	 * ignored.
	 */
	inner class RenderViewEventListener : BaseRenderView.RenderListener {

		override fun onArticleTapped(link: IssueLocator?, origin: PointF, time: Int) { }

		override fun onReset() { }

		override fun onZoomChanged(newZoom: Float) { }

		// Cancels both pending hides; setImmersiveMode(true) sets only the layout flags, so the
		// system bars become visible.
		override fun onArticleHighlighted(link: IssueLocator) {
			AppUtils.getMainHandler().removeCallbacks(autoHideTask)
			AppUtils.getMainHandler().removeCallbacks(hideChromeTask)
			setImmersiveMode(true)
		}

		override fun onNavigate(pageDisplay: PageOverlayLayer, portrait: Boolean, first: Boolean, last: Boolean, animate: Boolean) { }

		// The toolbar counts as needing a title update only when the page number actually changed.
		// With a PDF controller: no page image yet shows chrome and cancels the idle hide; a real
		// page change on a phone hides chrome at once; otherwise chrome hides after 3 s idle.
		override fun onPageChanged(page: IssuePage) {
			val updateToolbarTitle = currentPageIndex != page.pageNumber
			currentPageIndex = page.pageNumber
			page.selectInIssue()
			pageViewToolbar?.updateTitle(!isDoublePage)

			if (pdfController != null) {
				val bitmap = pdfController!!.getPageImage(currentPageIndex, false)
				if (bitmap == null) {
					setChromeVisible(true)// show chrome if image is not loaded
					AppUtils.getMainHandler().removeCallbacks(hideChromeTask)
				} else if (updateToolbarTitle && !AppUtils.isTablet()) {
					hideChromeAndFocus()
				} else {
					AppUtils.getMainHandler().postDelayed(hideChromeTask, 3000L)//hide chrome after idle timeout
				}
			}
		}

		override fun onSearchResultTapped(link: Any) { }

		// A page tap toggles chrome: hide if the action bar is showing, show otherwise.
		override fun onPageSelected(page: IssuePage) {
			if (supportActionBar?.isShowing == true) {
				hideChromeAndFocus()
			} else {
				setChromeVisible(true)
			}
		}
	}


	/**
	 * visible maps straight to setImmersiveMode, where true keeps the system bars shown. On
	 * tablets, showing chrome re-arms the 3 s idle hide. The page toolbar appears only when
	 * visible is true and the page slider controller is not enabled, and the compact slider is
	 * hidden either way.
	 */
	fun setChromeVisible(visible: Boolean) {
		setImmersiveMode(visible)
		if (null != toolbar) {
			toolbar!!.visibility = if (visible) View.VISIBLE else View.GONE
		}
		if (!userSettings.optimizedRendering) {
			renderView?.postInvalidate()
		}
		AppUtils.getMainHandler().removeCallbacks(hideChromeTask)
        if (AppUtils.isTablet() && visible) {
            AppUtils.getMainHandler().postDelayed(hideChromeTask, 3000L)// hide chrome after idle timeout
        }
		pageViewToolbar?.setToolbarVisible(visible && pageSlider?.controller?.enabled != true)
		pageSliderCompact?.setSliderVisible(false)
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private fun setImmersiveMode(immersive: Boolean) {
		if (userSettings.singleTapZoom) {
            val decorView = window.decorView
            if (immersive) {
				decorView?.systemUiVisibility =  (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				)
			} else {
                decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION// hide nav bar
						or View.SYSTEM_UI_FLAG_FULLSCREEN// hide status bar
						or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
						)
			}
		}
	}

	/**
	 * The top toolbar is hidden while the page slider controller is enabled, and the toolbar is
	 * forced visible except on tablets using single-tap zoom. Needs downloadProgressBar assigned,
	 * which onCreate does before its first call. Its bottom margin is 34 dp on a tablet with the
	 * slider enabled and -6 dp otherwise.
	 */
	fun updateToolbarLayout() {
		pageViewToolbar?.setBottomVisibility(false, true)
		pageViewToolbar?.setTopVisibility(pageSlider?.controller?.enabled != true)
		if (!userSettings.singleTapZoom || false == AppUtils.isTablet()) {
			pageViewToolbar?.setToolbarVisible(true)
		}

		val layoutParams = downloadProgressBar?.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.bottomMargin = AppUtils.dpToPx(if (AppUtils.isTablet() && pageSlider?.controller?.enabled == true) 34 else -6)
    }

    override fun isNavigationEnabled(): Boolean {
        return false
    }

	/**
	 * Keeps the zoom/scroll state only when the current view is fit-to-width, swaps to the
	 * single-page child if needed, then shows the state's page or, without a usable state, the
	 * current page.
	 */
	private fun showSinglePage() {
		if (isFinishing) {
			return
		}

		pageViewToolbar?.setDoublePage(false)

		var viewState: BaseRenderView.RenderViewState? = null
		if (viewSwitcher != null) {
			val currentRenderView = getActiveRenderView()
			if (currentRenderView?.isFitToWidth() == true) {
				viewState = currentRenderView.renderViewState
			}

			if (currentRenderView !is SinglePageNewspaperView) {
				renderView?.clearHighlight()
				viewSwitcher?.showNext()
			}
		} else if(renderView?.isFitToWidth() == true) {
			viewState = renderView!!.renderViewState
		}

        setupRenderView()

		val issueContent = currentItem.issueContent
		if (issueContent != null) {
			if (viewState == null || viewState.pageData == null) {
                viewState = BaseRenderView.RenderViewState()
                viewState.pageData = issueContent.getPage(currentPageIndex)
			}
			// Example: a fit-to-width state taken from a double-page view showing page 4 makes
			// page 4 current.
			currentPageIndex = viewState.pageData?.pageNumber ?: currentPageIndex
			renderView?.setCurrentPage(viewState.pageData)
			renderView?.restoreState(viewState)
		}
	}

	/**
	 * Needs the switcher, since double-page mode only exists as its second view.
	 */
	private fun showDoublePage() {
		if (isFinishing || viewSwitcher == null) {
			return
		}

		pageViewToolbar?.setDoublePage(true)

        val currentRenderView = getActiveRenderView()
        var viewState: BaseRenderView.RenderViewState? = null
        if (currentRenderView != null) {
            if (currentRenderView.isFitToWidth()) {
                viewState = currentRenderView.renderViewState
            }

            // Swaps children only when the active view is in single-page mode.
            if (currentRenderView.isSinglePageMode()) {
                renderView?.clearHighlight()
                viewSwitcher?.showNext()
            }
        }

        setupRenderView()

		// Rounds down to an even page so spreads start on even numbers: 5 becomes 4, 3 becomes 2,
		// while 1 and 2 stay unchanged.
		val pageIndex = currentPageIndex.let { if (it > 1) (it / 2) * 2 else it}//1,2,4,6,8,10...
		currentPageIndex = pageIndex

		val issueContent = currentItem.issueContent
		if (issueContent != null) {
			renderView?.setCurrentPage(issueContent.getPage(pageIndex))
			if (viewState != null) {
				renderView?.restoreState(viewState)
			}
		}
	}

    /**
     * Any touch cancels the idle hide. A touch within the top 64 dp (with density 2, y ≤ 128 px)
     * also clears autoHideEnabled, which stops the post-appearance hide.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        AppUtils.getMainHandler().removeCallbacks(hideChromeTask)
        if (ev.y <= 64 * AppUtils.density) {
            autoHideEnabled = false// do not hide chrome in waiting mode, if finger down event was on it
        }
        return super.dispatchTouchEvent(ev)
    }

	/**
	 * Releases the PDF controller and subscriptions before the activity finishes.
	 */
	override fun finish() {
		releaseResources()
		super.finish()
	}

	/**
	 * Order: the router handles back when it has more than its root; then an open page slider
	 * closes (hiding chrome under single-tap zoom); only then does the default back run. The
	 * finally block refreshes the toolbar after every path, including the early returns, unless
	 * finishing.
	 */
	override fun onBackPressed() {
		try {
			if (controllerStack!!.backstackSize > 1 && controllerStack!!.handleBack()) {
				return
			}
			if (pageSlider?.controller?.enabled == true) {
				if (userSettings.singleTapZoom) {
					hideChromeAndFocus()
				}
				pageSlider?.setSliderVisible(false)
				return
			}

			// An IllegalStateException from the default back handling is swallowed.
			try {
                super.onBackPressed()
            } catch (e: IllegalStateException) {
                // ignored
            }

		} finally {
			if (!isFinishing) {
				updateToolbarLayout()
			}
		}
	}

    /**
     * Every controller in the back stack is told about the change. The page-mode decision waits
     * for the next global layout so the render view has its new size, and the listener removes
     * itself so it runs once.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        for (transaction in controllerStack!!.backstack) {
            (transaction.controller as? BaseController)?.onConfigurationChanged(newConfig)
        }

        val observer = renderView?.viewTreeObserver
        observer?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (renderView != null) {
                    renderView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    updateLayoutForOrientation()
                }
            }
        })
    }

	/**
	 * With intent extras present only "issue_id" is consulted; saved state is read only when the
	 * intent has no extras. If neither yields a document, the activity aborts before setting its
	 * content view.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
        val intent = intent
        val bundle = intent.extras
        if (bundle == null && null != savedInstanceState && savedInstanceState.getString(CURRENT_ISSUE_ID) != null) {
            val issueId = savedInstanceState.getString(CURRENT_ISSUE_ID)
            currentItem = libraryRepository.findByIssueId(issueId) as PressDocument
        } else if (bundle != null && bundle.containsKey("issue_id")) {
            val issueId = bundle.getString("issue_id")
            currentItem = libraryRepository.findByIssueId(issueId) as PressDocument
        }

        if (!this::currentItem.isInitialized) {
            abortWithError()
            return
        }

        setContentView(R.layout.activity_document_reader)
        val vc = findViewById<View>(R.id.dialog_viewcontroller_container)
        // A root dialog controller is set only when the router was not restored from saved state.
        controllerStack = Conductor.attachRouter(this, vc as ViewGroup, savedInstanceState)
        if (!controllerStack!!.hasRootController()) {
            controllerStack?.setRoot(RouterTransaction.with(DialogRootViewController()))
        }

        if (bundle != null && bundle.containsKey("key_codes_file_path")) {
            KeyCodeMap.load(File(bundle.getString("key_codes_file_path")))
        }

        toolbar = findViewById(R.id.toolbar)

        // The first opening is persisted and announced so the library view can refresh.
        if (currentItem.isOpened != true) {
            currentItem.opened = true
            MyLibraryItemDbAdapter.updateItem(currentItem)
            RxBus.instance.subject.onNext(MyLibraryCatalog.CatalogChangedEvent())
        }

        // Every creation stamps the open date and broadcasts an opened status.
        currentItem.lastOpenedDate = Date()
        RxBus.instance.subject.onNext(ItemStatusEvent(currentItem, ItemStatusEvent.ItemStatus.IS_OPENED))
        docTitle = currentItem.getTitle()

        // A "my_library_text" extra replaces the document title and enables up navigation.
        if (bundle?.containsKey("my_library_text") == true) {
            docTitle = bundle.getString("my_library_text")
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        currentPageIndex = currentItem.currentPageNumber
        analyticsTracker.logIssueOpened(this, currentItem)
        pageViewToolbar = findViewById(R.id.pageViewToolbar)
        pageViewToolbar?.setItem(currentItem)
        pageViewToolbar?.setBackNavigation()
        pageViewToolbar?.findViewById<ImageView>(R.id.icMore)?.visibility = View.GONE

        findViewById<ViewGroup>(R.id.newspaperview_window)
        findViewById<ViewGroup>(R.id.newspaperview_window_content)
        viewSwitcher = findViewById(R.id.newspaper_view_switcher)
        downloadProgressBar = findViewById(R.id.progressBarDownload)
        loadingView = findViewById(R.id.progress_bar)
        pageSlider = findViewById<View>(R.id.pageSlider) as PageSliderView
        pageSliderCompact = findViewById<PageSliderCompact>(R.id.pageSliderCompact)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        // init ui
        setChromeVisible(true)

        // When the loader is not ready, the user may choose to redownload or keep reading.
        if (pdfController == null && PdfDocument.isPDFSupported()) {
            pdfController = ImageLoader(currentItem, true)
            if (!pdfController!!.isReady()) {
                val dialog = AlertDialog.Builder(this)
                dialog.setMessage(R.string.redownload_issue)
                dialog.setPositiveButton(R.string.redownload, ExitConfirmListener(this))
                dialog.setNegativeButton(R.string.continue_reading, CancelDialogListener.INSTANCE)
                dialog.show()
            }
        }

        // Must be read before setupRenderView, which applies it to the view.
        rightToLeft = currentItem.isRightToLeft
        setupRenderView()

        loadPages(false)

        getActiveRenderView()?.requestFocus(View.FOCUS_DOWN)
        title = docTitle

        updateToolbarLayout()

        pageViewToolbar?.setDoublePageVisibility(resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT)

        supportActionBar?.setDisplayShowTitleEnabled(false)

        // Cancels the notification whose id is the hash code of this document's issue id.
        applicationContext
                .getSystemService(Context.NOTIFICATION_SERVICE)
                .let { it as NotificationManager }
                .apply {
                    cancel(currentItem.getIssueId().hashCode())
                }
	}

	/**
	 * releaseResources may already have run from finish; clearing the disposables and the nulled
	 * pdfController make a second run harmless.
	 */
	override fun onDestroy() {
		releaseResources()
		if (renderView != null) {
			renderView!!.clearHighlight()
			renderView!!.setOnTouchListener(null)
			renderView!!.setListener(null)
		}
		renderView = null
		window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
		super.onDestroy()
	}

	/**
	 * The top controller gets the key first; the activity handles it only when there is no
	 * controller or it returned false.
	 */
	override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
		val topController = topController
		return topController != null && topController.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
	}

	/**
	 * Undoes what onResume set up: its subscriptions, library presenter and storage listener, and
	 * drops both sliders' caches.
	 */
	override fun onPause() {
		lifecycleSubscriptions.clear()
        if (libraryPresenter != null) {
            libraryPresenter!!.release()
            libraryPresenter = null
        }

		StorageUtils.listeners.remove(pageSyncListener)
		pageSlider?.clearCache()
		pageSliderCompact?.clearCache()
		super.onPause()
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		val topController = topController
		topController?.onRequestPermissionsResult(requestCode, permissions, grantResults)
	}

	/**
	 * Clears old subscriptions before adding new ones. An incomplete document that is not
	 * downloading is handed to confirmLargeDownload with a runnable that stops, checks, picks a
	 * cache folder and re-requests the download, in that order.
	 */
	override fun onResume() {
		super.onResume()
		lifecycleSubscriptions.clear()
		if (!currentItem.isComplete() && !currentItem.isDownloading) {
			confirmLargeDownload(Runnable {
				// restart downloading issue
				currentItem.stopDownload()
				currentItem.checkIntegrity()
				currentItem.chooseCacheDir()
				currentItem.requestDownload(true)
			}, currentItem)
		}
		// storage state and content updated events
		StorageUtils.listeners.add(pageSyncListener)
		// Toolbar actions: Title shows chrome, PageSlider opens a table-of-contents popup under
		// the tapped view, PageMode toggles the page mode; the toolbar layout is refreshed after
		// every event.
		lifecycleSubscriptions.add(RxBus.instance.observe(ToolbarButton::class.java)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe { event ->
					when (event.type) {
						ToolbarButton.ToolbarAction.Title -> setChromeVisible(true)
						ToolbarButton.ToolbarAction.PageSlider -> {
							val cw = ContextThemeWrapper(event.view.context, R.style.Theme_Pressreader)
							val popup = TocPopup(cw, PageSelectListener(this@DocumentReaderActivity))
							popup.showAsDropDown(event.view)
							popup.showIssue(TocItem(currentItem))
						}
						ToolbarButton.ToolbarAction.SetCurrentPage -> {
						}
						// When isDoublePage is true the double-page branch runs, storing the
						// choice per document (and on phones forcing it); otherwise the
						// single-page branch stores the opposite.
						ToolbarButton.ToolbarAction.PageMode -> if (isDoublePage) {
							if (isDoublePage) {//double page mode selected
								userSettings.setSinglePageMode(currentItem.cid, false)
								if (!AppUtils.isTablet()) {
									userSettings.setForceDoublePageMode(currentItem.cid, true)
								}
								showDoublePage()
							}
						} else if (!isDoublePage) {// single page mode selected
							userSettings.setSinglePageMode(currentItem.cid, true)
							if (!AppUtils.isTablet()) {
								userSettings.setForceDoublePageMode(currentItem.cid, false)
							}
							showSinglePage()
						}
						else -> {}
					}
					updateToolbarLayout()
				})
		// Content events count only for this document while a render view exists. The stream is
		// not moved to the main thread here, so refreshes go through runOnUiThread, while
		// loadPages observes on the main thread itself.
		lifecycleSubscriptions.add(ResultHolder.create()
				.subscribe { event ->
					if (!isFinishing) {
						if (event.item === currentItem && renderView != null) {
							when (event.type) {
								4, 2048 -> runOnUiThread(ReaderRefreshTask(this))
								8 -> loadPages(true)
								16, 128 -> runOnUiThread(PageRefreshTask(this, event))
							}
						}
					}
				})
		// Syncs the progress bar with the download state on every resume.
		updateProgress()

        // A fresh presenter per resume, released in onPause.
        libraryPresenter = LibraryController(this)
        libraryPresenter?.cacheItem(libraryCallback.getMyLibraryGroupItem(), libraryCallback)

        // Free previews are skipped; other documents reset their kept state when needsRefresh
        // reports true.
        if (!currentItem.isFreePreview()) {
            if (currentItem.needsRefresh()) {
                currentItem.resetKeptState(true)
                Download.pendingState = 0
            }
        }

        pageSlider?.resetController()
        pageSliderCompact?.resetController()
    }

    /**
     * Lets onCreate find the document again when it is recreated without intent extras.
     */
    override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		outState.putString(CURRENT_ISSUE_ID, currentItem.getIssueId())
	}

	override fun onStart() {
		super.onStart()
	}

	override fun onStop() {
		super.onStop()
	}

	/**
	 * Keeps the page toolbar's title in step with the activity title.
	 */
	override fun setTitle(title: CharSequence) {
		super.setTitle(title)
		pageViewToolbar?.setTitle(title.toString())
	}

	/**
	 * Cancels layout and event subscriptions and the idle hide, and releases the PDF controller
	 * once, nulling it.
	 */
	private fun releaseResources() {
		eventSubscriptions.clear()
		layoutSubscriptions.clear()
		AppUtils.getMainHandler().removeCallbacks(hideChromeTask)
		if (pdfController != null) {
			pdfController!!.release()
			pdfController = null
		}
	}

	/**
	 * The bar is hidden from 100 on; for example, 42 shows the bar at 42.
	 */
	private fun updateProgress() {
		val progressValue = currentItem.getProgress()
		downloadProgressBar?.let {
			it.progress = progressValue
			it.visibility = if (progressValue >= 100) View.GONE else View.VISIBLE
		}
	}

	/** What the page slider's listener reports to: the reader that laid out the pages. */
	interface ReaderTarget {
		/**
		 * Implemented by the layout-load consumer in loadPages so listeners built from it reach
		 * this activity.
		 */
		val activity: DocumentReaderActivity
	}

	companion object {
        private const val CURRENT_ISSUE_ID = "current_issue_id"
        const val DEFAULT_INT = 0

        /**
         * Used by ChromeAutoHider: true only under single-tap zoom when there is no page slider or
         * its controller is not enabled.
         */
        @JvmStatic
        fun shouldAutoHide(target: DocumentReaderActivity): Boolean {
            return (target.userSettings?.singleTapZoom == true
                    && (target.pageSlider == null || !target.pageSlider!!.controller!!.enabled))
        }

        /**
         * Keeps the zoom state only for a fit-to-width view, jumps to the document's stored
         * current page, then reapplies the saved zoom.
         */
        @JvmStatic
        fun restoreRenderState(target: DocumentReaderActivity) {
            var viewState: BaseRenderView.RenderViewState? = null
            if (target.renderView != null && target.renderView!!.isFitToWidth() && target.renderView != null) {
                viewState = target.renderView!!.renderViewState
            }
            if (target.renderView != null) {
                // scroll to saved position
                val pageToRestoreScrollPosition = target.currentItem.issueContent.getPage(target.currentItem.currentPageNumber)
                target.renderView!!.setCurrentPage(pageToRestoreScrollPosition, true)
            }
            if (viewState != null) {
                // restore zoom
                target.renderView?.restoreState(viewState)
            }
        }

        @JvmStatic
        fun getCurrentItem(target: DocumentReaderActivity): PressDocument {
            return target.currentItem
        }

        /**
         * Hides chrome, then checks whether any overlay of the active render view shows
         * pageNumber. If none does, it jumps to currentItem.currentPageNumber, so pageNumber is
         * only used for that visibility check.
         */
        @JvmStatic
        fun ensurePageVisible(target: DocumentReaderActivity, pageNumber: Int) {
            target.hideChromeAndFocus()

            var isPageVisible = false
            if (target.getActiveRenderView() != null) {
                for (pd in target.getActiveRenderView()!!.displayBox.overlays) {
                    if (pd?.pageData != null)
                        if (pd.pageData?.pageNumber == pageNumber) {
                            isPageVisible = true
                            break
                        }
                }
            }

            if (!isPageVisible) {// jump to page
                // Detaching the listener keeps onPageChanged from retitling or scheduling hides
                // during the jump; finally restores it even if the jump throws.
                val prevRenderListener = target.renderView?.listener
                target.renderView?.listener = null// do not update actionbar title and auto-hide chrome
                try {
                    target.currentPageIndex = target.currentItem.currentPageNumber
                    val issueContent = target.currentItem.issueContent
                    if (issueContent != null) {
                        target.renderView?.setCurrentPage(issueContent.getPage(target.currentPageIndex))
                        target.pageViewToolbar?.updateTitle(!target.isDoublePage)
                    }
                } finally {
                    target.renderView?.listener = prevRenderListener
                }
            }
        }

    }
}
