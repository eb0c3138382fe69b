/*
 * Pages search results by section (all, publications, articles, interests), with one full-size
 * page per section that is present. Sections live in a TreeSet that is sorted by enum order, so a
 * section's adapter position is its index in that order and its view type is its ordinal. The
 * constructor flags choose the starting sections and which view-model results are observed.
 * updateSectionVisibility can add or drop a section as its data changes, unless keepEmptySections
 * is set.
 */
package app.hub.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.catalog.search.SearchViewModel
import app.lifecycle.doOnLayout
import app.logging.LogRouter
import app.nav.ResultHandler
import app.publications.listeners.InterestsClickHandler
import app.publications.listeners.PublicationsViewAttachAction
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView
import com.evsanor.pressreader.android.publications.view.SearchResultsPublicationsView
import java.lang.ref.WeakReference
import java.util.TreeSet
import com.bluelinelabs.conductor.Router

class SearchPagerAdapter(val activity: ResultHandler,
                         private val currentRouter: Router,
                         private val viewLifecycleOwner: LifecycleOwner,
                         private val viewModel: SearchViewModel,
                         private val searchPagerSeeAllListener: ResultCallback,
                         showAll: Boolean,
                         showPublications: Boolean,
                         showArticles: Boolean,
                         showInterests: Boolean,
                         private val keepEmptySections: Boolean = true): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Kept sorted as All, Publications, Articles, Interests, whatever order the sections are added
     * in.
     */
    @JvmField
    val sections = TreeSet<SearchSection>()

    companion object {
        @JvmStatic
        fun updateSectionVisibility(adapter: SearchPagerAdapter, data: List<*>?, section: SearchSection) {
            adapter.apply {
                // With keepEmptySections true, which is the default, the sections never change
                // after init.
                if (!keepEmptySections) {
                    if (data == null || data.isEmpty()) {
                        // The section that is currently selected is not removed here, even when it
                        // has no data.
                        if (viewModel.selectedFilterState.value != section) {
                            // The index is taken before removal because notifyItemRemoved needs
                            // the old position.
                            val position = sections.indexOf(section)
                            if (position >= 0) {
                                sections.remove(section)
                                notifyItemRemoved(position)
                            }
                        }
                    } else {
                        if (!sections.contains(section)) {
                            sections.add(section)
                            // The index is read after adding, so it is the sorted slot; with {All,
                            // Articles} present, Publications goes in at 1.
                            notifyItemInserted(sections.indexOf(section))
                        }
                    }
                }
            }
        }
    }

    enum class SearchSection {
        All, Publications, Articles, Interests;
        /**
         * Enum constants are single instances, so this flag is shared by every adapter that uses
         * the section.
         */
        var isDimmed: Boolean = false
    }

    init {
        if (showAll) sections.add(SearchSection.All)
        if (showPublications) sections.add(SearchSection.Publications)
        if (showArticles) sections.add(SearchSection.Articles)
        if (showInterests) sections.add(SearchSection.Interests)

        // No results are observed for the All section.
        if (showArticles) viewModel.articleResults.observe(viewLifecycleOwner, ArticlesResultObserver<Any>(this))
        if (showPublications) viewModel.publicationResults.observe(viewLifecycleOwner, PublicationsResultObserver<Any>(this))
        if (showInterests) viewModel.hubItems.observe(viewLifecycleOwner, InterestsResultObserver<Any>(this))
    }

    override fun getItemCount(): Int {
        return sections.size
    }

    override fun getItemViewType(position: Int): Int {
        // With sections {All, Articles}, position 1 gives ordinal 2, which onCreateViewHolder
        // turns into an articles view that does not show all results.
        return sections.toList().get(position).ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemView = holder.itemView
        if (itemView is SearchResultsPublicationsView) {
            itemView.apply {
                tabRef = WeakReference(viewModel)
                // fails early when the recycler is not initialized yet
                itemsRecycler.adapter
                // The attach action runs once the view has been laid out, not during this bind.
                doOnLayout(
                    PublicationsViewAttachAction(
                        this,
                        viewLifecycleOwner,
                        viewModel
                    )
                )
            }
        } else if (itemView is SearchResultsArticlesView) {
            itemView.bindViewModel(viewLifecycleOwner, viewModel, searchPagerSeeAllListener)
        } else if (itemView is SearchResultsInterestsView) {
            itemView.apply {
                doOnLayout(InterestsClickHandler(this, viewLifecycleOwner, viewModel))
            }
        } else {
            LogRouter.broadcast.info("SearchPagerAdapter", "Bind unknown view type: " + itemView.javaClass.simpleName)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = when (viewType) {
            1 -> {
                // The cast requires the ResultHandler to be a Context, or it throws.
                SearchResultsPublicationsView(activity as Context).apply {
                    setBottomOffset(context.resources.getDimensionPixelOffset(R.dimen.footer_button_container_height))
                }
            }
            // The All section reuses the articles view with showingAllResults set to true.
            0 -> {
                SearchResultsArticlesView(activity).apply {
                    showingAllResults = true
                    currentRouter = this@SearchPagerAdapter.currentRouter
                }
            }
            2 -> {
                SearchResultsArticlesView(activity).apply {
                    showingAllResults = false
                    currentRouter = this@SearchPagerAdapter.currentRouter
                }
            }
            3 -> {
                SearchResultsInterestsView(activity)
            }
            else -> {
                LogRouter.broadcast.info("SearchPagerAdapter", "Create unknown view type: " + viewType)
                // An unknown type gets an empty View, so nothing throws; onBindViewHolder then
                // logs and skips it.
                View(parent.context)
            }

        }
        // Each section page fills the whole pager.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return object: RecyclerView.ViewHolder(view){}
    }

}
