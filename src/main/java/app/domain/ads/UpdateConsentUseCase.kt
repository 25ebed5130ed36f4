/*
 * Passes the ConsentStatus given to invoke on to the consent source, on the dispatcher; any
 * exception it throws comes back to callers as a Failure.
 */
package app.domain.ads

import app.consent.ConsentSource
import app.domain.usecase.CoroutineUseCase
import com.google.ads.consent.ConsentStatus
import kotlinx.coroutines.CoroutineDispatcher

open class UpdateConsentUseCase(
	private val repository: ConsentSource,
	dispatcher: CoroutineDispatcher
) : CoroutineUseCase<ConsentStatus, Unit>(dispatcher)
{
	override suspend fun execute(param: ConsentStatus) {
		repository.onConsentStatusChanged(param)
	}
}
