/*
 * A single-use wrapper and its observer. The observer asks each event for its content, and only
 * the first ask gets it, so a value that LiveData delivers again after a configuration change is
 * ignored.
 */
package app.common

import androidx.lifecycle.Observer

/**
 * Wraps content that is handed out once, so a LiveData event is not handled again after a
 * configuration change.
 */
class Event<out T>(private val content: T) {
    private var hasBeenHandled = false

    /** Returns the content the first time, null afterwards. */
    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) return null
        // The flag is set before the content is returned, so any later call, from this observer or
        // another, gets null.
        hasBeenHandled = true
        return content
    }
}

/** Calls [onEventUnhandledContent] only with content of an [Event] not yet handled. */
class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(event: Event<T>?) {
        event?.getContentIfNotHandled()?.let(onEventUnhandledContent)
    }
}
