package app.article.events

/**
 * Sealed, so all of its subclasses must be declared in the same module and package.
 */
sealed class SealedResult
