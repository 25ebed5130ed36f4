/*
 * Holds one preferences DataStore delegate, named "flashlight_settings", and exposes three
 * provider methods that turn it into the app's preference repository. The static initializer
 * creates the delegate with no migrations and a scope on the IO dispatcher under a SupervisorJob,
 * so a failed child in that scope does not cancel the scope. provideDataStore reads the delegate
 * with a Context; the storage data source and the repository then each wrap the previous result.
 */
package app.di;

import android.content.Context;

import androidx.datastore.preferences.PreferenceDataStoreDelegateKt;
import kotlin.collections.CollectionsKt;
import kotlin.properties.ReadOnlyProperty;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import app.preferences.PreferenceRepository;
import app.preferences.PreferenceRepositoryImpl;
import app.preferences.PreferenceStorageDataSource;
import app.preferences.PreferenceStorageDataSourceImpl;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.core.DataStore;

/**
 * Builds the preference chain in order: settings store, then storage data source over it, then
 * repository over that.
 */
public final class PreferenceModule {

   // Metadata of the delegated "dataStore" property, passed to the delegate on access.
   static final KProperty<?>[] dataStoreProperties = {Reflection.property1(new PropertyReference1Impl(PreferenceModule.class, "dataStore",
           "getDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 0))};
   public static final PreferenceModule instance = new PreferenceModule();
   /**
    * Assigned last in the static initializer; the constructor never reads it, so creating instance
    * earlier is harmless.
    */
   private static final ReadOnlyProperty<Context, DataStore<Preferences>> dataStoreDelegate;

   private PreferenceModule() {
   }

   private final DataStore<Preferences> getDataStore(Context context) {
      // The delegate creates the DataStore from the Context's application context on its first
      // call, and every later call returns that same store, whatever Context is passed. That gives
      // one store per file for the whole process.
      return dataStoreDelegate.getValue(context, dataStoreProperties[0]);
   }

   public final DataStore<Preferences> provideDataStore(Context context) {
      // Each parameter check passes the parameter's own name, so a failure names the offending
      // argument.
      Intrinsics.checkNotNullParameter(context, "context");
      return getDataStore(context);
   }

   public final PreferenceRepository providePreferenceRepository(PreferenceStorageDataSource preferenceStorageDataSource) {
      Intrinsics.checkNotNullParameter(preferenceStorageDataSource, "preferenceStorageDataSource");
      // Each call makes a new repository, so a caller that wants one shared instance must keep the
      // result.
      return new PreferenceRepositoryImpl(preferenceStorageDataSource);
   }

   public final PreferenceStorageDataSource providePreferenceStorageDataSource(DataStore<Preferences> dataStore) {
      Intrinsics.checkNotNullParameter(dataStore, "dataStore");
      // Each call makes a new data source over the given store; several data sources over one
      // store all read and write the same file.
      return new PreferenceStorageDataSourceImpl(dataStore);
   }

   static {
      // The migrations lambda returns an empty list and no corruption handler is given. The scope
      // is never cancelled here, so the store lives as long as the process.
      dataStoreDelegate = PreferenceDataStoreDelegateKt.preferencesDataStore("flashlight_settings", null,
              context -> CollectionsKt.emptyList(),
              CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(SupervisorKt.SupervisorJob(null))));
   }
}
