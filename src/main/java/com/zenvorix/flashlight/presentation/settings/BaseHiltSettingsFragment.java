package com.zenvorix.flashlight.presentation.settings;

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
public abstract class BaseHiltSettingsFragment extends Fragment implements GeneratedComponentManager<Object> {
  /**
   * Built from the host context on first attach and reused for the fragment's whole life.
   */
  private ContextWrapper contextWrapper;

  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  BaseHiltSettingsFragment() {
  }

  BaseHiltSettingsFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  /**
   * Wraps the base context once for this fragment's component.
   */
  private void initializeContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext() /* base */, this /* parentComponent */);
    }
  }

  /**
   * Returns the lazily created component manager of this fragment.
   */
  public final FragmentComponentManager getComponentManager() {
    // Double-checked locking. The volatile field makes the created manager visible without locking
    // on later reads.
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
    // Called from both onAttach overloads. The flag keeps members from being injected twice.
    if (!injected) {
      injected = true;
      ((SettingsFragmentInjector) generatedComponent()).injectFragment(UnsafeCasts.<SettingsFragment>unsafeCast(this));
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
    // The wrapper is still null on the first attach, so the check above passes and the wrapper is
    // created now.
    initializeContextWrapper();
    injectFragment();
  }

  @Override
  public void onAttach(Context context) {
    // With an activity host, super already calls onAttach(Activity), so the two calls below find
    // the work done.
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
    // Views inflated by this fragment get its component through the wrapped context.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }
}
