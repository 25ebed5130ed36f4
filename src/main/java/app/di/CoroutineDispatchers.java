/*
 * Singleton, built once in the static initializer, handing out the kotlinx default, IO and
 * immediate main dispatchers.
 */
package app.di;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class CoroutineDispatchers {
    public static final CoroutineDispatchers INSTANCE;

    public final CoroutineDispatcher getDefault() {
        return Dispatchers.getDefault();
    }

    public final CoroutineDispatcher getIo() {
        return Dispatchers.getIO();
    }

    public final CoroutineDispatcher getMainImmediate() {
        // The immediate variant runs work without re-dispatch when already on the main thread.
        return Dispatchers.getMain().getImmediate();
    }

    private CoroutineDispatchers() {
    }

    static {
        INSTANCE = new CoroutineDispatchers();
    }
}
