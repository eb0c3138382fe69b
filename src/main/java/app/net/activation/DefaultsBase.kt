package app.net.activation

/**
 * Being sealed, all subclasses must be declared in this package and module.
 */
sealed class DefaultsBase
