package com.zenvorix.flashlight.presentation.settings;

/**
 * Returns Preconditions.checkNotNull applied to the SettingsViewModel class name from SettingsViewModelName.
 */
public final class SettingsViewModelKeyProvider implements app.provider.Factory {
  public static String getClassName() {
    return dagger.internal.Preconditions.checkNotNull(SettingsViewModelName.getClassName());
  }
}
