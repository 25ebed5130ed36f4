/*
 * Hands the consent source's decision flow to a view model as a use case. Every collector gets
 * that same flow, so what a new collector receives first is decided by ConsentSource.
 */
package app.domain.ads

import app.ads.ConsentDecision
import app.consent.ConsentSource
import app.domain.outcome.Outcome
import app.domain.usecase.FlowUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow

class ObserveAdCommandsUseCase(
	private val repository: ConsentSource,
	dispatcher: CoroutineDispatcher
) : FlowUseCase<Unit, ConsentDecision>(dispatcher)
{
	override suspend fun execute(param: Unit): Flow<Outcome<ConsentDecision>> = repository.consentFlow
}
