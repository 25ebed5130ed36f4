/*
 * Runs, one per test, the rules the app's jobs depend on, under Robolectric with the application
 * from TestSupport's app. These rules are VPN detection, reading the device value, FieldDescriptor
 * equality, when consent is needed and how permission follows it, how use cases report errors,
 * which camera the torch uses, and which themes each SDK level offers. Phone and network state is
 * set through the Robolectric shadows held in the fields below and through setVpn. Each test
 * builds its own ConsentManager, so consent status set in one test does not reach another.
 */
package com.zenvorix.flashlight

import android.Manifest
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.net.ConnectivityManager
import android.os.Build
import android.telephony.TelephonyManager
import app.consent.ConsentManager
import app.descriptor.FieldDescriptor
import app.di.ConnectivityUtils
import app.domain.outcome.Outcome
import app.domain.theme.GetAvailableThemesUseCase
import app.domain.usecase.CoroutineUseCase
import app.domain.usecase.FlowUseCase
import app.flashlight.CameraFlashlightDataSource
import app.identity.LazyContextValue
import app.theme.AppTheme
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import device.DeviceValues
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.util.ReflectionHelpers

/** The rules and library calls that the jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    /**
     * JUnit makes a new instance of this class for each test, so these fields belong to that
     * test's application.
     */
    private val connectivity = app.getSystemService(ConnectivityManager::class.java)
    private val telephony = shadowOf(app.getSystemService(TelephonyManager::class.java))

    /**
     * The publisher id array is empty. The connectivity manager is passed so that the consent rule
     * can see whether a VPN is active.
     */
    private fun consentManager() = ConsentManager(ConsentInformation.getInstance(app), arrayOf(), connectivity)

    @Test
    fun vpnIsDetectedByTransport() {
        // setVpn replaces the capabilities of the active network, so only the TRANSPORT_VPN flag
        // differs between the two checks.
        setVpn(true)
        assertTrue(ConnectivityUtils.isVpnActive(connectivity))
        setVpn(false)
        assertFalse(ConnectivityUtils.isVpnActive(connectivity))
    }

    @Test
    fun deviceValueIsReadOnceAndNullWithoutPermission() {
        // The IMEI is set first, so the null below comes from the missing permission and not from
        // a missing value.
        telephony.setImei("1234567890123456789")
        telephony.setReadPhoneStatePermission(false)
        assertNull(DeviceValues.read(app))

        // After the permission is granted, the first read is kept. Changing the IMEI afterwards
        // still gives the old 19-digit value.
        telephony.setReadPhoneStatePermission(true)
        val value = LazyContextValue(app)
        assertEquals("1234567890123456789", value.value)
        telephony.setImei("9876543210987654321")
        assertEquals("1234567890123456789", value.value)
    }

    @Test
    fun fieldDescriptorsAreEqualByName() {
        // Equal names must give equal objects and equal hash codes, or hash-based sets and maps
        // would hold two entries for one name.
        assertEquals(FieldDescriptor.create("a"), FieldDescriptor.create("a"))
        assertEquals(FieldDescriptor.create("a").hashCode(), FieldDescriptor.create("a").hashCode())
        assertNotEquals(FieldDescriptor.create("a"), FieldDescriptor.create("b"))
    }

    @Test
    fun consentIsNotRequiredForAnImeiOfAnotherLength() = runBlocking {
        // The permission is granted and the IMEI is readable, but it has 15 characters instead of
        // the 19 that meetConsentRule uses. So no consent is required, and requestConsent succeeds
        // with false without showing a form.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        telephony.setImei("123456789012345")
        val consent = consentManager()
        consent.updateConsentRequirement()
        assertEquals(Outcome.Success(false), consent.requestConsent())
    }

    @Test
    fun permissionFollowsTheConsentStatus() = runBlocking {
        val consent = consentManager()
        // Until publishPermissionState runs, the first value is a Failure. After that, the stub
        // status UNKNOWN counts as no permission.
        assertTrue(consent.permissionFlow.first() is Outcome.Failure)
        consent.publishPermissionState()
        assertEquals(Outcome.Success(false), consent.permissionFlow.first())
        // Only PERSONALIZED gives true. Switching back to NON_PERSONALIZED turns the permission
        // off again.
        consent.onConsentStatusChanged(ConsentStatus.PERSONALIZED)
        assertEquals(Outcome.Success(true), consent.permissionFlow.first())
        consent.onConsentStatusChanged(ConsentStatus.NON_PERSONALIZED)
        assertEquals(Outcome.Success(false), consent.permissionFlow.first())
    }

    @Test
    fun useCasesTurnErrorsIntoFailures() = runBlocking {
        val error = IllegalStateException("broken")
        // Dispatchers.Unconfined runs execute on the calling thread, so runBlocking needs no other
        // thread. The thrown error comes back as a Failure equal to one built from the same
        // exception.
        val coroutineUseCase = object : CoroutineUseCase<Unit, Unit>(Dispatchers.Unconfined) {
            override suspend fun execute(param: Unit) = throw error
        }
        assertEquals(Outcome.Failure(error), coroutineUseCase(Unit))

        // This flow emits one item and then throws.
        val flowUseCase = object : FlowUseCase<Unit, Int>(Dispatchers.Unconfined) {
            override suspend fun execute(param: Unit) = flow<Outcome<Int>> {
                emit(Outcome.Success(1))
                throw error
            }
        }
        // The item emitted before the throw still arrives, and the throw becomes a second item.
        // Its exception wraps the original error as its cause instead of being that error, hence
        // assertSame on cause.
        val items = flowUseCase(Unit).toList()
        assertEquals(Outcome.Success(1), items[0])
        assertSame(error, (items[1] as Outcome.Failure).exception.cause)
    }

    @Test
    fun torchUsesTheBackCameraWithAFlash() = runBlocking {
        val camera = app.getSystemService(CameraManager::class.java)
        // Of the three cameras, only "back" both faces backwards and has a flash. The front camera
        // with a flash and the back camera without one must both be passed over.
        listOf(
            "front" to (CameraCharacteristics.LENS_FACING_FRONT to true),
            "back-no-flash" to (CameraCharacteristics.LENS_FACING_BACK to false),
            "back" to (CameraCharacteristics.LENS_FACING_BACK to true),
        ).forEach { (id, lens) ->
            val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
            shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, lens.first)
            shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, lens.second)
            shadowOf(camera).addCamera(id, characteristics)
        }
        CameraFlashlightDataSource(camera).applyTorchState()
        assertTrue(shadowOf(camera).getTorchMode("back"))
    }

    @Test
    fun themeListFollowsTheAndroidVersion() = runBlocking {
        // At the default SDK level the list ends with SYSTEM. With SDK_INT set to P, BATTERY_SAVER
        // takes its place.
        val themes = GetAvailableThemesUseCase(Dispatchers.Unconfined)
        assertEquals(Outcome.Success(listOf(AppTheme.LIGHT, AppTheme.DARK, AppTheme.SYSTEM)), themes(Unit))
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.P)
        try {
            assertEquals(Outcome.Success(listOf(AppTheme.LIGHT, AppTheme.DARK, AppTheme.BATTERY_SAVER)), themes(Unit))
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM)
        }
    }
}
