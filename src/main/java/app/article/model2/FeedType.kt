/*
 * Names the three feed kinds: an issue, the home feed and a single article.
 */
package app.article.model2

enum class FeedType {
    ISSUE, HOME_FEED, SINGLE_ARTICLE
}
