package app.di;

import app.inject.Preconditions;
import app.preferences.PreferenceStorageDataSource;
import app.provider.Factory;
import app.settings.SettingsData;
import app.storage.Store;

public final class PreferenceStorageDataSourceProvider implements Factory {

    /**
     * Wraps the settings store via FlashlightModule2.instance; the result passes
     * Preconditions.checkNotNull before return.
     */
    public static PreferenceStorageDataSource providePreferenceStorageDataSource(Store<SettingsData> dataStore) {
        PreferenceStorageDataSource dataSource = FlashlightModule2.instance.providePreferenceStorageDataSource(dataStore);
        return Preconditions.checkNotNull(dataSource);
    }
}
