/*
 * Feeds a RecyclerView with the rows of a publications hub, turning each HubItemView into a
 * matching custom view and binding it. submitItems first splits publication grids into fixed-width
 * rows and then hands the list to the diffing base adapter. onCreateViewHolder picks a view class
 * by the item's numeric type, and onBindViewHolder casts that view back and fills it from the item
 * and the shared view model. Inner scroll positions are saved in recyclerStates when a section
 * view is recycled and passed back in when a section with an equal filter binds again. Clicks
 * reach the outside through the listener field, which the per-row listener objects read from this
 * adapter.
 */
package app.hub.adapters

import android.content.Context
import android.graphics.Point
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.misc.BaseItemsAdapter
import app.catalog.search.PublicationsHubViewModel
import app.catalog2.Category
import app.di.AdvertisementFrameworkFactory
import app.di.AppContainer
import app.feed.ad.factory.AdViewFactory
import app.publications.listeners.FeaturedHeaderClickListener
import app.render.thumbnail.RoundedThumbnail
import app.view.util.AppUtils
import app.utils.buildAdView
import localstore.ui.PublicationKey
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import app.books.list.adapter.BookAdapter
import com.evsanor.pressreader.android.publications.books.view.BooksView
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.featuredContentToHubItemView
import com.evsanor.pressreader.android.publications.model.toHubItemViewPublications
import com.evsanor.pressreader.android.publications.view.BannersView
import com.evsanor.pressreader.android.publications.view.CategoriesView
import com.evsanor.pressreader.android.publications.view.FeaturedPublicationsHeaderView
import com.evsanor.pressreader.android.publications.view.FilterButtonsView
import com.evsanor.pressreader.android.publications.view.PublicationsFeaturedView
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView
import com.evsanor.pressreader.android.publications.view.PublicationsRowView
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import com.evsanor.pressreader.android.view.AdWrapper

/**
 * Every holder it creates is a HubViewHolder. The view model supplies the subtitle, section id and
 * books details model, and viewLifecycleOwner scopes the observers that book rows use.
 */
class HubItemAdapter(
    private val publicationsViewModel: PublicationsHubViewModel,
    private val viewLifecycleOwner: LifecycleOwner
) : BaseItemsAdapter<HubItemView<*>, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Saved inner scroll states keyed by section filter, so lookups depend on the filter's equals
     * and hashCode. A missing key yields null, which the section views receive as "no saved
     * state".
     */
    @JvmField
    val recyclerStates = mutableMapOf<Any, Parcelable?>()
    /**
     * Created once per adapter, and every AdBanner bind builds its ad view through it.
     */
    private var advertisementViewBuilder: AdViewFactory = AdvertisementFrameworkFactory.provideFramework(AppContainer.getInstance().errorHandler)
    @JvmField var listener: HubItemListener? = null

    /** The Java listeners read the field through a getter; SectionsListUpdater sets the field. */
    fun getListener(): HubItemListener? = listener
    /**
     * Pixel width of a row that PublicationsRow binding splits into columns. It must be set before
     * rows bind, because at 0 the computed cell size comes out negative.
     */
    @JvmField var availableWidth = 0


    /**
     * A null list is passed on as null, which clears the adapter. Only PublicationsGrid items are
     * expanded. For example, 7 items with a column count of 3 give start indexes 0, 3 and 6, so
     * rows of 3, 3 and 1 publications. The column count resource must be positive, since step 0
     * throws IllegalArgumentException.
     */
    fun submitItems(items: List<HubItemView<*>>?, context: Context) {
        super.submitList(items?.flatMap {
            when (it) {
                is HubItemView.PublicationsGrid -> {
                    val columnCount =
                        context.resources.getInteger(R.integer.publications_column_count)
                    (0 until it.items.size step columnCount).map { index ->
                        val lastIndex = minOf(index + columnCount, it.items.size)
                        // Each row carries the grid's issue rule (a filter cid or haveIssues) and
                        // its "linked_service." path check, the same rules PublicationsSection
                        // applies at bind time.
                        HubItemView.PublicationsRow(
                            it.items.subList(index, lastIndex),
                            it.filter.cid != null || it.haveIssues,
                            it.filter.path.startsWith("linked_service.")
                        )
                    }
                }
                else -> listOf(it)
            }
        })
    }

    /** The item at a position, for the hub's width listener outside the adapter. */
    public override fun getItem(position: Int): HubItemView<*> = super.getItem(position)

    /**
     * The number returned here is the viewType that onCreateViewHolder receives, so both must
     * agree. Types it does not list get a PublicationsHeaderView.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holds because onCreateViewHolder wraps every view in HubViewHolder. Each branch below
        // then casts the view to the class created for that item's type.
        holder as HubViewHolder
        when (val item = getItem(position)) {
            is HubItemView.FeaturedPublications -> {
                val view = holder.view as PublicationsFeaturedView
                val sectionFilter = item.filter
                view.idObject = sectionFilter
                view.haveIssues = item.haveIssues
                // The saved state for this filter, if any, is handed back so the inner list can
                // restore its position.
                view.setNewspapers(item.items.toHubItemViewPublications(),
                    publicationsViewModel.title ?: "",
                    recyclerStates[sectionFilter],
                    sectionFilter.mode)

            }
            is HubItemView.PublicationsSection -> {
                val view = holder.view as PublicationsSectionView
                val sectionFilter = item.filter
                view.idObject = sectionFilter
                // A section counts as having issues when its filter names a cid, even if the
                // item's own flag is false.
                view.haveIssues = item.filter.cid != null || item.haveIssues
                view.linkedService = item.filter.path.startsWith("linked_service.")
                view.setNewspapers(item.items.toHubItemViewPublications(),
                    publicationsViewModel.title ?: "",
                    recyclerStates[sectionFilter],
                    item.filter.mode)
            }
            is HubItemView.Filters -> {
                val view = holder.view as FilterButtonsView
                view.loadFilters(item.items)
                // A fresh listener holding this adapter is attached on every bind, and it reaches
                // the outside through getListener.
                view.listener = FilterButtonsListener(this)
            }
            is HubItemView.Categories -> {
                val view = holder.view as CategoriesView
                view.listener = CategoriesListener(this)
                // The view model's current sectionId is passed along with the categories.
                view.loadCategories(item.items, publicationsViewModel.sectionId)
            }
            is HubItemView.PublicationsHeader -> {
                val view = holder.view as PublicationsHeaderView
                view.bindTitle(item.title, item.needShowSeeAll)
                view.listener = PublicationsHeaderListener(this, item)
            }
            is HubItemView.FeaturedPublicationsHeader -> {
                (holder.view as FeaturedPublicationsHeaderView).run {

                    this.findViewById<TextView>(R.id.featured_section_name).text = item.featuredTitle
                    findViewById<TextView>(R.id.section_name).text = item.title
                    val button = findViewById<View>(R.id.see_all)
                    button.visibility = if (item.needShowSeeAll) View.VISIBLE else View.GONE
                    // The see-all click handler gets the header view and the same flag that set
                    // the button's visibility.
                    button.setOnClickListener(FeaturedHeaderClickListener(this, item.needShowSeeAll))

                    // A separate header-level listener is tied to this item, so a rebound header
                    // reports its new item.
                    listener = FeaturedHeaderListener(this@HubItemAdapter, item)
                }
            }
            is HubItemView.TextHeader -> {
                (holder.view as PublicationsHeaderView).bindTitle(item.firstItem().text, false)
            }
            is HubItemView.PublicationsRow -> {
                val columnCount =
                    holder.view.resources.getInteger(R.integer.publications_column_count)
                (holder.view as PublicationsRowView).apply {
                    linkedService = item.isLinkedService()
                    haveIssues = item.haveIssues
                    val width = availableWidth
                    val thumbnails = item.items
                    val subtitle = publicationsViewModel.title ?: ""
                    // Runs before the row is rebuilt. The loop then takes views first from the
                    // row's own thumbnails and spaces lists and creates new ones only when those
                    // lists are empty.
                    recycleViews()

                    val columnSpacing =
                        context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)
                    // Width left for thumbnails after the gaps between columns.
                    val w = width - ((columnCount - 1) * columnSpacing)
                    // Worked example: an availableWidth of 1000 with 3 columns and 10 px spacing
                    // gives w = 980, and with 20 px padding on each side each cell is (980 - 40) /
                    // 3 = 313 px wide. The spaceCount line then makes it (313 * 1.29) = 403 px
                    // tall.
                    thumbnailCount = (w - linearLayout.paddingLeft - linearLayout.paddingRight) / columnCount
                    // thumbnail height relative to its width
                    spaceCount = (thumbnailCount * 1.29f).toInt()
                    thumbnails.forEachIndexed { index, subscription ->

                        // reuse a released thumbnail view if there is one
                        val thumbnail = this.thumbnails.firstOrNull()?.let {
                            // removeAt returns the removed element, so the pooled view itself
                            // becomes the thumbnail.
                            this.thumbnails.removeAt(0)
                        } ?: ThumbnailView(context, null).apply {
                            layoutParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                            // Newly created thumbnails are also recorded in cachedThumbnails,
                            // apart from the pool they were not taken from.
                            cachedThumbnails.add(this)
                        }


                        AppUtils.applyNewspaperViewOptions(
                            thumbnail,
                            subscription
                        )
                        // this.subscription is the row view's property, not the lambda's
                        // subscription parameter. The cell size computed above is passed in for
                        // every thumbnail.
                        thumbnail.bind(
                            RoundedThumbnail(
                                subscription.newspaper,
                                this.subscription,
                                subtitle,
                                thumbnailCount,
                                spaceCount,
                                this.haveIssues,
                                false,
                                linkedService, NewspaperFilter.FilterMode.All
                            )
                        )
                        linearLayout.addView(thumbnail)

                        // Here thumbnails is the item's list, which shadows the view's pool, so n
                        // publications get n - 1 spacers and none after the last.
                        if (index != thumbnails.size - 1) {
                            val space = spaces.firstOrNull()?.let {
                                spaces.removeAt(0)
                            } ?: Space(context).apply {
                                layoutParams = LinearLayout.LayoutParams(
                                    0,
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    0f
                                )
                                cachedSpaces.add(this)
                            }

                            (space.layoutParams as LinearLayout.LayoutParams).run {
                                // Reused spacers have their width set again, so each gap equals
                                // the current spacing resource.
                                this.width = columnSpacing
                                space.layoutParams = this
                            }
                            linearLayout.addView(space)
                        }
                    }

                    val firstSubscription = thumbnails.firstOrNull()
                    val showTitle = firstSubscription?.showTitle ?: false && !(firstSubscription?.showDate ?: false) && !(firstSubscription?.showDownload ?: false)
                    val controlBarHeight = ThumbnailView.getControlBarHeight(context, showTitle)
                    // The row is as tall as one thumbnail plus its control bar, and that bar
                    // depends on the first publication's flags.
                    linearLayout.layoutParams.height = spaceCount + controlBarHeight
                }

            }
            is HubItemView.Books -> {
                // Cell size is read from resources, but only the adapter and details model are
                // passed to BooksView.
                val itemHeight = holder.view.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_height)
                val itemWidth = holder.view.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width)
                val maxCellSize = Point(itemWidth, itemHeight)
                (holder.view as BooksView).bind(
                    BookAdapter(publicationsViewModel.detailsModel.getDisposables()),
                    viewLifecycleOwner, publicationsViewModel.detailsModel)
            }
            is HubItemView.BannerSection -> (holder.view as BannersView).apply {
                // Nested scrolling is off so the inner list does not claim scroll gestures from
                // the hub list. A new HubBannerAdapter is set on each bind.
                isNestedScrollingEnabled = false
                setAdapter(HubBannerAdapter(item.items))
            }
            is HubItemView.AdBanner -> (holder.view as ViewGroup).apply {
                // A rebound wrapper drops the ad it showed, so one ad shows at a time.
                removeAllViews()
                // A new ad view is built through the factory for each bind of the wrapper.
                addView(advertisementViewBuilder.buildAdView(context, item.adItem))
            }
            is HubItemView.FeaturedContentRow -> {
                // Uses the same view class and saved-state lookup as FeaturedPublications,
                // converting featured content instead of publications.
                val view = holder.view as PublicationsFeaturedView
                val sectionFilter = item.filter
                view.idObject = sectionFilter
                view.haveIssues = item.haveIssues
                view.setNewspapers(item.items.featuredContentToHubItemView(),
                    publicationsViewModel.title ?: "",
                    recyclerStates[sectionFilter],
                    sectionFilter.mode)
            }
            else -> {
                // Other item types have no hub row.
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return HubViewHolder(
            // view types as reported by HubItemView.type
            when (viewType) {
                // Row and header views get a match-parent width so they span the hub list. The
                // others keep whatever layout params their classes set.
                3 -> PublicationsRowView(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                    )
                }
                2 -> PublicationsSectionView(parent.context).apply {
                    itemsRecycler.isNestedScrollingEnabled = false
                }
                6 -> FilterButtonsView(parent.context).apply {
                    isNestedScrollingEnabled = false
                }
                7 -> CategoriesView(parent.context).apply {
                    isNestedScrollingEnabled = false
                }
                13 -> BooksView(parent.context).apply {
                    isNestedScrollingEnabled = false
                }
                18 -> BannersView(parent.context)
                25 -> AdWrapper(parent.context)
                // Two view types share this view class, matching the two bind branches that cast
                // to PublicationsFeaturedView.
                1, 20 -> PublicationsFeaturedView(parent.context).apply { itemsRecycler.isNestedScrollingEnabled = false}
                24 -> FeaturedPublicationsHeaderView(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT)
                }
                else -> PublicationsHeaderView(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                    )
                }
            }
        )
    }

    /**
     * Runs when a holder leaves the screen, before it may be reused for another position.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        holder as HubViewHolder
        when(val view = holder.view) {
            is PublicationsSectionView -> {
                view.idObject?.let {
                    // The state is stored under the section's filter, where the section bind
                    // branch looks for it.
                    recyclerStates[it] = view.recyclerState
                }
                // Cleared so a reused section view does not keep work from the section it showed
                // before.
                view.subscription.clear()
            }
            is PublicationsRowView -> {
                // Clears the row so its views can be used again on the next PublicationsRow bind.
                view.recycleViews()
            }
            is BooksView -> {
                val owner = viewLifecycleOwner
                val detailsModel = publicationsViewModel.detailsModel
                // removeObservers(owner) drops every observer tied to the view lifecycle owner, so
                // a rebound BooksView does not stack observers on the shared details model.
                detailsModel.getModelProvider().removeObservers(owner)
                detailsModel.licenses.removeObservers(owner)
            }
        }

    }

    /**
     * Holds the bare view so that bind and recycle can cast it to the class that
     * onCreateViewHolder chose.
     */
    class HubViewHolder(val view: View): RecyclerView.ViewHolder(view)

    /**
     * Outgoing click events, raised through the listener objects that bind attaches to the hub's
     * child views.
     */
    interface HubItemListener {
        fun onFilterClick(filter: HubItem.NewspaperFilter)
        fun onSectionPublicationClick(category: Category, filter: NewspaperFilter)
        fun onItemClick(key: PublicationKey, view: View)
    }

    companion object {
        /**
         * Used by the base adapter when a list is submitted. Identity here uses full equality, and
         * content sameness uses equalsByIds, which decide which positions are moved or rebound.
         */
        val DIFF_CALLBACK: DiffUtil.ItemCallback<HubItemView<*>> = object : DiffUtil.ItemCallback<HubItemView<*>>() {
            override fun areItemsTheSame(
                oldCellInfo: HubItemView<*>,
                newCellInfo: HubItemView<*>
            ): Boolean {
                return oldCellInfo == newCellInfo
            }

            override fun areContentsTheSame(
                oldCellInfo: HubItemView<*>,
                newCellInfo: HubItemView<*>
            ): Boolean {
                return oldCellInfo.equalsByIds(newCellInfo)
            }
        }
    }
}
