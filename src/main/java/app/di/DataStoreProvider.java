package app.di;

import android.content.Context;

import app.inject.Preconditions;
import app.provider.Factory;
import app.settings.SettingsData;
import app.storage.Store;

public final class DataStoreProvider implements Factory {

    /**
     * Forwards to FlashlightModule2.instance; the result passes Preconditions.checkNotNull before
     * return.
     */
    public static Store<SettingsData> provideDataStore(Context context) {
        Store<SettingsData> dataStore = FlashlightModule2.instance.provideDataStore(context);
        return Preconditions.checkNotNull(dataStore);
    }
}
