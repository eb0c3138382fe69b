/*
 * Shows hub items (issues, featured documents and placeholders) as thumbnail cells in a
 * RecyclerView, with subclasses able to replace the cell view and the issue model. The adapter
 * maps each item's type to a view type, createView builds a ThumbnailView or a loading cell for
 * it, and onBindViewHolder binds a model chosen by the item's kind. The shared
 * CompositeDisposable, base URL and page size go into every model built here. When a cell is
 * recycled, its thumbnail is cleared so it can take the next item.
 */
package app.hub.adapters

import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.catalog2.Issue
import app.comments.ConfigLoader
import app.helpers.applyNewspaperViewOptions
import app.library.items.DefaultNewspaperThumbnail
import app.library.items.DocumentThumbnail
import app.lifecycle.getLayoutInflater
import app.render.thumbnail.RoundedThumbnail
import app.ui.misc.BaseItemsAdapter
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import io.reactivex.disposables.CompositeDisposable

abstract class BaseNewspaperAdapter(
    @JvmField val baseUrl: String,
    @JvmField val pageSize: Point,
    val fillHeight: Boolean,
    @JvmField val subscription: CompositeDisposable,
    @JvmField val mode: NewspaperFilter.FilterMode
) : BaseItemsAdapter<HubItemView<*>, BaseNewspaperAdapter.ThumbnailHolder>(diffCallback) {

    /**
     * Read by createItemModel on every bind, so a change reaches only the cells bound after it.
     */
    var showTitle = false
    var showDate = false

    // Set by the publications views when they create the adapter (the section's flags); the
    // thumbnail models bound here take no such options, so nothing in this adapter reads them yet.
    var haveIssues = false
    var linkedService = false

    companion object {
        /**
         * Items count as the same only when equal, and their contents are then compared by their
         * ids.
         */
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
     * Builds an issue thumbnail that uses the page size as its pixel width and height and this
     * adapter's title and date flags; subclasses may return another RoundedThumbnail.
     */
    protected open fun createItemModel(newspaper: Issue) = RoundedThumbnail(
        newspaper,
        subscription,
        baseUrl,
        pageSize.x,
        pageSize.y,
        showDate,
        false,
        showTitle,
        mode
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseNewspaperAdapter.ThumbnailHolder {
        return ThumbnailHolder(createView(parent, viewType))
    }

    override fun onBindViewHolder(holder: BaseNewspaperAdapter.ThumbnailHolder, position: Int) {
        // A null item leaves the cell as it is, and kinds not listed below are not bound.
        getItem(position)?.let { item ->
            when (item) {
                is HubItemView.FeaturedContentNewspaper -> {
                    (holder.itemView as ThumbnailView).apply {
                        applyNewspaperViewOptions(item.firstItem())
                        bind(createItemModel(item.firstItem().newspaper))
                    }
                }
                is HubItemView.FeaturedContentDocument -> {
                    val content = (item as HubItemView.FeaturedContentDocument).firstItem().document.data
                    (holder.itemView as ThumbnailView).apply {
                        // These flags are set on every bind because a recycled view may still
                        // carry the values from its previous item.
                        showTitle = true
                        showDate = true
                        showDownload = true
                        bind(
                            DocumentThumbnail(
                                subscription,
                                ConfigLoader.getConfigSubject().value?.name ?: "",
                                pageSize.x, pageSize.y, content, position
                            )
                        )
                    }
                }
                is HubItemView.FeaturedContentPlaceholder -> {
                    (holder.itemView as ThumbnailView).apply {
                        showTitle = true
                        showDate = true
                        showDownload = false
                        bind(
                            // Mask 16: the placeholder stands on an empty issue of its own.
                            DefaultNewspaperThumbnail(
                                subscription,
                                baseUrl,
                                pageSize.x, pageSize.y, null, 16
                            )
                        )
                    }
                }
                is HubItemView.Publication -> {
                    (holder.itemView as ThumbnailView).apply {
                        applyNewspaperViewOptions(item.firstItem())
                        bind(createItemModel(item.firstItem().newspaper))
                    }
                }
                else -> {
                    // Not Supported
                }
            }
        }
    }

    /**
     * Shows the items; null or an empty list clears the adapter (see BaseItemsAdapter.submitList).
     */
    fun setItems(items: List<HubItemView<*>>?) {
        submitList(items)
    }

    override fun getItemViewType(position: Int): Int {
        // Throws if there is no item at this position; the returned type must be one that
        // createView accepts.
        return getItem(position)!!.type
    }

    /**
     * The cell is cleared here, so any cell that comes back from the pool has no thumbnail until
     * it is bound again.
     */
    override fun onViewRecycled(holder: BaseNewspaperAdapter.ThumbnailHolder) {
        val view = holder.itemView
        if (view is ThumbnailView) {
            view.clearThumbnail()
        }
    }

    protected open fun createView(parent: ViewGroup, viewType: Int): View {
        return when (viewType) {
            // Types 4, 21, 22 and 23 share one thumbnail cell, type 16 gets the loading cell, and
            // any other type throws.
            4,
            21,
            22,
            23 -> createThumbnailView(parent)

            16 -> parent.getLayoutInflater().inflate(R.layout.pr_loading_cell, parent, false)
            else -> throw IllegalArgumentException("PublicationAdapter.createView invalid viewType $viewType")
        }
    }

    protected open fun createThumbnailView(parent: ViewGroup): ThumbnailView {
        return ThumbnailView(parent.context, null).apply {
            // Width wraps the content, and the height fills the parent only when fillHeight is
            // set, as in a single-row strip.
            layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT,
                if (fillHeight) RecyclerView.LayoutParams.MATCH_PARENT else RecyclerView.LayoutParams.WRAP_CONTENT
            )
        }
    }

    open class ThumbnailHolder(view: View) : RecyclerView.ViewHolder(view)
}
