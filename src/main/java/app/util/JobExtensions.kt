/*
 * A cancel that tolerates null: a null, finished or already cancelled job is left alone.
 */
package app.util

import kotlinx.coroutines.Job

/** Cancels the job if it is still active. */
fun Job?.cancelIfActive() {
    if (this?.isActive == true) cancel()
}
