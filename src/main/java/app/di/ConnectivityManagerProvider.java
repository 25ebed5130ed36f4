/*
 * Static factory that fetches a ConnectivityManager for a Context from ConsentModule, guaranteeing
 * a non-null result or throwing NullPointerException via Preconditions.checkNotNull.
 */
package app.di;

import android.content.Context;
import android.net.ConnectivityManager;

import dagger.internal.Preconditions;
import app.provider.Factory;

public final class ConnectivityManagerProvider implements Factory {
    public static ConnectivityManager provideConnectivityManager(Context context) {
        ConnectivityManager connectivityManager = ConsentModule.INSTANCE.provideConnectivityManager(context);
        return Preconditions.checkNotNull(connectivityManager);
    }
}
