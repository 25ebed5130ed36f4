/*
 * Builds the app's object graph once, in the constructor: a flashlight repository over the camera
 * manager, a consent source over the consent information and connectivity manager, a preference
 * repository over a DataStore, and the device value. It then fills a map from view-model class
 * name to a provider that builds that view model with fresh use cases over those shared
 * repositories. The hilt runtime walks a chain to reach the map: the retained builder gives a
 * Retained, which builds an ActivityPart, which builds FragmentParts. Activities and fragments
 * both get their factory from internalFactoryFactory, whose ViewModelPart hands back the same map.
 */
package app.di;

import android.app.Activity;
import android.app.Application;
import android.hardware.camera2.CameraManager;
import android.net.ConnectivityManager;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.ads.consent.ConsentInformation;
import com.zenvorix.flashlight.presentation.AppActivity;
import com.zenvorix.flashlight.presentation.AppActivityInjector;
import com.zenvorix.flashlight.presentation.LaunchViewModel;
import com.zenvorix.flashlight.presentation.LaunchViewModelKeyProvider;
import com.zenvorix.flashlight.presentation.flashlight.FlashlightFragment;
import com.zenvorix.flashlight.presentation.flashlight.FlashlightFragmentInjector;
import com.zenvorix.flashlight.presentation.flashlight.FlashlightViewModel;
import com.zenvorix.flashlight.presentation.flashlight.FlashlightViewModelKeyProvider;
import com.zenvorix.flashlight.presentation.settings.PreferenceFragmentInjector;
import com.zenvorix.flashlight.presentation.settings.SettingsFragment;
import com.zenvorix.flashlight.presentation.settings.SettingsFragmentInjector;
import com.zenvorix.flashlight.presentation.settings.SettingsViewModel;
import com.zenvorix.flashlight.presentation.settings.SettingsViewModelKeyProvider;
import com.zenvorix.flashlight.presentation.settings.ThemeSettingsFragment;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import ads.ObservePermissionToLoadAdUseCase;
import app.consent.ConsentSource;
import app.domain.ads.ClearAdsUseCase;
import app.domain.ads.GetIsNeedShowAdsSettingsUseCase;
import app.domain.ads.InitAdUseCase;
import app.domain.ads.ObserveAdCommandsUseCase;
import app.domain.ads.RestartAdUseCase;
import app.domain.ads.UpdateAdsSettingsUseCase;
import app.domain.ads.UpdateConsentUseCase;
import app.domain.theme.GetAvailableThemesUseCase;
import app.domain.theme.ObserveCurrentThemeUseCase;
import app.domain.theme.SetThemeUseCase;
import app.flashlight.FlashlightRepository;
import app.identity.LazyContextValue;
import app.identity.ValueProvider;
import app.preferences.PreferenceRepository;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The application component, written by hand: the application-scoped dependencies, made once
 * through the providers, and the activity-retained, activity, fragment and view-model parts that
 * the hilt-android runtime reaches through its entry points.
 */
public final class AppComponent implements GeneratedComponent,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint {

    /**
     * Kept only to pass to the view-model factory, which the hilt runtime builds per activity or
     * fragment.
     */
    private final Application application;

    /**
     * These repository fields are public so that code outside the graph, such as
     * SetThemeUseCase.init and the tests, uses the very instances the view models get.
     */
    public final FlashlightRepository flashlightRepository;

    public final ConsentSource consentSource;

    public final PreferenceRepository preferenceRepository;

    /** The device value behind the consent rule, read once. */
    public final ValueProvider deviceValue;

    /**
     * Preference reads and writes and the torch toggle run on this dispatcher.
     */
    private final CoroutineDispatcher io = IoDispatcherProvider.provideIoDispatcher();

    /** Consent state is kept unsynchronized, and the torch callback needs the main Looper. */
    private final CoroutineDispatcher main = MainDispatcherProvider.provideMainDispatcher();

    /**
     * Only the theme list runs here; it builds a fixed list and touches no storage.
     */
    private final CoroutineDispatcher computation = DefaultDispatcherProvider.provideDefaultDispatcher();

    /** View-model providers by class name; their keys are the view models the runtime builds. */
    private final Map<String, Provider<ViewModel>> viewModels = new HashMap<>();

    /**
     * Runs once per component, and BaseApplication's component manager makes the component once,
     * so every object built here is a single shared instance for the whole app.
     */
    public AppComponent(Application application) {
        this.application = application;
        // Three independent chains, each built bottom up because every provider takes the previous
        // result; the order between the chains does not matter.
        CameraManager cameraManager = CameraManagerProvider.provideCameraManager(application);
        flashlightRepository = CameraControllerProvider.provideCameraController(
                CameraSourceProvider.provideCameraSource(cameraManager));
        ConnectivityManager connectivityManager = ConnectivityManagerProvider.provideConnectivityManager(application);
        ConsentInformation consentInformation = ConsentInformationProvider.provideConsentInformation(application);
        consentSource = ConsentStatusProvider.provideAdConsent(consentInformation, connectivityManager);
        DataStore<Preferences> dataStore = DataStoreProvider.provideDataStore(application);
        preferenceRepository = PreferenceRepositoryProvider.providePreferenceRepository(
                PreferenceStorageDataSourceProvider.providePreferenceStorageDataSource(dataStore));
        deviceValue = new LazyContextValue(application);

        // Each provider call builds a fresh view model with fresh use cases, while the
        // repositories and dispatchers inside them are the shared ones above. The runtime calls a
        // provider only when the ViewModelStore has no instance yet, so a view model survives
        // configuration changes.
        viewModels.put(LaunchViewModelKeyProvider.getClassName(), () -> new LaunchViewModel(
                new ObserveCurrentThemeUseCase(preferenceRepository, io),
                new InitAdUseCase(consentSource, main),
                new RestartAdUseCase(consentSource, main),
                new UpdateConsentUseCase(consentSource, main),
                new ObserveAdCommandsUseCase(consentSource, main),
                new UpdateAdsSettingsUseCase(consentSource, main)));
        // Toggling runs on io, while the state flow and the callback registration and removal run
        // on main.
        viewModels.put(FlashlightViewModelKeyProvider.getClassName(), () -> new FlashlightViewModel(
                new ObservePermissionToLoadAdUseCase(consentSource, main),
                new usecases.ObserveFlashlightStateUseCase(flashlightRepository, main),
                new usecases.ToggleFlashlightUseCase(flashlightRepository, io),
                new usecases.SubscribeTorchCallBackUseCase(flashlightRepository, main),
                new usecases.UnsubscribeTorchCallBackUseCase(flashlightRepository, main)));
        // This gets its own ObservePermissionToLoadAdUseCase over the same consent source as the
        // flashlight view model, so both screens see one permission state.
        viewModels.put(SettingsViewModelKeyProvider.getClassName(), () -> new SettingsViewModel(
                new SetThemeUseCase(preferenceRepository, io),
                new GetAvailableThemesUseCase(computation),
                new ObserveCurrentThemeUseCase(preferenceRepository, io),
                new GetIsNeedShowAdsSettingsUseCase(consentSource, main),
                new ClearAdsUseCase(consentSource, main),
                new ObservePermissionToLoadAdUseCase(consentSource, main)));
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        // Retained::new serves as the builder's build method, so each build yields a fresh
        // Retained with its own lifecycle.
        return Retained::new;
    }

    private DefaultViewModelFactories.InternalFactoryFactory internalFactoryFactory() {
        // keySet is a live view of the map, which the constructor has filled completely before any
        // factory can be asked for. A view model whose class name is not in it falls through to
        // the default factory.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(application, viewModels.keySet(),
                new ViewModelComponentBuilder() {
                    @Override
                    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
                        // The handle is not stored; none of the view-model constructors above
                        // takes one.
                        return this;
                    }

                    @Override
                    public ViewModelComponent build() {
                        // A new part per view model, but every part returns the same shared map.
                        return new ViewModelPart();
                    }
                });
    }

    private final class Retained implements ActivityRetainedComponent, GeneratedComponent,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
            ActivityComponentManager.ActivityComponentBuilderEntryPoint {
        /**
         * One lifecycle per retained scope; the runtime uses it to signal when that scope is
         * cleared.
         */
        private final ActivityRetainedLifecycle lifecycle = ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return lifecycle;
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            return new ActivityComponentBuilder() {
                @Override
                public ActivityComponentBuilder activity(Activity activity) {
                    // The activity is not kept: ActivityPart holds nothing per activity beyond
                    // access to the shared graph.
                    return this;
                }

                @Override
                public ActivityComponent build() {
                    return new ActivityPart();
                }
            };
        }
    }

    private final class ActivityPart implements ActivityComponent, GeneratedComponent, AppActivityInjector,
            DefaultViewModelFactories.ActivityEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint {
        @Override
        public void injectActivity(AppActivity activity) {
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Activities and fragments get identical factory wiring, so a view model keyed in the
            // map resolves the same way from either host.
            return internalFactoryFactory();
        }

        @Override
        public FragmentComponentBuilder fragmentComponentBuilder() {
            return new FragmentComponentBuilder() {
                @Override
                public FragmentComponentBuilder fragment(Fragment fragment) {
                    return this;
                }

                @Override
                public FragmentComponent build() {
                    return new FragmentPart();
                }
            };
        }
    }

    private final class FragmentPart implements FragmentComponent, GeneratedComponent, FlashlightFragmentInjector,
            SettingsFragmentInjector, PreferenceFragmentInjector, DefaultViewModelFactories.FragmentEntryPoint {
        @Override
        public void injectFragment(FlashlightFragment fragment) {
        }

        @Override
        public void injectFragment(SettingsFragment fragment) {
        }

        @Override
        public void injectPreferenceFragment(ThemeSettingsFragment fragment) {
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            return internalFactoryFactory();
        }
    }

    private final class ViewModelPart implements ViewModelComponent, GeneratedComponent,
            HiltViewModelFactory.ViewModelFactoriesEntryPoint {
        @Override
        public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
            // The component's own map is returned, the same instance for every part.
            return viewModels;
        }
    }
}
