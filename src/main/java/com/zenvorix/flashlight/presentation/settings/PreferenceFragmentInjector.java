/*
 * Injection entry point for ThemeSettingsFragment, used by its Hilt base class.
 */
package com.zenvorix.flashlight.presentation.settings;

public interface PreferenceFragmentInjector {
    void injectPreferenceFragment(ThemeSettingsFragment fragment);
}
