/*
 * Exposes the consent source's permission flow as a use case. A view model can then observe
 * whether personalised ads may be requested, with the same signature as the other flow use cases.
 */
package ads

import app.consent.ConsentSource
import app.domain.outcome.Outcome
import app.domain.usecase.FlowUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow

class ObservePermissionToLoadAdUseCase(
	private val repository: ConsentSource,
	dispatcher: CoroutineDispatcher
) : FlowUseCase<Unit, Boolean>(dispatcher)
{
	override suspend fun execute(param: Unit): Flow<Outcome<Boolean>> = repository.permissionFlow
}
