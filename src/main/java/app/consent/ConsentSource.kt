package app.consent

import app.ads.ConsentDecision
import app.domain.outcome.Outcome
import com.google.ads.consent.ConsentStatus
import kotlinx.coroutines.flow.Flow

/**
 * The ads consent state the screens observe and the operations that change it.
 */
interface ConsentSource {
    /** Decisions of the consent check: show the consent form, or start ads. */
    val consentFlow: Flow<Outcome<ConsentDecision>>

    /** Whether personalised ads may be requested. */
    val permissionFlow: Flow<Outcome<Boolean>>

    /** Whether consent applies, so the ads settings are worth showing. */
    suspend fun requestConsent(): Outcome<Boolean>

    /** Decides at launch whether consent applies and what the screen should do. */
    suspend fun updateConsentRequirement()

    /** Publishes the permission once the ads SDK is initialised. */
    suspend fun publishPermissionState()

    /** Publishes the permission again when ads had started before the screen was recreated. */
    suspend fun resumeIfStarted()

    /** Takes the status chosen in the consent form. */
    suspend fun onConsentStatusChanged(status: ConsentStatus)

    /** Asks for the consent form again. */
    suspend fun grantConsent()
}
