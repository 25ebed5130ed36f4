package com.zenvorix.flashlight.presentation.flashlight;

/**
 * Returns w6.e_2.d applied to the FlashlightViewModel class name from FlashlightViewModelName.
 */
public final class FlashlightViewModelKeyProvider implements x6.a_2 {
  public static String getClassName() {
    return w6.e_2.d(FlashlightViewModelName.getClassName());
  }
}
