/*
 * Returns the Boolean from the consent source's requestConsent Outcome; a Failure is rethrown so
 * that invoke wraps it again as a Failure for callers.
 */
package app.domain.ads

import app.consent.ConsentSource
import app.domain.outcome.Outcome
import app.domain.usecase.CoroutineUseCase
import kotlinx.coroutines.CoroutineDispatcher

class GetIsNeedShowAdsSettingsUseCase(
	private val repository: ConsentSource,
	dispatcher: CoroutineDispatcher
) : CoroutineUseCase<Unit, Boolean>(dispatcher)
{
	override suspend fun execute(param: Unit): Boolean {
		return when (val outcome = repository.requestConsent()) {
			is Outcome.Success -> outcome.value
			is Outcome.Failure -> throw outcome.exception
		}
	}
}
