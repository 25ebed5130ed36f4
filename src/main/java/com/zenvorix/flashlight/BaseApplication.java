/*
 * Gives the Application a hilt component manager whose supplier constructs AppComponent with this
 * application. generatedComponent asks the manager, which builds the component on the first call
 * and returns that same one afterwards. component() casts the result for code that needs
 * AppComponent's public fields.
 */
package com.zenvorix.flashlight;

import android.app.Application;

import app.di.AppComponent;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Base class for the Application that holds the application component, which activities and
 * fragments reach through the hilt-android runtime.
 */
public abstract class BaseApplication extends Application implements GeneratedComponentManagerHolder {
  /**
   * The manager is created with the object, but the supplier runs only when a component is first
   * requested, and by then the application is fully constructed.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      // The application is its own application context.
      return new AppComponent(BaseApplication.this);
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Returns the application component, created on first use.
   */
  public final AppComponent component() {
    // The cast holds because the supplier above only ever returns an AppComponent.
    return (AppComponent) generatedComponent();
  }
}
