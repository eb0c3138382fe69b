/*
 * Builds the home feed list. When the hub is enabled, it first adds a fixed block of rows: an
 * optional top ad, a newspaper section header, a data row bound to the shared state, an optional
 * inline ad and a section header model. Paged feed items then come after that block. Otherwise it
 * adds one block per newspaper from that state. Offsets derived from ad counts shift feed-source
 * indexes past the fixed rows and mark where clearItems stops. Each bind runs the parent binding
 * first, then bindSourceHolder, which sets divider visibility on RSS headers.
 */
package app.hub.flow

import android.view.View
import app.ads.AdRequest
import app.ads.Placement
import app.ads.Position
import app.articles.parse.AbstractFeedProvider
import app.articles.webbridge.ArticleHtmlController
import app.bookmarks.collections.HomeFeedAdapter
import app.channel.holder.ArticleViewHolder
import app.channel.holder.SectionHeaderViewHolder
import app.di.AppContainer
import app.feed.banners.PublicationsHomeViewHolder
import app.hub.adapters.BaseNewspaperAdapter
import app.feed.card.PageSelector
import app.feed.item.model.AdFeedItem
import app.feed.item.model.ArticleFeedItem
import app.feed.item.model.DataItem
import app.feed.item.model.IssueItem
import app.feed.item.model.SectionHeaderItem
import app.feed.listeners.IssueListCallbacks
import app.main.tasks.home.feed.view.BaseFeedAdapter
import app.main.tasks.home.feed.model.EmptyFeedModel
import app.main.tasks.home.feed.model.SectionHeaderModel
import app.issue.layout.Article
import app.main.tasks.IssueUtils
import app.settings2.AppSettings
import app.toc.items.ListItem
import app.view.util.AppUtils
import publication.data.PublicationData

class HubBlockAdapter(val fullSpan: Boolean, provider : AbstractFeedProvider, articlePreviewLayoutManager: PageSelector, flowListener: IssueListCallbacks, hubRequested : Boolean)
	: HomeFeedAdapter(provider, IssueUtils.newControllerFor(fullSpan), flowListener, null, articlePreviewLayoutManager,
	ArticleHtmlController.ViewMode.Bookmarks, false, null, EmptyFeedModel()){

	interface OnHeaderClickListener {
		fun onHeaderClick(button: View);
	}

	val state = PublicationData()
	/**
	 * Both the request flag and a feed type other than None are needed, so a build without a news
	 * feed falls back to newspaper blocks.
	 */
	val hubEnabled : Boolean = hubRequested && AppContainer.getInstance().sessionManager.oemBuildParams.newsFeedApi != AppSettings.FeedType.None
	var clickListener : OnHeaderClickListener? = null
	var onHeaderClickListener : app.hub.flow.OnHeaderClickListener? = null
	/**
	 * The row that shows the hub's [state]: it follows the top ads and the section row.
	 */
	val updatedPosition : Int
		get() = topBlockCount
	/**
	 * One section row plus the top ads: with one top ad counted this is 2, which updatedPosition
	 * returns.
	 */
	val topBlockCount : Int = 1 + AppContainer.getInstance().adRepository.countAds(Pair(Placement.HOME, Position.TOP));
	val inlineTypeCount : Int = AppContainer.getInstance().adRepository.countAds(Pair(Placement.HOME, Position.TOP), Pair(Placement.HOME, Position.INLINE))
	/**
	 * Feed-source indexes are shifted by this much. If countAds returns 2, articles start at index
	 * 5.
	 */
	val headerOffset : Int = inlineTypeCount + 3
	/**
	 * Last index clearItems keeps. If countAds returns 1, this is 3, so rows 0 to 3 survive.
	 */
	val inlineHeaderOffset : Int = 2 + inlineTypeCount;
	var cardMode = false

	init {
		(viewHolderFactory as BaseFeedAdapter).listener = BaseFeedAdapter.OnItemClickListener { view: View -> clickListener?.onHeaderClick(view) }
		if (hubEnabled){
			val topAd = AppContainer.getInstance().adRepository.findAd(Placement.HOME, Position.TOP) as AdRequest.BasicAdRequest?;
			if (topAd != null){
				items.add(ListItem(AdFeedItem(topAd)))
			}
			items.add(ListItem(SectionHeaderItem(SectionHeaderItem.SectionType.NEWSPAPER)))
			items.add(ListItem(DataItem(state)))
			val inlineAd = AppContainer.getInstance().adRepository.findAd(Placement.HOME, Position.INLINE) as AdRequest.BasicAdRequest?;
			if (inlineAd != null){
				items.add(ListItem(AdFeedItem(inlineAd)))
			}
			items.add(ListItem(SectionHeaderModel(cardMode)))
			prefetchThreshold = -1
			// The first page is requested only after the fixed rows exist, so loaded items append
			// below them.
			loadNextPage()
		}else{
			addNewspaperBlocks()
		}
	}

	// Removes everything after the fixed hub header rows.
	override fun clearItems() {
		if (hubEnabled){
			var i : Int = items.size - 1;
			// Removal runs from the end backwards, so earlier indexes stay valid while rows are
			// removed; in non-hub mode nothing is cleared.
			val limit = inlineHeaderOffset + 1
			while(i >= limit){
				items.removeAt(i)
				i--
			}
		}
	}

	override fun indexInFeedSource(i: Article?): Int {
		// Adds the fixed header rows to the parent's index so it matches the position in items.
		return headerOffset + super.indexInFeedSource(i);
	}

	override fun onViewRecycled(holder: ArticleViewHolder<*>) {
		super.onViewRecycled(holder);
		// Drops the inner list's items and stores its scroll state on the holder, ready for a
		// later rebind.
		if (holder is PublicationsHomeViewHolder){
			(holder.getPublicationsView().itemsRecycler.adapter as? BaseNewspaperAdapter)?.setItems(null)
			holder.savedState = holder.getPublicationsView().recyclerState
		}
	}

	override fun onBindViewHolder(holder: ArticleViewHolder<*>, position: Int) {
		super.onBindViewHolder(holder, position)
		// Runs after the parent bind, so the divider choice made here is the one that remains.
		bindSourceHolder(position, holder)
	}

	override fun setSpans(result: List<ListItem>): List<ListItem> {
		if (fullSpan){
			// In full-span mode every row gets view type 1 and the parent's span logic is skipped.
			result.forEach { it.setViewType(1) }
			return result;
		}
		return super.setSpans(result);
	}

	fun addNewspaperBlocks(){
		state.newspapers.forEach { item ->
			val pid = item.newspaper.cid;
			val issues = state.latestIssues.get(pid);
			// Newspapers without latest issues add no rows; each one with issues gets its own ads,
			// header and data row.
			if (issues != null){
				val topAd = AppContainer.getInstance().adRepository.findAd(Placement.HOME, Position.TOP) as AdRequest.BasicAdRequest?;
				if (topAd != null){
					items.add(ListItem(AdFeedItem(topAd)))
				}
				val issueItem = IssueItem(SectionHeaderItem.SectionType.NEWSPAPER, item.newspaper.title ?: "", pid, item.newspaper.latestIssueDate, false)
				items.add(ListItem(issueItem))
				// Each block's state reuses the shared thumbnailUrl but carries only that
				// newspaper's issues.
				val itemState = PublicationData(false, state.thumbnailUrl, AppUtils.defaultFilter(), listOf<Any>(), issues, null, 32)
				items.add(ListItem(DataItem(itemState)))
				val inlineAd = AppContainer.getInstance().adRepository.findAd(Placement.HOME, Position.INLINE) as AdRequest.BasicAdRequest?;
				if (inlineAd != null){
					items.add(ListItem(AdFeedItem(inlineAd)))
				}
			}
		}
	}

	// Rebinds the holder shown at the position.
	fun updateItem(position : Int, holder : ArticleViewHolder<*>){
		onBindViewHolder(holder, position)
	}

	fun bindSourceHolder(position : Int, holder : ArticleViewHolder<*>){
		val next = items[position]
		// In full-span mode select is null, so divider visibility is left as the parent bound it.
		val select = if (!fullSpan)  next.item as? SectionHeaderItem else null
		if (holder is SectionHeaderViewHolder && select?.type == SectionHeaderItem.SectionType.RSS){
			// A header in the last row has no follower, so the divider stays hidden.
			val next2 = if (position + 1 < items.size)  items[position + 1].item else null;
			val next3 = next2 as? ArticleFeedItem;
			// The divider shows only when an article without a cover page follows the RSS header.
			val showDivider = next3 != null && next3.article.coverPage == null;
			holder.setDividerVisible(showDivider)
		}
	}
}
