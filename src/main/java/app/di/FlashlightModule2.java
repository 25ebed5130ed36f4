package app.di;

import android.content.Context;

import app.datastore.DataStoreDelegates;
import app.delegates.ReadOnlyDelegate;
import app.preferences.PreferenceRepository;
import app.preferences.PreferenceRepositoryImpl;
import app.preferences.PreferenceStorageDataSource;
import app.preferences.PreferenceStorageDataSourceImpl;
import app.reflection.PropertyInfo;
import app.runtime.NullChecks;
import app.runtime.PropertyReference;
import app.runtime.ReflectionFactory;
import app.settings.SettingsData;
import app.storage.Store;

/**
 * Builds the preference chain in order: settings store, then storage data source over it, then
 * repository over that.
 */
public final class FlashlightModule2 {

   // Metadata of the delegated "dataStore" property, passed to the delegate on access.
   static final PropertyInfo[] dataStoreProperties = {ReflectionFactory.property(new PropertyReference(FlashlightModule2.class, "dataStore",
           "getDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 0))};
   public static final FlashlightModule2 instance = new FlashlightModule2();
   /**
    * Assigned last in the static initializer; the constructor never reads it, so creating instance
    * earlier is harmless.
    */
   private static final ReadOnlyDelegate dataStoreDelegate;

   private FlashlightModule2() {
   }

   private final Store<SettingsData> getDataStore2(Context context) {
      // Unchecked cast: the delegate's value is taken to be a Store of SettingsData.
      return (Store) dataStoreDelegate.getValue(context, dataStoreProperties[0]);
   }

   public final Store<SettingsData> provideDataStore(Context context) {
      // Each parameter check passes the parameter's own name, so a failure names the offending
      // argument.
      NullChecks.checkParameter(context, "context");
      return getDataStore2(context);
   }

   public final PreferenceRepository providePreferenceRepository(PreferenceStorageDataSource preferenceStorageDataSource) {
      NullChecks.checkParameter(preferenceStorageDataSource, "preferenceStorageDataSource");
      return new PreferenceRepositoryImpl(preferenceStorageDataSource);
   }

   public final PreferenceStorageDataSource providePreferenceStorageDataSource(Store<SettingsData> dataStore) {
      NullChecks.checkParameter(dataStore, "dataStore");
      return new PreferenceStorageDataSourceImpl(dataStore);
   }

   static {
      dataStoreDelegate = DataStoreDelegates.preferencesDataStore("flashlight_settings", null, null, null, 14, null);
   }
}
