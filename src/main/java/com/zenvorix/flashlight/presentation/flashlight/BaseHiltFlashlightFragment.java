package com.zenvorix.flashlight.presentation.flashlight;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class for a Fragment that Hilt injects members into.
 */
public abstract class BaseHiltFlashlightFragment extends Fragment implements GeneratedComponentManager<Object> {
  private ContextWrapper contextWrapper;

  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  BaseHiltFlashlightFragment() {
  }

  BaseHiltFlashlightFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  /**
   * Wraps the base context once for this fragment's component.
   */
  private void initializeContextWrapper() {
    if (contextWrapper == null) {
      // Created once and kept. A later attach reuses it, which is why onAttach(Activity) checks
      // that the activity still matches.
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext() /* base */, this /* parentComponent */);
    }
  }

  /**
   * Returns the lazily created component manager of this fragment.
   */
  public final FragmentComponentManager getComponentManager() {
    // Double-checked locking. The volatile field publishes the manager to other threads without
    // taking the lock.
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
   * Creates the component manager of this fragment.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /**
   * Injects the members of this fragment once.
   */
  protected void injectFragment() {
    // Both onAttach overloads call this within one attach. The flag makes the second call do
    // nothing.
    if (!injected) {
      injected = true;
      ((FlashlightFragmentInjector) generatedComponent()).injectFragment(UnsafeCasts.<FlashlightFragment>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Make sure onAttach was called only once and with same activity
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    // On first attach the wrapper is still null, so the check above passes and the wrapper is
    // built here.
    initializeContextWrapper();
    injectFragment();
  }

  @Override
  public void onAttach(Context context) {
    // When an activity hosts the fragment, super already routes through onAttach(Activity), so the
    // two calls below then find everything done.
    super.onAttach(context);
    initializeContextWrapper();
    injectFragment();
  }

  @Override
  public Context getContext() {
    // Null while the fragment is detached, as Fragment.getContext() is, so a detached fragment
    // hands on no stale wrapper.
    if (super.getContext() == null) {
      return null;
    }
    initializeContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // Inflated views get a context wrapped with this fragment's component, so they can be injected
    // from it.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }
}
