/*
 * Static factory that wraps a Preferences DataStore into a PreferenceStorageDataSource through
 * PreferenceModule, so callers receive a non-null source or a NullPointerException.
 */
package app.di;

import dagger.internal.Preconditions;
import app.preferences.PreferenceStorageDataSource;
import app.provider.Factory;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.core.DataStore;

public final class PreferenceStorageDataSourceProvider implements Factory {

    /**
     * Wraps the settings store via PreferenceModule.instance; the result passes
     * Preconditions.checkNotNull before return.
     */
    public static PreferenceStorageDataSource providePreferenceStorageDataSource(DataStore<Preferences> dataStore) {
        PreferenceStorageDataSource dataSource = PreferenceModule.instance.providePreferenceStorageDataSource(dataStore);
        return Preconditions.checkNotNull(dataSource);
    }
}
