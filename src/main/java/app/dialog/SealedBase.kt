package app.dialog

/**
 * Being sealed, its subclasses must be declared in the same package and module.
 */
sealed class SealedBase
