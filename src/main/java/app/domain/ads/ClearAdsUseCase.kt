package app.domain.ads

import app.consent.ConsentSource
import app.domain.usecase.CoroutineUseCase
import kotlinx.coroutines.CoroutineDispatcher

open class ClearAdsUseCase(
	private val repository: ConsentSource,
	dispatcher: CoroutineDispatcher
) : CoroutineUseCase<Unit, Unit>(dispatcher)
{
	/**
	 * Errors from grantConsent reach callers only as a Failure from invoke.
	 */
	override suspend fun execute(param: Unit) {
		repository.grantConsent()
	}
}
