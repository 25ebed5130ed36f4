/*
 * Robolectric tests of ad start. Once consent is chosen, the permission flow and each screen's
 * banner follow the choice, and recreating the activity publishes the permission again. startAds,
 * choose, permission, click and waitFor are helpers of this test package.
 */
package com.zenvorix.flashlight

import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import app.consent.ConsentManager
import app.domain.outcome.Outcome
import com.google.android.gms.ads.AdView
import com.zenvorix.flashlight.presentation.flashlight.FlashlightViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The ads SDK initialises once per process, so each of these runs in a JVM of its own.

@RunWith(RobolectricTestRunner::class)
class BannerTest {
    @Test
    fun bannerLoadsOnEachScreenOnceAdsAreInitialised() {
        // startAds returns the activity controller with the given consent already chosen, so the
        // screen has ads started.
        val activity = startAds("Personalized ads").get()
        assertEquals(Outcome.Success(true), permission())
        // The screen's view model holds the permission that decides the npa extra of each request.
        val screen = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments[0]
        // ViewModelProvider returns the instance the fragment already created, so this reads the
        // screen's own permission state.
        assertEquals(true, ViewModelProvider(screen).get(FlashlightViewModel::class.java).permissionToLoadAd.value)
        val banner = activity.findViewById<FrameLayout>(R.id.ad_view_container).getChildAt(0) as AdView
        assertEquals("ca-app-pub-0000000000000000/0000000000", banner.adUnitId)

        // Navigating replaces the screen; the settings screen gets a banner of its own in the same
        // container.
        activity.click(R.id.navigate_button)
        assertTrue(activity.findViewById<FrameLayout>(R.id.ad_view_container).getChildAt(0) is AdView)
        // Once ads have started, a new choice publishes the permission at once.
        activity.click(R.id.container_second_option)
        choose("Non-personalized ads")
        assertEquals(Outcome.Success(false), permission())
    }
}

@RunWith(RobolectricTestRunner::class)
class RecreationTest {
    @Test
    fun recreatingAfterAdsStartedPublishesThePermissionAgain() {
        val controller = startAds("Non-personalized ads")
        // Cast to the concrete class so that its private state flow can be reached by reflection.
        val consent = app.component().consentSource as ConsentManager
        @Suppress("UNCHECKED_CAST")
        val state = ConsentManager::class.java.getDeclaredField("permissionState")
            .apply { isAccessible = true }.get(consent) as MutableStateFlow<Outcome<Boolean>>
        // Overwrites the state with a Failure, so that waiting for Success(false) later can only
        // succeed through a fresh publish after recreate.
        state.value = Outcome.Failure(Exception("cleared by the test"))

        controller.recreate()
        waitFor { state.value == Outcome.Success(false) }
    }
}
