/*
 * Gives tests the steps a person would take through the app, plus ways to set phone and network
 * state. waitFor drives the main looper, and launch, click and choose call it after acting so that
 * queued work runs. meetConsentRule and setVpn set the state the consent rule reads. consentForm
 * and permission read back the results. startAds runs these steps in the order the app needs them.
 * Everything relies on a running Robolectric test, because app comes from RuntimeEnvironment.
 */
package com.zenvorix.flashlight

import android.Manifest
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import app.domain.outcome.Outcome
import com.zenvorix.flashlight.presentation.AppActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

// Steps of the tests, taken through the app as a person would.

val app get() = RuntimeEnvironment.getApplication() as App

/** Idles the main looper until [condition] holds, giving background dispatchers time to run. */
fun waitFor(seconds: Int = 5, condition: () -> Boolean) {
    // Each round idles the looper, checks the condition, and only then sleeps 20 ms, so the
    // default of 5 s gives 250 checks.
    repeat(seconds * 50) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(20)
    }
    // This is reached only when every round has failed.
    fail("condition not met in $seconds s")
}

/**
 * waitFor { true } returns after a single idle, so it simply runs what the main looper already
 * holds.
 */
fun launch(): ActivityController<AppActivity> =
    Robolectric.buildActivity(AppActivity::class.java).setup().also { waitFor { true } }

fun AppActivity.click(id: Int) {
    findViewById<View>(id).performClick()
    waitFor { true }
}

/** A readable 19-character IMEI; with no VPN, the consent rule is met. */
fun meetConsentRule() {
    // The permission and the 19-character IMEI are both needed. RulesTest shows that a
    // 15-character IMEI leaves consent not required.
    shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
    shadowOf(app.getSystemService(TelephonyManager::class.java)).setImei("1234567890123456789")
}

fun setVpn(active: Boolean) {
    val connectivity = app.getSystemService(ConnectivityManager::class.java)
    // When active is false, fresh capabilities without the VPN transport are set, which clears an
    // earlier setVpn(true). They apply to whichever network is active at the time of the call.
    val capabilities = ShadowNetworkCapabilities.newInstance()
    if (active) shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_VPN)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
}

/**
 * Returns null when the latest dialog is not an AlertDialog or has been dismissed.
 */
fun consentForm(): android.app.AlertDialog? =
    (ShadowDialog.getLatestDialog() as? android.app.AlertDialog)?.takeIf { it.isShowing }

fun choose(option: String) {
    // A form must be showing. A label that matches no item makes first throw
    // NoSuchElementException. The label must match the form's text exactly, such as "Personalized
    // ads".
    val list = consentForm()!!.listView
    val index = (0 until list.count).first { list.adapter.getItem(it) == option }
    list.performItemClick(null, index, index.toLong())
    waitFor { true }
}

/**
 * Blocks until the consent source of the app's component gives its first value.
 */
fun permission() = runBlocking { app.component().consentSource.permissionFlow.first() }

/**
 * Meets the consent rule, launches and chooses [option] in the consent form, then waits for the
 * ads SDK, which reports its initialisation about 10 s later here, once per process.
 */
fun startAds(option: String): ActivityController<AppActivity> {
    meetConsentRule()
    val controller = launch()
    choose(option)
    // Allows up to 1500 rounds. Permission stays a Failure until the ads side reports that it is
    // ready.
    waitFor(30) { permission() is Outcome.Success }
    return controller
}
