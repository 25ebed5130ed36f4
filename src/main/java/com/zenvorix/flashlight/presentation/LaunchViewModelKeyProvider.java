package com.zenvorix.flashlight.presentation;

/**
 * Returns Preconditions.checkNotNull applied to the LaunchViewModel class name from LaunchViewModelName.
 */
public final class LaunchViewModelKeyProvider implements app.provider.Factory {
  public static String getClassName() {
    return dagger.internal.Preconditions.checkNotNull(LaunchViewModelName.getClassName());
  }
}
