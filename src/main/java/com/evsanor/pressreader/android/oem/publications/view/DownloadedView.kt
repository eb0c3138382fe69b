/*
 * Shows downloaded issues from MyLibraryViewModel as a horizontal strip of thumbnails, with a
 * placeholder when there are none. Construction calls setupLayout, which subclasses override, to
 * inflate and configure the list. showPublications then starts the load, and its result fills
 * PublicationsAdapter and resizes the list. The list height is a stored preference height plus
 * recyclerExtraHeight, which setupLayout computes. Every load goes into one CompositeDisposable
 * that is disposed when the view leaves the window.
 */
package com.evsanor.pressreader.android.oem.publications.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog.adapter.ThumbnailBindAction
import app.catalog.adapter.VisibleRangeUpdater
import app.catalog.presenter.MyLibraryViewModel
import app.di.AppContainer
import app.issue.download.LibraryItem
import app.ui.decor.StartSpacing
import app.view.util.AppUtils
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.v2.thumbnail.view.MyLibraryThumbnailView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

open class DownloadedView constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * Shared with the adapter and with subclasses; every load subscription is added here.
     */
    val subscription = CompositeDisposable()
    /**
     * Top spacing plus the control bar height, added to the stored thumbnail height so the list
     * also fits the padding and the control bar.
     */
    protected var recyclerExtraHeight = 0

    init {
        // Runs from the base constructor, so an override in a subclass executes before that
        // subclass's own property initializers.
        setupLayout(context, null)
    }

    /**
     * The parent argument is ignored; this only delegates with null attributes.
     */
    constructor(context: Context, parent: ViewGroup) : this(context, null)

    open fun showPublications(model: MyLibraryViewModel) {
        val screenSize = AppUtils.screenSize(context)
        val value = TypedValue()

        resources.getValue(R.integer.bookmark_thumbnail_width_coefficient, value, true)
        // Thumbnail width is a fraction of the screen width; e.g. a 0.3 coefficient on a 1080 px
        // screen gives 324 px.
        val width = (screenSize.x * value.float).toInt()
        val recycler = findViewById<RecyclerView>(R.id.downloads_recycler_view)
        val adapter = PublicationsAdapter(model, subscription)
        adapter.setHasStableIds(true)
        recycler.adapter = adapter


        subscription.add(
            model.loadItems(width, screenSize.x, screenSize.y)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { items: List<LibraryItem> ->
                    val hasItems = items.isNotEmpty()
                    findViewById<View>(R.id.downloads_placeholder).visibility =
                        if (!hasItems) View.VISIBLE else View.GONE
                    recycler.visibility = if (hasItems) View.VISIBLE else View.GONE

                    if (hasItems) {
                        adapter.items = items
                        adapter.notifyDataSetChanged()
                        val settings = AppContainer.getInstance().settings
                        val recalculatedHeight =
                            settings.mainPrefs.getInt("publications_last_calculated_height", 0)
                        // A stored height of 0 means none has been saved, so the layout height is
                        // left as is; otherwise, e.g., 300 stored plus 60 extra gives a 360 px
                        // list.
                        if (recalculatedHeight != 0) {
                            val params = recycler.layoutParams
                            params.height = recalculatedHeight + recyclerExtraHeight
                            recycler.layoutParams = params
                        }
                        // Posted to the view's message queue, so it runs after this callback
                        // returns rather than during it.
                        recycler.post(VisibleRangeUpdater(adapter))
                    }
                }
        )
    }

    open fun setupLayout(context: Context, parent: ViewGroup?) {
        LayoutInflater.from(context).inflate(R.layout.my_library_view, this)

        val layoutManager = LinearLayoutManager(
            context,
            RecyclerView.VERTICAL,
            false
        )
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL

        val isTablet = AppUtils.isTablet()
        val startSpacing =
            AppUtils.dpToPx(if (isTablet) 20 else 16)
        val topSpacing =
            AppUtils.dpToPx(if (isTablet) 8 else 0)
        val sidePadding = resources.getDimension(R.dimen.main_side_padding).toInt()
        val recycler = findViewById<RecyclerView>(R.id.downloads_recycler_view)
        recycler.layoutManager = layoutManager
        recycler.setPadding(sidePadding, topSpacing, sidePadding, 0)
        recycler.clipToPadding = false
        recycler.addItemDecoration(StartSpacing(startSpacing))

        recyclerExtraHeight = topSpacing + ThumbnailView.getControlBarHeight(
            getContext(),
            false
        )
        val settings = AppContainer.getInstance().settings
        val recalculatedHeight =
            settings.mainPrefs.getInt("publications_last_calculated_height", 0)
        // The stored height is applied at inflation time too, so the strip has its size before any
        // items load.
        if (recalculatedHeight != 0) {
            recycler.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                recalculatedHeight + recyclerExtraHeight
            )
        }
    }

    /**
     * Feeds LibraryItem thumbnails to the list and is also the DownloadedViewCallback handed to
     * ThumbnailBindAction and VisibleRangeUpdater, exposing the list and the model.
     */
    class PublicationsAdapter(
        private val model: MyLibraryViewModel?,
        @JvmField val subscription: CompositeDisposable
    ) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>(), DownloadedViewCallback {

        /**
         * Null until the first non-empty load; while it is null, the adapter shows four
         * placeholder cells.
         */
        var items: List<LibraryItem>? = null

        // Set once the adapter is attached; the visible range is read from this list.
        override lateinit var recyclerView: RecyclerView

        // The range is only published from showPublications, where the model is always given.
        override val viewModel: MyLibraryViewModel
            get() = model!!

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            this.recyclerView = recyclerView
        }

        // Placeholder thumbnails are shown until the items are loaded
        override fun getItemCount(): Int {
            return items?.size ?: 4
        }

        override fun getItemId(position: Int): Long {
            // The stable id comes from the issue id's hash; placeholder positions with no items
            // all report 0.
            return items?.get(position)?.getIssueId()?.hashCode()?.toLong() ?: 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val thumbnailView = MyLibraryThumbnailView(parent.context, null)

            return ThumbnailViewHolder(thumbnailView).apply {
                // Cells take the model's preferred size; with no model, the view keeps its own
                // size.
                applySize(model?.let { Point(it.preferredWidth, it.preferredHeight) })
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val h = (holder as ThumbnailViewHolder)
            h.applySize(model?.let { Point(it.preferredWidth, it.preferredHeight) })
            val models = items
            // Null when the model or the items are missing, in which case the thumbnail is reset
            // instead of bound.
            val bindThumbnailContinuation: Unit? =
                if (model != null && models != null) ThumbnailBindAction(this, h, position).invoke(model, models) else null
            if (bindThumbnailContinuation == null) {
                h.thumbnailView.resetThumbnail()
            }
        }

        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            val thumbnailHolder = holder as ThumbnailViewHolder
            // Clears the image when a cell is recycled, so a reused view starts without the
            // previous thumbnail.
            thumbnailHolder.thumbnailView.clearThumbnail()
        }

        class ThumbnailViewHolder(@JvmField val thumbnailView: ThumbnailView) :
            RecyclerView.ViewHolder(thumbnailView) {
            val thumbnail = thumbnailView.findViewById<View>(R.id.thumbnail)
            fun applySize(size: Point?) {
                // A missing or zero-sized size is ignored, which keeps the inflated dimensions.
                if (size == null || size.x == 0 || size.y == 0) {
                    return
                }
                val layout = thumbnail?.layoutParams
                // Layout is requested only when the size actually changes, so rebinding at the
                // same size costs no extra layout pass.
                if (layout != null && (layout.width != size.x || layout.height != size.y)) {
                    layout.width = size.x
                    layout.height = size.y
                    itemView.requestLayout()
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After dispose, CompositeDisposable disposes anything added later at once, so a
        // reattached view that loads again receives no results.
        subscription.dispose()
    }
}
