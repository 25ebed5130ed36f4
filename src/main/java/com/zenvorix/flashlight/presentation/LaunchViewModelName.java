/*
 * Supplies LaunchViewModel's fully qualified class name as a fixed string.
 */
package com.zenvorix.flashlight.presentation;

public final class LaunchViewModelName {
  public static String getClassName() {
    return "com.zenvorix.flashlight.presentation.LaunchViewModel";
  }
}
