/*
 * Static factory that turns a CameraManager into a FlashlightDataSource via FlashlightModule;
 * Preconditions.checkNotNull throws NullPointerException instead of returning null.
 */
package app.di;

import android.hardware.camera2.CameraManager;

import app.flashlight.FlashlightDataSource;
import dagger.internal.Preconditions;
import app.provider.Factory;

public final class CameraSourceProvider implements Factory {

   public static FlashlightDataSource provideCameraSource(CameraManager cameraManager) {
      FlashlightDataSource dataSource = FlashlightModule.INSTANCE.provideFlashlightDataSource(cameraManager);
      return Preconditions.checkNotNull(dataSource);
   }
}
