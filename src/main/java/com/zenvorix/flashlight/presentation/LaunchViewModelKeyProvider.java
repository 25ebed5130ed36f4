package com.zenvorix.flashlight.presentation;

/**
 * Returns w6.e_2.d applied to the LaunchViewModel class name from LaunchViewModelName.
 */
public final class LaunchViewModelKeyProvider implements x6.a_2 {
  public static String getClassName() {
    return w6.e_2.d(LaunchViewModelName.getClassName());
  }
}
