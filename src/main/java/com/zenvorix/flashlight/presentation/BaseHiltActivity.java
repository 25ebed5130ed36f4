/*
 * Base for AppActivity. It lazily creates a Hilt ActivityComponentManager and, once a context
 * becomes available, injects the activity's members through the AppActivityInjector component
 * exactly once. It also replaces the default ViewModel factory with Hilt's factory, so view models
 * the activity requests get their dependencies.
 */
package com.zenvorix.flashlight.presentation;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class for an Activity that Hilt injects members into.
 */
public abstract class BaseHiltActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {
  /**
   * Declared volatile so the double-checked locking in getComponentManager safely publishes the
   * created manager to other threads.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Makes any repeated injectActivity call a no-op.
   */
  private boolean injected = false;

  BaseHiltActivity() {
    // Registered in the constructor so injection happens during super.onCreate, before subclass
    // code uses the injected members.
    addContextListener();
  }

  private void addContextListener() {
    // Inject as soon as a context is available
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectActivity();
      }
    });
  }

  /**
   * Returns the lazily created component manager of this activity.
   */
  public final ActivityComponentManager getComponentManager() {
    // The outer check avoids locking once the manager exists. The inner check stops two racing
    // threads from each creating a manager.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the component manager of this activity.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * Injects the members of this activity once.
   */
  protected void injectActivity() {
    // The flag is set before the injector call. If injection throws, it stays set and injection is
    // never retried.
    if (!injected) {
      injected = true;
      ((AppActivityInjector) generatedComponent()).injectActivity(UnsafeCasts.<AppActivity>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory handles its own view models and passes other requests to the default factory.
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
