package app.net.activation

/**
 * Abstract rather than sealed: its subclasses DqSuccess and DqError are Java classes.
 */
abstract class DefaultsBase
