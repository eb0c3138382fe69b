/*
 * Models the state of a loaded value as empty, pending, succeeded or failed, each with an active
 * flag. map moves a state to another value type. The copy methods switch the state while carrying
 * over the current value and flag.
 */
package app.dialog

sealed class Resource<T>(
    val active: Boolean
) {
    /**
     * The value the state holds: Success always has one, Empty never.
     */
    abstract val value: T?

    class Empty<T> : Resource<T>(false) {
        override val value: T? get() = null
    }

    class Success<T>(
        override val value: T,
        active: Boolean = false
    ) : Resource<T>(active)

    class Pending<T>(
        override val value: T? = null,
        active: Boolean = false
    ) : Resource<T>(active)

    class Failure<T>(
        val message: String,
        val retryable: Boolean,
        override val value: T? = null,
        active: Boolean = false
    ) : Resource<T>(active)

    /**
     * The parameter shadows the property, so the new value replaces the old one in every case but
     * Empty; a null value makes mapping a Success throw a NullPointerException.
     */
    fun <R> map(value: R?): Resource<R> {
        return when (this) {
            is Empty -> Empty()
            is Success -> Success(
                value!!,
                active
            )
            is Pending -> Pending(value, active)
            is Failure -> Failure(
                message,
                retryable,
                value,
                active
            )
        }
    }

    fun valueOrNull(): T? {
        return when (this) {
            is Success -> value
            is Pending -> value
            is Failure -> value
            else -> null
        }
    }

    /**
     * A state is resolved once loading has ended, with a value or with a failure.
     */
    fun isResolved(): Boolean = this is Success || this is Failure

    /**
     * Defaults keep the current value and flag: a Success(5, active = true) becomes a Failure
     * holding 5 and still active.
     */
    fun copyFailure(
        message: String,
        retryable: Boolean,
        value: T? = valueOrNull(),
        active: Boolean = this.active
    ) =
        Failure(
            message,
            retryable,
            value,
            active
        )

    fun copySuccess(
        value: T,
        active: Boolean = this.active
    ) =
        Success<T>(value, active)

    fun copyPending(
        value: T? = valueOrNull(),
        active: Boolean = this.active
    ) =
        Pending<T>(value, active)

}
