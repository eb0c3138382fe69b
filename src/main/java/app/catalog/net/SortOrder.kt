/*
 * Sort choices for catalog results: relevance or date.
 */
package app.catalog.net

enum class SortOrder { Relevance, Date }
