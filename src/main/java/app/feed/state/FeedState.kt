/*
 * Holds feed providers and articles in a ViewModel, each in a string-keyed map that keeps
 * insertion order.
 */
package app.feed.state

import app.articles.parse.AbstractFeedProvider
import app.issue.layout.Article
import androidx.lifecycle.ViewModel

class FeedState : ViewModel() {
    var feedSections: MutableMap<String, AbstractFeedProvider> = LinkedHashMap<String, AbstractFeedProvider>()
    var feedItems: MutableMap<String, Article> = LinkedHashMap<String, Article>()
}
