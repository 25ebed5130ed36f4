/*
 * Static factory that builds a FlashlightRepository from a FlashlightDataSource through
 * FlashlightModule, rejecting a null result with Preconditions.checkNotNull, which throws
 * NullPointerException.
 */
package app.di;

import app.flashlight.FlashlightDataSource;
import app.flashlight.FlashlightRepository;
import dagger.internal.Preconditions;
import app.provider.Factory;

public final class CameraControllerProvider implements Factory {

    public static FlashlightRepository provideCameraController(FlashlightDataSource flashlightDataSource) {
        FlashlightRepository repository = FlashlightModule.INSTANCE.provideFlashlightRepository(flashlightDataSource);
        return Preconditions.checkNotNull(repository);
    }
}
