package app.hub.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.catalog.model.Interest
import app.publications.listeners.SearchInterestsController
import app.view.util.AppUtils
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestCell
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Square interest cells, in the search results grid or (forSearch) in the carousel of the article
 * results. A tap selects the interest through the controller's callback; the cover image is
 * fetched through it too, and its url lookups are held in the controller's disposables.
 */
class InterestsAdapter(private val controller: SearchInterestsController, private val forSearch: Boolean) :
    RecyclerView.Adapter<InterestsAdapter.InterestHolder>() {

    /** Width (and height) of a cell in pixels; 0 takes the default cell width. */
    var itemWidth: Int = 0

    private var items: List<Interest> = emptyList()

    /**
     * Shows the given interests and then runs onUpdated. The callers pass false for filtered and
     * highlighted: the list is shown as it comes.
     */
    @JvmName("setItems")
    fun updateItems(items: List<Interest>, filtered: Boolean, highlighted: Boolean, onUpdated: () -> Unit) {
        this.items = items
        notifyDataSetChanged()
        onUpdated()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InterestHolder {
        val cell = SearchResultsInterestCell(parent.context)
        val width = cellWidth(parent)
        cell.layoutParams = RecyclerView.LayoutParams(
            if (forSearch) width else ViewGroup.LayoutParams.MATCH_PARENT, width)
        return InterestHolder(cell)
    }

    override fun onBindViewHolder(holder: InterestHolder, position: Int) {
        val interest = items[position]
        val cell = holder.cell
        holder.interest = interest
        cell.setName(interest.name)
        cell.description?.text = interest.description
        cell.clearImage()
        cell.setOnClickListener { controller.callback?.onInterestSelected(interest) }
        val imageId = interest.imageId ?: return
        val width = cellWidth(cell)
        controller.disposables.add(AppUtils.buildImageUrl(imageId, width)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ url ->
                controller.callback?.loadImage(url, width) { bitmap ->
                    // a recycled cell shows only the image of the interest it holds now
                    if (holder.interest == interest) {
                        cell.setBitmap(bitmap)
                    }
                }
            }, { it.printStackTrace() }))
    }

    private fun cellWidth(view: android.view.View): Int =
        if (itemWidth > 0) itemWidth
        else view.resources.getDimensionPixelSize(R.dimen.search_result_interest_cell_width)

    class InterestHolder(val cell: SearchResultsInterestCell) : RecyclerView.ViewHolder(cell) {
        var interest: Interest? = null
    }
}
