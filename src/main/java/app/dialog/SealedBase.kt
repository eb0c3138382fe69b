package app.dialog

/**
 * Base of the result cases (SuccessResult, ErrorResult, EmptyResult); abstract rather than sealed,
 * because its subclasses are Java classes.
 */
abstract class SealedBase
