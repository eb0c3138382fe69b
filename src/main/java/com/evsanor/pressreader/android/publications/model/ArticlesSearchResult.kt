/*
 * Holds article search hits, which may be null, along with the offset they start at and the query.
 */
package com.evsanor.pressreader.android.publications.model

import app.feed.item.model.FeedItem

data class ArticlesSearchResult(val items: List<FeedItem>?,
                                val startOffset: Int,
                                val query: String)
