/*
 * Single activity that hosts the navigation graph and ties the LaunchViewModel's events to ad
 * consent and ad initialization. onCreate applies the current theme before inflating the layout,
 * then subscribes to three streams. An init-ad event loads a consent form, shows it, and sends the
 * user's choice back to the view model. A restart-ad event initializes MobileAds and reports
 * onAdsInited. Theme changes reapply the theme through ThemeHelper. When the activity is recreated
 * from saved state, it asks the view model to restart ads.
 */
package com.zenvorix.flashlight.presentation;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelLazy;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.navigation.Navigation;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.zenvorix.flashlight.R;

import com.google.android.gms.ads.MobileAds;

import java.net.MalformedURLException;
import java.net.URL;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import app.theme.AppTheme;

import app.common.EventObserver;

import app.theme.ThemeHelper;

import com.google.android.gms.ads.initialization.InitializationStatus;

public final class AppActivity extends BaseHiltActivity {

    /**
     * Creates the view model on the first obtainViewModel call, using the store and factory
     * supplied by the two provider objects. Later calls return the same instance.
     */
    private final Lazy<LaunchViewModel> viewModelLazy = new ViewModelLazy<>(
            Reflection.getOrCreateKotlinClass(LaunchViewModel.class),
            new AppActivityViewModelStoreProvider(this),
            new AppActivityViewModelFactoryProvider(this)
    );

    /**
     * Set by showConsentForm before load runs, because onConsentFormLoaded reads this field to
     * show the form.
     */
    private ConsentForm consentForm;

    public AppActivity() {
        // Runs in the constructor, so the vector setting is in effect before any layout is
        // inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Wrapped in an EventObserver. Each init-ad event it receives starts the consent flow.
     */
    private final class InitAdEventsHandler extends Lambda<Unit> implements Function1<Unit, Unit> {

        InitAdEventsHandler() {
            super(1);
        }

        public final void handle(Unit unit) {
            Intrinsics.checkNotNullParameter(unit, "it");
            AppActivity.this.showConsentForm();
        }

        @Override
        public Unit invoke(Unit unit) {
            handle(unit);
            return Unit.INSTANCE;
        }
    }

    private final class RestartAdEventsHandler extends Lambda<Unit> implements Function1<Unit, Unit> {

        RestartAdEventsHandler() {
            super(1);
        }

        public final void handle(Unit unit) {
            Intrinsics.checkNotNullParameter(unit, "it");
            final AppActivity appActivity = AppActivity.this;
            // The callback runs once MobileAds finishes initializing. It ignores the status and
            // only tells the view model that ads are ready.
            MobileAds.initialize(appActivity, status -> notifyAdsInited(appActivity, status));
        }
        @Override
        public Unit invoke(Unit unit) {
            handle(unit);
            return Unit.INSTANCE;
        }

        private void notifyAdsInited(AppActivity appActivity, InitializationStatus status) {
            Intrinsics.checkNotNullParameter(appActivity, "this$0");
            appActivity.obtainViewModel().onAdsInited();
        }
    }

    private final LaunchViewModel obtainViewModel() {
        return this.viewModelLazy.getValue();
    }

    private final void setupNavController() {
        // Must run after setContentView, because the lookup needs nav_host_fragment in the
        // inflated layout. The returned controller is not kept.
        Navigation.findNavController(this, R.id.nav_host_fragment);
    }

    private final void observeViewModel() {
        // Both subscriptions are bound to this activity as lifecycle owner and share one view
        // model instance.
        obtainViewModel().getInitAdEvents().observe(this, new EventObserver<>(new InitAdEventsHandler()));
        obtainViewModel().getRestartAdEvents().observe(this, new EventObserver<>(new RestartAdEventsHandler()));
    }

    private final void observeTheme() {
        obtainViewModel().getTheme().observe(this, new Observer<AppTheme>() {
            @Override
            public final void onChanged(AppTheme appTheme) {
                applyTheme(AppActivity.this, appTheme);
            }
        });
    }

    private static final void applyTheme(AppActivity appActivity, AppTheme appTheme) {
        Intrinsics.checkNotNullParameter(appActivity, "this$0");
        Intrinsics.checkNotNullExpressionValue(appTheme, "theme");
        ThemeHelper.apply(appActivity, appTheme);
    }

    /**
     * If the URL constant fails to parse, url falls back to null and is passed to the builder as
     * null.
     */
    private final void showConsentForm() {
        URL url;
        try {
            url = new URL("https://sites.google.com/view/flashlight-privacy-policy2");
        } catch (MalformedURLException e) {
            url = null;
        }

        // Offers both the personalized and the non-personalized ads options. An error callback
        // does nothing, and no form is shown.
        ConsentForm consentForm = new ConsentForm.Builder(this, url).withListener(new ConsentFormListener() {
            @Override
            public void onConsentFormLoaded() {
                // The form loads asynchronously. If the activity is finishing or destroyed by
                // then, show is skipped.
                if (!isFinishing() && !isDestroyed()) {
                    ConsentForm form = AppActivity.this.consentForm;
                    if (form != null) {
                        form.show();
                    }
                }
            }

            @Override
            public void onConsentFormOpened() {
            }

            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                Intrinsics.checkNotNullParameter(consentStatus, "consentStatus");
                // Only the consent status is forwarded. The userPrefersAdFree flag is ignored.
                AppActivity.this.obtainViewModel().onNewConsentStatusSelected(consentStatus);
            }

            @Override
            public void onConsentFormError(String reason) {

            }
        }).withPersonalizedAdsOption().withNonPersonalizedAdsOption().build();
        this.consentForm = consentForm;
        if (consentForm != null) {
            consentForm.load();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Applied before setContentView so the first inflation already uses the theme.
        // observeTheme handles later changes.
        ThemeHelper.apply(this, obtainViewModel().currentTheme());

        setContentView(R.layout.activity_app);
        setupNavController();
        observeViewModel();
        observeTheme();

        // A non-null bundle means the activity is being recreated. Ads are then set up through the
        // restart path rather than the consent flow.
        if (bundle != null) {
            obtainViewModel().restartAd();
        }
    }
}
