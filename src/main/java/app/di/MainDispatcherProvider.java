/*
 * Static factory returning the immediate main-thread dispatcher from CoroutineDispatchers, passed
 * through Preconditions.checkNotNull before being handed out.
 */
package app.di;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Preconditions;
import app.provider.Factory;

public final class MainDispatcherProvider implements Factory {
    public static CoroutineDispatcher provideMainDispatcher() {
        CoroutineDispatcher dispatcher = CoroutineDispatchers.INSTANCE.getMainImmediate();
        return Preconditions.checkNotNull(dispatcher);
    }
}
