/*
 * A feed header that holds only its section type, with no token, view type 1 and an identity-hash
 * id, so ids differ per instance.
 */
package app.feed.item.model

open class SectionHeaderItem(val type: SectionType) : FeedItem {
	override fun getItemId(): Long {
		return hashCode().toLong()
	}

	override fun getViewType(): Int {
		return 1
	}

	public override fun getToken(): String? {
		return null
	}

	enum class SectionType {
		NEWSPAPER, RSS, DOWNLOADED, BOOKMARKS, HEADER, INTERESTS, SEARCH_PUBLICATIONS, SEARCH_INTERESTS, SEARCH_STORIES, SEARCH_BOOKS,
		FOLLOWINGS, STORE, RECENT, SAVED_ARTICLES, RECOMMENDED_INTERESTS, USER_INTERESTS, LOCAL_STORE_INTERESTS, ARTICLES
	}
}
