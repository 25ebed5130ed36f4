/*
 * Supplies FlashlightViewModel's fully qualified class name as a fixed string.
 */
package com.zenvorix.flashlight.presentation.flashlight;

public final class FlashlightViewModelName {
  public static String getClassName() {
    return "com.zenvorix.flashlight.presentation.flashlight.FlashlightViewModel";
  }
}
