/*
 * Static factory returning the kotlinx default dispatcher from the CoroutineDispatchers singleton,
 * checked non-null by Preconditions.checkNotNull.
 */
package app.di;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Preconditions;
import app.provider.Factory;

public final class DefaultDispatcherProvider implements Factory {
    public static CoroutineDispatcher provideDefaultDispatcher() {
        CoroutineDispatcher dispatcher = CoroutineDispatchers.INSTANCE.getDefault();
        return Preconditions.checkNotNull(dispatcher);
    }
}
