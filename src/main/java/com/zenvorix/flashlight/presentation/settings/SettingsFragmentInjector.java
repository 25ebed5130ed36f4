/*
 * Injection entry point that a settings fragment's component is cast to.
 */
package com.zenvorix.flashlight.presentation.settings;

public interface SettingsFragmentInjector {
  void injectFragment(SettingsFragment fragment);
}
