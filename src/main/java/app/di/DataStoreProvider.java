/*
 * Static factory supplying the Preferences DataStore for a Context from PreferenceModule; callers
 * never get null, since a null from the module raises NullPointerException instead.
 */
package app.di;

import android.content.Context;

import dagger.internal.Preconditions;
import app.provider.Factory;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.core.DataStore;

public final class DataStoreProvider implements Factory {

    /**
     * Forwards to PreferenceModule.instance; the result passes Preconditions.checkNotNull before
     * return.
     */
    public static DataStore<Preferences> provideDataStore(Context context) {
        DataStore<Preferences> dataStore = PreferenceModule.instance.provideDataStore(context);
        return Preconditions.checkNotNull(dataStore);
    }
}
