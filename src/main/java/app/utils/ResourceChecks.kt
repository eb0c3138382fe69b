package app.utils

import app.dialog.Resource

/** A load is running (Pending, with or without an earlier value). */
fun Resource<*>?.isLoading(): Boolean = this is Resource.Pending

/** The last load failed. */
fun Resource<*>?.isFailure(): Boolean = this is Resource.Failure

/**
 * A load has finished, with a value or with a failure; nothing loaded yet (no state or Empty) and
 * a running load are not complete.
 */
fun Resource<*>?.isComplete(): Boolean = this is Resource.Success || this is Resource.Failure
