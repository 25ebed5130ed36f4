package com.zenvorix.flashlight.presentation.settings;

/**
 * Returns w6.e_2.d applied to the SettingsViewModel class name from SettingsViewModelName.
 */
public final class SettingsViewModelKeyProvider implements x6.a_2 {
  public static String getClassName() {
    return w6.e_2.d(SettingsViewModelName.getClassName());
  }
}
