package app.view

import app.dialog.Resource

/** A load is running (Pending, with or without an earlier value). */
val Resource<*>?.isLoading: Boolean
    get() = this is Resource.Pending

val Resource<*>?.isSuccess: Boolean
    get() = this is Resource.Success

/** Nothing loaded yet (no state or Empty) or the last load failed: a load may be started. */
val Resource<*>?.isEmptyOrFailed: Boolean
    get() = this == null || this is Resource.Empty || this is Resource.Failure

/** A failure that retrying does not mend. */
val Resource<*>?.isTerminalFailure: Boolean
    get() = this is Resource.Failure && !this.retryable
