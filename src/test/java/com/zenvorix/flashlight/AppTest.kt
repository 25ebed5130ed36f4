/*
 * Robolectric tests of the whole app from launch: the stored theme at start, the torch toggle and
 * its pause behaviour, navigation and banner teardown, the theme dialog, and when the consent form
 * and the ads settings row appear. Preferences are written through the same component the activity
 * uses, so a value stored before launch is what the screens read.
 */
package com.zenvorix.flashlight

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModelProvider
import app.theme.AppTheme
import com.zenvorix.flashlight.presentation.AppActivity
import com.zenvorix.flashlight.presentation.LaunchViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowViewGroup

/** Each test runs the app as it joins itself: App from the manifest, AppActivity launched. */
@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * The component of the application under test, so a theme set here is the one the screens
     * read.
     */
    private val preferences = app.component().preferenceRepository

    @After
    fun resetNightMode() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

    private fun AppActivity.launchViewModel() = ViewModelProvider(this).get(LaunchViewModel::class.java)

    @Test
    fun startsOnFlashlightScreenInStoredTheme() {
        // Stored before launch, so the start-up read sees DARK.
        runBlocking { preferences.setTheme(AppTheme.DARK) }
        val activity = launch().get()
        assertNotNull(activity.findViewById(R.id.toggle_button))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertSame(app, App.companion.instance)
        assertNotNull(App.analytics)
    }

    @Test
    fun toggleTurnsTorchOnAndOffUntilPaused() {
        // One back-facing shadow camera with a flash, so the repository has a torch to switch.
        val camera = app.getSystemService(CameraManager::class.java)
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
        shadowOf(camera).addCamera("0", characteristics)
        val controller = launch()
        val activity = controller.get()
        val icon = activity.findViewById<View>(R.id.flashlight_icon)
        // The icon is hidden while the torch is off.
        assertEquals(View.GONE, icon.visibility)

        activity.click(R.id.toggle_button)
        // The toggle completes asynchronously, so the test waits for the icon rather than
        // asserting at once.
        waitFor { icon.visibility == View.VISIBLE }
        assertTrue(shadowOf(camera).getTorchMode("0"))
        activity.click(R.id.toggle_button)
        waitFor { icon.visibility == View.GONE }

        // After the pause, a torch change made outside the app must not reach the icon; the empty
        // waits give pending work a turn before and after that change.
        controller.pause()
        waitFor { true }
        camera.setTorchMode("0", true)
        waitFor { true }
        assertEquals(View.GONE, icon.visibility)
    }

    @Test
    @Config(shadows = [DestroyedBanners::class])
    fun navigateButtonOpensSettingsAndBackReturns() {
        val activity = launch().get()
        val banner = activity.findViewById<FrameLayout>(R.id.ad_view_container).getChildAt(0)
        activity.click(R.id.navigate_button)
        assertNotNull(activity.findViewById(R.id.container_first_option))
        activity.click(R.id.button_back)
        assertNull(activity.findViewById(R.id.container_first_option))
        assertNotNull(activity.findViewById(R.id.toggle_button))
        // The recreated screen has a banner of its own, and the old one is destroyed.
        assertNotSame(banner, activity.findViewById<FrameLayout>(R.id.ad_view_container).getChildAt(0))
        assertTrue(banner in DestroyedBanners.all)
    }

    @Test
    fun themeDialogStoresPickedThemeAndNextStartAppliesIt() {
        // LIGHT is stored, so the dialog should open with the first row checked.
        runBlocking { preferences.setTheme(AppTheme.LIGHT) }
        val activity = launch().get()
        activity.click(R.id.navigate_button)
        activity.click(R.id.container_first_option)
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        waitFor { list.count == 3 && list.checkedItemPosition == 0 }
        // The rows follow the order GetAvailableThemesUseCase gives: light, dark, then the
        // version-dependent third choice.
        assertEquals(listOf("Light", "Dark", "System default"), (0 until list.count).map { "${list.adapter.getItem(it)}" })

        // Row 1 is Dark, so both the night mode and the stored theme should become DARK.
        list.performItemClick(null, 1, 1)
        waitFor { AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES }
        assertEquals(AppTheme.DARK, runBlocking { preferences.theme.first() })

        // The mode is forced back to NO and onCreate is run again; ending on YES shows the stored
        // DARK is read and applied at start.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        app.onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun consentFormShowsAtLaunchOnlyWhenTheRuleIsMet() {
        // With the rule met, only the VPN state differs between the two launches.
        meetConsentRule()
        setVpn(true)
        launch().destroy()
        assertNull(consentForm())

        setVpn(false)
        launch()
        assertNotNull(consentForm())
    }

    @Test
    fun choosingInTheConsentFormHandsTheStatusOn() {
        meetConsentRule()
        val activity = launch().get()
        // No restart event exists before a choice; the choice in the form creates one.
        assertNull(activity.launchViewModel().restartAdEvents.value)
        choose("Non-personalized ads")
        assertNotNull(activity.launchViewModel().restartAdEvents.value)
    }

    @Test
    fun adsSettingsRowShowsOnlyWhereConsentAppliesAndReopensTheForm() {
        meetConsentRule()
        // With the VPN on, the ads settings row stays hidden.
        setVpn(true)
        launch().apply {
            get().click(R.id.navigate_button)
            assertEquals(View.GONE, get().findViewById<View>(R.id.container_second_option).visibility)
        }.destroy()
        setVpn(false)
        val activity = launch().get()
        choose("Personalized ads")
        activity.click(R.id.navigate_button)
        val row = activity.findViewById<View>(R.id.container_second_option)
        // The row's visibility is set asynchronously after consent is checked, so the test waits
        // for it.
        waitFor { row.visibility == View.VISIBLE }
        // Tapping the row asks for the consent form again.
        activity.click(R.id.container_second_option)
        assertNotNull(consentForm())
    }
}

/** Records each banner that is destroyed, in place of the ads SDK's destroy. */
@Implements(className = "com.google.android.gms.ads.BaseAdView", isInAndroidSdk = false)
class DestroyedBanners : ShadowViewGroup() {
    @Implementation
    fun destroy() { all += realViewGroup }

    /**
     * Shared by all tests in the JVM and never cleared here; tests check membership only.
     */
    companion object { val all = mutableListOf<View>() }
}
