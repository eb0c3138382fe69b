/*
 * Lists one publication's issues in a RecyclerView, together with header rows (auto-download and
 * service selection) and an optional trailing footer. The footer is not stored as an item:
 * getItemCount adds one position past the list, getItemAt returns null there, and getItemViewType
 * maps that null to type 16, which is the loading cell. Every row is wrapped in an
 * AutoDownloadViewHolder, which the bind and recycle steps rely on. Binding a row near the end of
 * the list calls the view model's clearHistory.
 */
package app.hub.adapters

import android.graphics.Point
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.catalog.search.NewspaperListViewModel
import app.helpers.applyNewspaperViewOptions
import app.lifecycle.getLayoutInflater
import app.render.thumbnail.ViewerThumbnail
import com.evsanor.elpaisandroid.R
import app.di.AppContainer
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import io.reactivex.disposables.CompositeDisposable

class DetailsAdapter(
    private val thumbnailSize: Point,
    private val fillHeight: Boolean,
    private val subscription: CompositeDisposable,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: NewspaperListViewModel,
    private val showTitles: Boolean,
    // only the default is evaluated; the value is not kept
    unreadCount: Int = viewModel.getUnreadCount()
) : ListAdapter<HubItemView<*>, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * Starts true, so a non-empty list shows its footer until setShowFooter(false) is called.
     */
    private var showFooter: Boolean = true
    var headerShown = false

    /**
     * True when the items come page by page from the view model's live data rather than from one
     * list given by the caller.
     */
    var isPaged = false

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<HubItemView<*>>() {
            override fun areItemsTheSame(oldItem: HubItemView<*>, newItem: HubItemView<*>): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: HubItemView<*>, newItem: HubItemView<*>): Boolean {
                return oldItem.equalsByIds(newItem)
            }
        }
    }

    /**
     * Positions at or past the list size return null, and that includes the footer position.
     */
    fun getItemAt(position: Int): HubItemView<*>? {
        return if (position >= super.getItemCount()) {
            null
        } else {
            getItem(position)
        }
    }

    fun setShowFooter(showFooter: Boolean) {
        val old = this.showFooter
        this.showFooter = showFooter
        // An empty list shows no footer, so no change is reported then; with 10 items, the footer
        // goes in or out at position 10.
        if (old != this.showFooter && super.getItemCount() > 0) {
            if (old) {
                notifyItemRemoved(super.getItemCount())
            } else {
                notifyItemInserted(super.getItemCount())
            }
        }
    }

    override fun getItemCount(): Int {
        val nCount = super.getItemCount()
        // With 10 items and the footer on, this returns 11; with 0 items it returns 0 whatever the
        // footer flag is.
        return if (nCount > 0) nCount + (if (showFooter) 1 else 0) else 0
    }

    override fun getItemViewType(position: Int): Int {
        return getItemAt(position)?.type ?: 16
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            14 -> {
                AutoDownloadViewHolder(
                    parent.getLayoutInflater().inflate(R.layout.publication_details_autodownload, parent, false)
                )
            }
            4 -> {
                AutoDownloadViewHolder(
                    ThumbnailView(parent.context, null).apply {
                        layoutParams = RecyclerView.LayoutParams(
                            RecyclerView.LayoutParams.WRAP_CONTENT,
                            if (fillHeight) RecyclerView.LayoutParams.MATCH_PARENT else RecyclerView.LayoutParams.WRAP_CONTENT
                        )
                        // Issue cells in this list show the date in place of the title.
                        replaceTitleWithDate = true
                    })
            }
            16 -> {
                AutoDownloadViewHolder(
                    parent.getLayoutInflater().inflate(R.layout.pr_loading_cell, parent, false))
            }
            15 -> {
                AutoDownloadViewHolder(
                    parent.getLayoutInflater().inflate(R.layout.publication_details_service_selection, parent, false))
            }
            else -> throw java.lang.IllegalArgumentException("PublicationDetailsGridAdapter.createView invalid viewType $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder wraps every view type in
        // AutoDownloadViewHolder.
        holder as AutoDownloadViewHolder
        val item = getItemAt(position)
        when (item) {
            is HubItemView.ServiceSelectionHeader -> {
                // The ServiceSpinnerBinder receives the current newspaper while lifecycleOwner is
                // active.
                viewModel.getCurrentNewspaper().observe(lifecycleOwner, ServiceSpinnerBinder(holder, viewModel))
            }
            is HubItemView.AutoDownloadHeader -> {
                holder.bindAutoDownload(viewModel, lifecycleOwner)
            }
            is HubItemView.Publication -> {
                (holder.itemView as ThumbnailView).apply {
                    val item = item.firstItem()
                    applyNewspaperViewOptions(item)
                    // The thumbnail takes the view model's name, the current headerShown flag and
                    // the session's preloading setting at bind time.
                    bind(
                        ViewerThumbnail(
                            showTitles, viewModel,
                            item.newspaper,
                            subscription,
                            viewModel.getName(),
                            thumbnailSize.x, thumbnailSize.y,
                            headerShown,
                            AppContainer.getInstance().sessionManager.documentPreloadingEnabled,
                            false)
                    )
                }
            }
            else -> {

            }
        }
        // This fires for the last four positions: with itemCount 11, binding positions 7 to 10
        // calls clearHistory, and the footer counts in itemCount.
        if (position > itemCount - 5) {
            viewModel.clearHistory()
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        holder as AutoDownloadViewHolder
        // The thumbnail is cleared only when unbindAutoDownload returns false, meaning this holder
        // did not hold an auto-download row.
        if (!holder.unbindAutoDownload(viewModel, lifecycleOwner)) {
            (holder.itemView as? ThumbnailView)?.apply {
                clearThumbnail()
            }
        }
    }
}
