/*
 * Success-or-failure result type. Failure is Outcome<Nothing>, so one Failure fits any Outcome<T>,
 * and getOrDefault gives callers a fallback instead of a branch.
 */
package app.domain.outcome

/**
 * Result of a use case or repository call: the value on success, the exception on failure.
 */
sealed class Outcome<out T> {
    data class Success<out T>(val value: T) : Outcome<T>()

    data class Failure(val exception: Exception) : Outcome<Nothing>()
}

/** The Success value, or [default] for a Failure. */
fun <T> Outcome<T>.getOrDefault(default: T): T = if (this is Outcome.Success) value else default
