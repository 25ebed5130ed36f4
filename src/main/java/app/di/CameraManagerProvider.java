/*
 * Static factory that obtains the system CameraManager for a Context through FlashlightModule and
 * throws NullPointerException if that module returns null.
 */
package app.di;

import android.content.Context;
import android.hardware.camera2.CameraManager;

import dagger.internal.Preconditions;
import app.provider.Factory;

public final class CameraManagerProvider implements Factory {
    public static CameraManager provideCameraManager(Context context) {
        CameraManager cameraManager = FlashlightModule.INSTANCE.provideCameraManager(context);
        return Preconditions.checkNotNull(cameraManager);
    }
}
