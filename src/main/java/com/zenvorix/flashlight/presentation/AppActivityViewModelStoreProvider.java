/*
 * A zero-argument function object that returns the activity's ViewModelStore when invoked.
 * ViewModelLazy uses it as its store producer, together with the factory provider, to find or
 * create the view model on first access.
 */
package com.zenvorix.flashlight.presentation;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the activity's ViewModelStore lazily to ViewModelLazy. It must not be invoked before
 * the activity is attached to its application.
 */
public final class AppActivityViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
  final ComponentActivity activity;

  public AppActivityViewModelStoreProvider(ComponentActivity componentActivity) {
    super(0);
    this.activity = componentActivity;
  }

  @Override
  public final ViewModelStore invoke() {
    ViewModelStore viewModelStore = this.activity.getViewModelStore();
    // Throws if the store is null, naming the value in the message, so Kotlin callers get a
    // non-null store.
    Intrinsics.checkExpressionValueIsNotNull(viewModelStore, "viewModelStore");
    return viewModelStore;
  }
}
