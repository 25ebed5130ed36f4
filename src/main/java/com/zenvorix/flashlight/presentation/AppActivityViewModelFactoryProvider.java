/*
 * A zero-argument Kotlin function object that returns the activity's default
 * ViewModelProvider.Factory. ViewModelLazy calls it as its factory producer when the view model is
 * first accessed, and not when the provider is constructed.
 */
package com.zenvorix.flashlight.presentation;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the factory lazily to ViewModelLazy. Asking the activity at invoke time picks up the
 * Hilt override in BaseHiltActivity.
 */
public final class AppActivityViewModelFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    final ComponentActivity activity;

    public AppActivityViewModelFactoryProvider(ComponentActivity componentActivity) {
        // The 0 is the function's arity: invoke takes no arguments.
        super(0);
        this.activity = componentActivity;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        ViewModelProvider.Factory defaultViewModelProviderFactory = this.activity.getDefaultViewModelProviderFactory();
        // Throws if the activity returns null, naming the value in the message, so the non-null
        // return type holds for the Kotlin callers.
        Intrinsics.checkExpressionValueIsNotNull(defaultViewModelProviderFactory, "defaultViewModelProviderFactory");
        return defaultViewModelProviderFactory;
    }
}
