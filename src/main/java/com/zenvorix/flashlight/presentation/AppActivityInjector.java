/*
 * Injection entry point that the activity's component is cast to.
 */
package com.zenvorix.flashlight.presentation;

public interface AppActivityInjector {
  void injectActivity(AppActivity activity);
}
