package app.domain.ads

import app.consent.ConsentSource
import app.domain.usecase.CoroutineUseCase
import kotlinx.coroutines.CoroutineDispatcher

class InitAdUseCase(
	private val repository: ConsentSource,
	dispatcher: CoroutineDispatcher
) : CoroutineUseCase<Unit, Unit>(dispatcher)
{
	/**
	 * Errors from updateConsentRequirement reach callers only as a Failure from invoke.
	 */
	override suspend fun execute(param: Unit) {
		repository.updateConsentRequirement()
	}
}
