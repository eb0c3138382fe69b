package app.article.events

/**
 * Base of the article-change reasons; its subclasses are Java classes in this package, which pass
 * null to the constructor.
 */
abstract class SealedResult(@Suppress("UNUSED_PARAMETER") marker: Any?)
