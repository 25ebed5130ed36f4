package com.zenvorix.flashlight.presentation.flashlight;

/**
 * Returns Preconditions.checkNotNull applied to the FlashlightViewModel class name from FlashlightViewModelName.
 */
public final class FlashlightViewModelKeyProvider implements app.provider.Factory {
  public static String getClassName() {
    return dagger.internal.Preconditions.checkNotNull(FlashlightViewModelName.getClassName());
  }
}
