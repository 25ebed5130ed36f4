/*
 * Application subclass that installs MultiDex when its base context is attached. On create, it
 * initializes the theme use case and then publishes itself and a FirebaseAnalytics instance
 * through static fields. The rest of the app reads those fields through the static companion,
 * whose requireInstance throws until onCreate has stored the instance.
 */
package com.zenvorix.flashlight;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.multidex.MultiDex;

import app.domain.theme.SetThemeUseCase;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class App extends BaseApplication {

    /**
     * Assigned only in onCreate. While it is still null, requireInstance throws instead of
     * returning null.
     */
    public static App instance;

    public static FirebaseAnalytics analytics;

    public static final Companion companion = new Companion(null);

    public App() {
    }

    public static final class Companion {

        public final void setAnalytics(FirebaseAnalytics firebaseAnalytics) {
            Intrinsics.checkNotNullParameter(firebaseAnalytics, "<set-?>");
            App.analytics = firebaseAnalytics;
        }

        public final App getInstance() {
            return requireInstance();
        }

        private Companion() {
        }
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        public final App requireInstance() {
            App app = App.instance;
            if (app != null) {
                return app;
            }
            // This call always throws, so the return below is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("mInstance");
            return null;
        }

        public final void setInstance(App app) {
            Intrinsics.checkNotNullParameter(app, "<set-?>");
            App.instance = app;
        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        Intrinsics.checkNotNullParameter(base, "base");
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext, because MultiDex needs the attached base context.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs before setInstance, so anything it triggers that calls getInstance would still
        // throw.
        SetThemeUseCase.init(this);

        companion.setInstance(this);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Intrinsics.checkNotNullExpressionValue(firebaseAnalytics, "getInstance(this)");
        companion.setAnalytics(firebaseAnalytics);
    }
}
