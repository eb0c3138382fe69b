/*
 * Supplies the pages of a view pager: an issue-date page that is always present, plus
 * online-stories, supplements and editions pages chosen by the constructor flags. Each page view
 * is created the first time the pager instantiates its position, then kept in a field. Later
 * instantiations add that same instance back to the container, and destroyItem only detaches it.
 * The issue-date list arrives through setNewspapers, which caches it so that a page created later
 * is bound with the latest list. The other pages read their data from the shared view model.
 */
package app.hub.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.PagerAdapter
import app.catalog.search.NewspaperListViewModel
import app.catalog2.Issue
import app.catalog2.Issue.IssueType
import app.nav.ResultHandler
import app.publications.listeners.StoriesObserver
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.view.OnlineStoriesView
import com.evsanor.pressreader.android.publications.view.PublicationDetailsView

class HubPagerAdapter(
    private val activity: ResultHandler,
    private val viewLifecycleOwner: LifecycleOwner,
    private val viewModel: NewspaperListViewModel,
    showOnlineStories: Boolean,
    showSupplements: Boolean,
    showEditions: Boolean
) : PagerAdapter() {

    enum class TabType {
        IssueDate, OnlineStories, SupplementsView, EditionsView
    }

    private var newspapersView: PublicationDetailsView? = null
    private var onlineStoriesView: OnlineStoriesView? = null
    private var supplementsView: PublicationDetailsView? = null
    private var editionsView: PublicationDetailsView? = null
    /**
     * Pager position n shows tabs[n]. getCount, getPageTitle and instantiateItem all index this
     * list, and init fills it.
     */
    val tabs = mutableListOf<TabType>()
    /**
     * Holds the last list given to setNewspapers and is empty until then. instantiateItem uses it
     * to bind an issue-date page created after that call.
     */
    private var newspapers = emptyList<HubItem.Newspaper>()

    /** The issue-date page (the publication's issues), once it has been created. */
    val detailsView: PublicationDetailsView?
        get() = newspapersView

    /** The tab the pager shows now, or null before the pager selects a page. */
    var visibleTab: TabType? = null
        private set

    /** Called as the pager selects a page: that page's tab becomes the visible one. */
    fun handleItemVisibility(position: Int) {
        visibleTab = tabs.getOrNull(position)
    }

    /**
     * IssueDate is always position 0, and the optional tabs follow in a fixed order. For example,
     * with online stories off and both other flags on, tabs is [IssueDate, SupplementsView,
     * EditionsView], so position 1 is supplements.
     */
    init {
        tabs.add(TabType.IssueDate)
        if (showOnlineStories) {
            tabs.add(TabType.OnlineStories)
        }
        if (showSupplements) {
            tabs.add(TabType.SupplementsView)
        }
        if (showEditions) {
            tabs.add(TabType.EditionsView)
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        // Only detaches the view. The cached field still refers to it, so instantiateItem
        // reattaches the same instance instead of building a new one.
        container.removeView(view as View?)
    }

    override fun getCount(): Int {
        return tabs.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        val resId = when (tabs[position]) {
            TabType.IssueDate -> {
                // The issue-date title follows the current issue's type: magazine or book get
                // their own strings, and any other type, or no current value, gives newspapers.
                when ((viewModel.currentNewspaper.value as Issue?)?.issueType) {
                    IssueType.Magazine -> R.string.magazines
                    IssueType.Book -> R.string.books
                    else -> R.string.newspapers
                }
            }
            TabType.OnlineStories -> R.string.online_stories
            TabType.SupplementsView -> R.string.supplements
            TabType.EditionsView -> R.string.editions
        }
        // Casting activity to Context requires the ResultHandler passed in to also be a Context;
        // createPublicationDetailsView relies on the same cast.
        return (activity as Context).resources.getString(resId)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        when (tabs[position]) {
            TabType.IssueDate -> {
                if (newspapersView == null) {
                    newspapersView = createPublicationDetailsView()
                }
                // Rebinds the cached list on every instantiation, so a page created after
                // setNewspapers still shows that list.
                setNewspapers(newspapers)
                container.addView(newspapersView)
                return newspapersView!!
            }
            TabType.OnlineStories -> {
                // Runs each time this page is instantiated, not only when its view is first
                // created.
                viewModel.refreshList()
                if (onlineStoriesView == null) {
                    // viewModel.cid must be non-null when this page is first shown, or the !!
                    // throws.
                    onlineStoriesView = OnlineStoriesView(activity, viewModel.cid!!).apply {
                        val bottomOffset = container.resources.getDimensionPixelOffset(R.dimen.footer_button_container_height)
                        setPadding(paddingLeft, paddingTop, paddingRight, bottomOffset)
                        // Registered only once, together with the view's creation, and tied to
                        // viewLifecycleOwner.
                        viewModel.errorMessageState.observe(viewLifecycleOwner, StoriesObserver<Any>(this))
                    }
                }
                container.addView(onlineStoriesView)
                return onlineStoriesView!!
            }
            TabType.SupplementsView -> {
                if (supplementsView == null) {
                    supplementsView = createPublicationDetailsView()
                    // Supplements are bound once at creation and require viewModel.relatedNewspapers to
                    // hold a value by then. Later changes are not rebound here.
                    supplementsView!!.bindNewspapers(viewModel.relatedNewspapers.value!!, viewLifecycleOwner, viewModel, false, true)
                }
                container.addView(supplementsView)
                return supplementsView!!
            }
            TabType.EditionsView -> {
                if (editionsView == null) {
                    editionsView = createPublicationDetailsView()
                    // Same once-only binding as supplements, and viewModel.similarNewspapers must be
                    // non-null at first display.
                    editionsView!!.bindNewspapers(viewModel.similarNewspapers.value!!, viewLifecycleOwner, viewModel, false, true, false, true)
                }
                container.addView(editionsView)
                return editionsView!!
            }
        }
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // Identity check works because instantiateItem returns the page view itself as the page
        // key.
        return view == obj
    }

    fun setNewspapers(newspapers: List<HubItem.Newspaper>) {
        this.newspapers = newspapers
        // If the issue-date page doesn't exist yet, only the cache is updated, and binding happens
        // in instantiateItem.
        newspapersView?.bindNewspapers(newspapers, viewLifecycleOwner, viewModel, true)
    }

    fun createPublicationDetailsView(): PublicationDetailsView {
        // Shared setup for the issue-date, supplements and editions pages: a top offset, a bottom
        // offset equal to the footer button container height, and recycler side padding and cell
        // spacing, with the float dimensions truncated by toInt.
        return PublicationDetailsView(activity as Context).apply {
            context.resources.run {
                setTopOffset(getDimensionPixelOffset(R.dimen.publication_details_publications_top_padding))
                setBottomOffset(getDimensionPixelOffset(R.dimen.footer_button_container_height))
                val sidePadding = getDimension(R.dimen.publication_details_publications_edge_padding).toInt()
                val spacing = getDimension(R.dimen.publication_details_publication_cell_spacing).toInt()
                setRecyclerHorizontalPaddings(sidePadding, spacing)
            }
        }
    }
}
