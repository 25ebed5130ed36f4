/*
 * Tracks ad-consent state from the Consent SDK and exposes it as two flows: one-shot consent
 * decisions on consentFlow and a current boolean permission on permissionFlow.
 * updateConsentRequirement is meant to run first, because requestConsent and grantConsent do
 * nothing useful while consentRequired stays false. requestConsent and isConsentNeeded both wrap
 * the SDK's callback in a suspend call, and a successful update caches the status and EEA flag for
 * later calls. publishPermissionState marks the manager as started, so later status changes
 * republish the permission.
 */
package app.consent

import android.net.ConnectivityManager
import android.os.Build
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import app.ads.ConsentDecision
import device.DeviceInfo
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import app.di.ConnectivityUtils
import app.domain.outcome.Outcome

class ConsentManager(
    private val consentInformation: ConsentInformation,
    private val publisherIds: Array<String>,
    private val connectivityManager: ConnectivityManager
) : ConsentSource {

  private var consentRequired: Boolean = false

  private var started = false

  private var inEeaOrUnknown: Boolean? = null

  private var requestPending = false

  private var consentStatus: ConsentStatus? = null

  private val consentEvents = MutableSharedFlow<Outcome<ConsentDecision>>()

  override val consentFlow = consentEvents.asSharedFlow()

  /**
   * Permission stays a Failure until publishPermissionState runs for the first time.
   */
  private val permissionState = MutableStateFlow<Outcome<Boolean>>(
      Outcome.Failure(Exception("not allowed")))

  override val permissionFlow = permissionState.asStateFlow()

  override suspend fun requestConsent(): Outcome<Boolean> {
    if (consentRequired) {
      // Cached value available, just return it.
      inEeaOrUnknown?.let {
        return Outcome.Success(it)
      }

      // The continuation resumes from whichever callback fires. A success caches both fields, so
      // later calls return through the cached branch above without querying the SDK again.
      return suspendCancellableCoroutine { cont ->
        consentInformation.requestConsentInfoUpdate(publisherIds,
            object : ConsentInfoUpdateListener {
              override fun onConsentInfoUpdated(consentStatus: ConsentStatus) {
                this@ConsentManager.consentStatus = consentStatus
                inEeaOrUnknown = consentInformation.isRequestLocationInEeaOrUnknown()
                cont.resume(Outcome.Success(inEeaOrUnknown!!))
              }

              override fun onFailedToUpdateConsentInfo(errorDescription: String) {
                cont.resume(Outcome.Failure(RuntimeException(errorDescription)))
              }
            })
      }
    }

    // Consent not required.
    return Outcome.Success(false)
  }

  override suspend fun updateConsentRequirement() {
    val imei = DeviceInfo.getImei()
    // All four conditions must hold. Otherwise requestConsent reports false and no decision is
    // emitted.
    consentRequired = (imei != null
        && imei.length == 19
        && Build.VERSION.SDK_INT != Build.VERSION_CODES.M
        && !ConnectivityUtils.isVpnActive(connectivityManager))

    if (consentRequired) {
      val decision = if (isConsentNeeded()) {
        ConsentDecision.Accepted
      }
      else {
        ConsentDecision.Rejected
      }
      consentEvents.emit(Outcome.Success(decision))
    }
  }

  /**
   * Returns true when [inEeaOrUnknown] holds and the status is still unknown,
   * or when the consent info could not be updated.
   */
  private suspend fun isConsentNeeded(): Boolean {
    // Uses the cached values when both are set. For example, an EEA flag of true with UNKNOWN
    // gives true, and PERSONALIZED gives false.
    if (inEeaOrUnknown != null && consentStatus != null) {
      return inEeaOrUnknown!! && consentStatus == ConsentStatus.UNKNOWN
    }
    return suspendCancellableCoroutine<Boolean> { cont ->
      consentInformation.requestConsentInfoUpdate(publisherIds,
          object : ConsentInfoUpdateListener {
            override fun onFailedToUpdateConsentInfo(errorDescription: String) {
              // A failed update counts as needing consent but leaves both cached fields unset, so
              // the next call queries the SDK again.
              cont.resume(true)
            }

            override fun onConsentInfoUpdated(consentStatus: ConsentStatus) {
              this@ConsentManager.consentStatus = consentStatus
              inEeaOrUnknown = consentInformation.isRequestLocationInEeaOrUnknown()
              val isConsentNeeded = inEeaOrUnknown!! && this@ConsentManager.consentStatus == ConsentStatus.UNKNOWN

              // Makes the next onConsentStatusChanged emit Rejected instead of republishing
              // permission.
              if (isConsentNeeded) {
                requestPending = true
              }

              cont.resume(isConsentNeeded)
            }
          })
    }
  }

  override suspend fun publishPermissionState() {
    started = true

    val permission = when (consentStatus) {
      // Ad consent provided.
      ConsentStatus.PERSONALIZED -> true
      // An unknown status grants permission only when the location is known to be outside the EEA.
      // A null flag, meaning no successful update yet, gives false.
      ConsentStatus.UNKNOWN -> inEeaOrUnknown == false
      // Non-personalized or no status yet.
      else -> false
    }

    permissionState.value = Outcome.Success(permission)
  }

  /**
   * Nothing is republished before the first publishPermissionState call.
   */
  override suspend fun resumeIfStarted() {
    if (started) {
      publishPermissionState()
    }
  }

  override suspend fun onConsentStatusChanged(status: ConsentStatus) {
    consentStatus = status
    // A pending request consumes exactly one status change. Permission is republished only on
    // later changes, and only once started.
    if (requestPending) {
      requestPending = false
      consentEvents.emit(Outcome.Success(ConsentDecision.Rejected))
    }
    else if (started) {
      publishPermissionState()
    }
  }

  override suspend fun grantConsent() {
    // Emits only when the cached EEA flag is true, so nothing happens before a successful update.
    if (consentRequired && inEeaOrUnknown == true) {
      consentEvents.emit(Outcome.Success(ConsentDecision.Accepted))
    }
  }
}
