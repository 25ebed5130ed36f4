/*
 * Injection entry point that a flashlight fragment's component is cast to.
 */
package com.zenvorix.flashlight.presentation.flashlight;

public interface FlashlightFragmentInjector {
  void injectFragment(FlashlightFragment fragment);
}
