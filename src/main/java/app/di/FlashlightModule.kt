/*
 * Wires the flashlight stack from a Context. The camera system service feeds a camera-backed data
 * source, which feeds the repository, so the providers run in that order and callers see only the
 * interfaces.
 */
package app.di

import android.content.Context
import android.hardware.camera2.CameraManager
import app.flashlight.CameraFlashlightDataSource
import app.flashlight.FlashlightDataSource
import app.flashlight.FlashlightRepository
import app.flashlight.FlashlightRepositoryImpl

object FlashlightModule {

    fun provideCameraManager(context: Context): CameraManager {
        // The cast throws when no camera service is returned.
        return context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    }

    fun provideFlashlightDataSource(cameraManager: CameraManager): FlashlightDataSource {
        return CameraFlashlightDataSource(cameraManager)
    }

    fun provideFlashlightRepository(
            flashlightDataSource: FlashlightDataSource
    ): FlashlightRepository {
        return FlashlightRepositoryImpl(flashlightDataSource)
    }
}
