/*
 * Static factory returning the kotlinx IO dispatcher held by CoroutineDispatchers, throwing
 * NullPointerException should it be null.
 */
package app.di;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Preconditions;
import app.provider.Factory;

public final class IoDispatcherProvider implements Factory {
   public static CoroutineDispatcher provideIoDispatcher() {
      CoroutineDispatcher dispatcher = CoroutineDispatchers.INSTANCE.getIo();
      return Preconditions.checkNotNull(dispatcher);
   }
}
