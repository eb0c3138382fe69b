package app.hub.adapters

import android.graphics.Point
import android.view.ViewGroup
import android.widget.Spinner
import androidx.lifecycle.LifecycleOwner
import app.catalog.search.SearchViewModel
import app.catalog2.Issue
import app.comments.ConfigLoader
import app.lifecycle.getLayoutInflater
import app.render.thumbnail.RoundedThumbnail
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItemView
import io.reactivex.disposables.CompositeDisposable
import kotlin.jvm.internal.Ref
import java.lang.ref.WeakReference

/**
 * The publications grid of the search results: the sorting row (type 19), newspaper cells and,
 * while more results load, the loading cell (type 16) at the end.
 */
class PublicationsGridAdapter(
    pageSize: Point,
    fillHeight: Boolean,
    subscription: CompositeDisposable,
    lifecycleOwner: LifecycleOwner,
    viewModel: SearchViewModel
) : BaseNewspaperAdapter(
    ConfigLoader.getConfigSubject().value?.name ?: "",
    pageSize,
    fillHeight,
    subscription,
    NewspaperFilter.FilterMode.All
) {

    /**
     * The call form of a Kotlin default argument: mask bit 32 leaves the sixth argument to its
     * default, so [argument] is not read.
     */
    constructor(
        pageSize: Point,
        fillHeight: Boolean,
        subscription: CompositeDisposable,
        lifecycleOwner: LifecycleOwner,
        viewModel: SearchViewModel,
        argument: Int,
        mask: Int
    ) : this(pageSize, fillHeight, subscription, lifecycleOwner, viewModel)

    /** Weak, so that the sorting spinner does not keep the view model alive. */
    private val viewModelRef = WeakReference(viewModel)

    /** The last list given, without the loading cell. */
    private var items: List<HubItemView<*>> = emptyList()
    private var loading = false

    override fun submitList(list: List<HubItemView<*>>?) {
        items = list?.filterNot { it is HubItemView.Loader } ?: emptyList()
        super.submitList(if (loading) items + HubItemView.Loader() else items)
    }

    /** Shows the loading cell after the items while [loading] is set. */
    fun setLoading(loading: Boolean) {
        if (this.loading != loading) {
            this.loading = loading
            submitList(items)
        }
    }

    override fun createItemModel(newspaper: Issue): RoundedThumbnail {
        return RefreshPublicationsAction(this, newspaper, newspaper, subscription, baseUrl, pageSize.x, pageSize.y)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailHolder {
        if (viewType == 19) {
            return SortOptionsHolder(parent.getLayoutInflater().inflate(R.layout.sorting_item_for_articles, parent, false))
        }
        return super.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: ThumbnailHolder, position: Int) {
        if (holder !is SortOptionsHolder) {
            super.onBindViewHolder(holder, position)
            return
        }
        val viewModel = viewModelRef.get() ?: return
        // The position holder is shared by the spinner adapter and the listener; an order that
        // matches no option selects the first one.
        val selected = Ref.IntRef()
        selected.element = holder.sortOptions.indexOfFirst { it.sorting == viewModel.publicationsSorting }.coerceAtLeast(0)
        val context = holder.itemView.context
        val adapter = SortSpinnerAdapter(holder, selected, context, R.layout.sorting_spinner_item, holder.sortOptions).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }
        val spinner = holder.itemView.findViewById<Spinner>(R.id.publications_sorting_spinner)
        spinner.adapter = adapter
        spinner.setSelection(selected.element, false)
        spinner.onItemSelectedListener = SortSelectionListener(adapter, selected, viewModelRef)
    }
}
