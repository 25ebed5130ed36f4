/*
 * Supplies SettingsViewModel's fully qualified class name as a fixed string.
 */
package com.zenvorix.flashlight.presentation.settings;

public final class SettingsViewModelName {
  public static String getClassName() {
    return "com.zenvorix.flashlight.presentation.settings.SettingsViewModel";
  }
}
