package app.di;

import dagger.internal.Preconditions;
import app.preferences.PreferenceRepository;
import app.preferences.PreferenceStorageDataSource;
import app.provider.Factory;

public final class PreferenceRepositoryProvider implements Factory {
    /**
     * Wraps the storage data source via PreferenceModule.instance; the result passes
     * Preconditions.checkNotNull before return.
     */
    public static PreferenceRepository providePreferenceRepository(PreferenceStorageDataSource preferenceStorageDataSource) {
        PreferenceRepository repository = PreferenceModule.instance.providePreferenceRepository(preferenceStorageDataSource);
        return Preconditions.checkNotNull(repository);
    }
}
