package app.feed.state

import app.articles.parse.FeedProvider2
import app.issue.layout.Article
import androidx.lifecycle.ViewModel

class FeedState : ViewModel() {
    /**
     * LinkedHashMap keeps insertion order, so iterating these maps follows the order entries were
     * added.
     */
    var feedSections: MutableMap<String, FeedProvider2> = LinkedHashMap<String, FeedProvider2>()
    var feedItems: MutableMap<String, Article> = LinkedHashMap<String, Article>()
}
