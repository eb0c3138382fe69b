/*
 * Shows one home-feed section as a category list on top of FlowBlockListView, taking its
 * CategoriesFeed from the activity-scoped FeedState cache or creating one there, keyed by section
 * id. The init blocks run in declaration order: they pick the data provider, find the header
 * views, set up the collapsing app bar and tint, and then attach a HomeFeedAdapter to the recycler
 * view. Scrolling stores the first visible article in FeedState, and the adapter's callback
 * scrolls back to that article later. isCollapsed is written by the app bar offset listener and
 * read when the menu is built. Tapping the home icon drops both cached entries for the section.
 */
package com.evsanor.pressreader.android.reading.nativeflow.flows

import android.annotation.SuppressLint
import android.app.Activity
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.core.Service
import app.di.AppContainer
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection

import app.articles.webbridge.ArticleHtmlController
import app.feed.card.PageSelector
import app.bookmarks.collections.HomeFeedAdapter
import app.channel.holder.HomefeedSectionViewHolder
import app.state.StateHolder
import app.feed.listeners.CategoryInterestClickListener
import app.feed.listeners.IssueListCallbacks
import app.articles.parse.CategoriesFeed
import app.feed.state.FeedState
import app.ui.menu.MenuItem2
import app.view.util.AppUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import kotlin.math.abs

@SuppressLint("ViewConstructor")
class CategoryView(
    val smartFlowView: NativeSmartFlow,
    listener: IssueListCallbacks,
    pdf: app.pageslider.filter.ImageLoader?,
    articlePreviewLayoutManager: PageSelector,
    val service: Service,
    val section: HomeFeedSection,
    val category: String
) : FlowBlockListView(smartFlowView, ArticleHtmlController.ViewMode.Category, listener, pdf, articlePreviewLayoutManager) {

    companion object {
        /**
         * Used as the pixel offset in scrollToPositionWithOffset, so the restored article lines up
         * with the top of the list.
         */
        const val DEFAULT_INDEX = 0
    }

    /**
     * Consumer of the follow-availability state; the follow button's click listener reaches the
     * view through it.
     */
    abstract class SectionConsumer(@JvmField val categoryView: CategoryView) : Consumer<Boolean>

    /**
     * True only when the offset listener computes an offset of exactly 0, meaning the app bar is
     * fully collapsed.
     */
    private var isCollapsed: Boolean = false
    /**
     * Shared by every view in the same AppCompatActivity; the !! throws if the context does not
     * resolve to one.
     */
    private val viewModel: FeedState = ViewModelProvider(app.nav.Navigator.findActivity<AppCompatActivity>(context)!!).get(FeedState::class.java)

    /**
     * A cached feed is reused, with its pageOffset set to 0 and loaded set to false so it starts
     * from the first page again. Otherwise a new feed is created and stored under section.id for
     * later views.
     */
    @JvmField val dataProvider: CategoriesFeed =
        if (viewModel.feedSections[section.id] != null) {
            (viewModel.feedSections[section.id] as CategoriesFeed).also {
                it.pageOffset = 0
                it.loaded = false
            }
        } else {
            CategoriesFeed(service, section, category).also {
                viewModel.feedSections.put(section.id, it)
            }
        }

    /**
     * Runs after dataProvider is set and before the view lookups below, because Kotlin runs
     * property initializers and init blocks in source order.
     */
    init {
        hideTitle()
    }

    private val icon: ImageView = findViewById(R.id.iv_icon)
    private val searchIcon: ImageView = findViewById(R.id.search)
    private val titleView: TextView = findViewById(R.id.tv_title)
    private val titleHolder: LinearLayout = findViewById(R.id.title_holder)
    private val subtitleView: TextView = findViewById(R.id.tv_subtitle)
    private val headerHolder: View = findViewById(R.id.category_header_holder)


    init {

        // The search icon follows AppUtils.isSearchEnabled, but searchView is hidden in both
        // cases.
        val shouldHideSearch = !AppUtils.isSearchEnabled()

        if (shouldHideSearch) {
            searchIcon.visibility = View.GONE
        } else {
            searchIcon.visibility = View.VISIBLE
        }
        searchView.visibility = View.GONE
        val articleFlowAppBar: AppBarLayout = findViewById(R.id.article_flow_appbar)
        val numberShowImagePlugin: CollapsingToolbarLayout =
            findViewById(R.id.article_flow_collapsing_toolbar_layout)
        // This cast only succeeds while the collapsing toolbar is a direct child of an
        // AppBarLayout.
        val toolbarLayoutParams = numberShowImagePlugin.layoutParams as AppBarLayout.LayoutParams
        val followButton = findViewById<Button>(R.id.follow_button)
        val extender: View = findViewById<View>(R.id.toolbar_extender)

        extender.visibility = View.GONE

        // The follow button is only offered for feeds that have a section id.
        if (dataProvider.hasSectionId()) {
            // The follow button is hidden here; it is shown with its label and click handler once
            // followAvailable reports true.
            followButton.visibility = View.VISIBLE
            followButton.visibility = View.GONE

            // The subscription is added to disposables so its lifetime is tied to that
            // container.
            disposables.add(
                StateHolder.instance.booleanSubject
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SectionConsumer(this@CategoryView) {
                        // Only true changes anything. A later false leaves the button in whatever
                        // state it is already in.
                        override fun accept(canFollow: Boolean) {
                            if (canFollow) {
                                followButton.visibility = View.VISIBLE
                                followButton.text = resources.getString(R.string.follow)
                                followButton.setOnClickListener(
                                    CategoryInterestClickListener(this, false)
                                )
                            }
                        }
                    })
            )
        }

        setToolbarText(null, null)
        // The header scrolls away until it reaches its minimum height, and a partial scroll snaps
        // to either fully expanded or fully collapsed.
        toolbarLayoutParams.scrollFlags =
            AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                    AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
        menuIcon.visibility = View.VISIBLE

        headerHolder.visibility = View.VISIBLE
        // Waits for the first layout so that height and on-screen rects are real. The listener
        // then removes itself, so the offset listener is added only once.
        titleHolder.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                titleHolder.pivotX = 0f
                titleHolder.pivotY = titleHolder.height / 2f
                // Gap between the home icon's right edge and the title's left edge, e.g. 200 - 120
                // = 80 px.
                val maxTL =
                    AppUtils.getVisibleRect(titleHolder, app.nav.Navigator.findActivity<Activity>(context)!!).left - AppUtils.getVisibleRect(
                        homeIcon,
                        app.nav.Navigator.findActivity<Activity>(context)!!
                    ).right
                // Fades the icon and shrinks the title towards the home icon as the app bar collapses
                articleFlowAppBar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                        // 1 when fully expanded (verticalOffset 0) and 0 when fully collapsed;
                        // e.g. range 300 and verticalOffset -150 give 0.5.
                        val offset = 1 - abs(verticalOffset / articleFlowAppBar.totalScrollRange.toFloat())
                        // Goes linearly from 1.0 down to 0.6; an offset of 0.5 gives 0.8.
                        val scale = 0.6f + (1 - 0.6f) * offset
                        // Equals maxTL * (1 - offset); e.g. 80 * 0.5 = 40, so the title slides 40
                        // px left. With pivotX at 0 its left edge meets the home icon at full
                        // collapse.
                        val paddingWithSmallIcon = -maxTL * offset + maxTL

                        isCollapsed = offset == 0f
                        appBarLayout.findViewById<View>(R.id.iv_icon).also {
                            it.alpha = offset
                            it.scaleX = offset
                            it.scaleY = offset
                        }

                        // The header follow button fades out along with the icon. The menu item
                        // added in getMenuNavItems appears once the bar is collapsed.
                        followButton.alpha = offset

                        titleHolder.also {
                            it.translationX = -paddingWithSmallIcon
                            it.scaleX = scale
                            it.scaleY = scale
                        }
                    }
                })
                titleHolder.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        // One TypedValue is reused, and its data is read as a color after each resolve.
        val typedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.feedCardBackground, typedValue, true)
        articleFlowAppBar.setBackgroundColor(typedValue.data)

        context.theme.resolveAttribute(R.attr.navigationIconColor, typedValue, true)
        homeIcon.drawable.setTint(typedValue.data)
        menuIcon.drawable.setTint(typedValue.data)
        searchIcon.drawable.setTint(typedValue.data)


        val icIcon = HomefeedSectionViewHolder.SectionAppearance.getSectionIcon(section.type, section.name)
        // The section icon is only shown for feeds without a section id.
        if (icIcon != null && !dataProvider.hasSectionId()) {
            icon.setImageResource(icIcon)
            icon.visibility = View.VISIBLE
            icon.drawable.setTint(HomefeedSectionViewHolder.SectionAppearance.getSectionColor(section.name, context))
        } else {
            icon.visibility = View.GONE
        }

        titleView.text = section.title

        // The subtitle shows the feed's country, and is hidden when there is none.
        if (dataProvider.country != null) {
            subtitleView.visibility = View.VISIBLE
            subtitleView.text = dataProvider.country
        } else {
            subtitleView.visibility = View.GONE
        }

        // Clearing both scrims stops the collapsing toolbar from drawing a color overlay as it
        // collapses.
        numberShowImagePlugin.setContentScrim(null)
        numberShowImagePlugin.statusBarScrim = null

        flowAdapter =
            HomeFeedAdapter(dataProvider, articleListener, viewFactory, flowNavigator, mode, true,
                object : Runnable {
                    // The list counts as empty only if every item has view type 12 or 6; the loop
                    // stops at the first other type. An adapter with no items also counts as
                    // empty. The list then scrolls back to the article saved for this section.
                    override fun run() {
                        var isEmptyList = true
                        for (i in 0 until flowAdapter.itemCount) {
                            val itemViewType = flowAdapter.getItemViewType(i)
                            isEmptyList =
                                isEmptyList && (itemViewType == 12 || itemViewType == 6)
                            if (!isEmptyList) break
                        }

                        (recyclerView.layoutManager as LinearLayoutManager?)!!.scrollToPositionWithOffset(
                            flowAdapter.indexOfArticle(viewModel.feedItems[section.id]),
                            DEFAULT_INDEX
                        )

                        val emptyDataPlaceholder: TextView =
                            findViewById(R.id.empty_data_placeholder)

                        // Section-id feeds and other feeds get different empty-state texts.
                        emptyDataPlaceholder.setText(
                            if (dataProvider.hasSectionId())
                                R.string.couldnt_find_any_stories
                            else
                                R.string.newsfeed_recommended_card_halfempty
                        )
                        emptyDataPlaceholder.visibility =
                            if (isEmptyList) View.VISIBLE else View.GONE
                        recyclerView.visibility =
                            if (isEmptyList) View.GONE else View.VISIBLE

                    }
                })
        recyclerView.adapter = flowAdapter

        // The layout manager is read once here. If it is null, the first position falls back to 0.
        val linearLayoutManager: LinearLayoutManager? = recyclerView.layoutManager as LinearLayoutManager?
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val first = linearLayoutManager?.findFirstVisibleItemPosition() ?: 0
                // NO_POSITION means no item is visible, so nothing is saved.
                if (first != RecyclerView.NO_POSITION) {
                    // Saved so that the adapter callback can restore this article when the view is
                    // built again.
                    val article = flowAdapter.getArticle(first)
                    if (article != null) {
                        viewModel.feedItems.put(section.id, article)
                    }

                }
            }
        })

    }

    /**
     * The follow item is added only when the app bar is collapsed (the header button has faded
     * out) and the feed has a non-null sectionId. Clicking it only dismisses the popup.
     */
    override fun getMenuNavItems(): ArrayList<MenuItem2> {
        val menuNavItems: ArrayList<MenuItem2> = super.getMenuNavItems()
        if (isCollapsed && dataProvider.hasSectionId() && dataProvider.sectionId != null) {
            val featureFollowTitle = resources.getString(R.string.follow)
            menuNavItems.add(
                MenuItem2(0, R.drawable.ic_follow_boxed, featureFollowTitle, null,
                    object : MenuItem2.ItemClickListener {
                        override fun onItemClick(view: View?, menuItem: MenuItem2, i: Int) {
                            popupDialog.dismiss()
                        }
                    }))
        }
        return menuNavItems
    }

    /**
     * The second setOnClickListener replaces the first. The wrapper calls the given listener, then
     * removes the cached feed and scroll position, so the next CategoryView for this section
     * creates a new CategoriesFeed.
     */
    override fun setHomeIcon(resId: Int, searchOverlapsIcon: Boolean, isBack: Boolean, listener: View.OnClickListener?) {
        this.backEnabled = isBack
        homeIcon.setImageResource(resId)
        homeIcon.setOnClickListener(listener)
        homeIcon.setOnClickListener {
            listener?.onClick(it)
            viewModel.feedSections.remove(section.id)
            viewModel.feedItems.remove(section.id)
        }
    }

}
