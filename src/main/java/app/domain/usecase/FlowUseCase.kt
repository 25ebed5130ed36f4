package app.domain.usecase

import app.domain.outcome.Outcome
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

/**
 * Failure holds a new Exception with the caught error as its cause; flowOn moves upstream and
 * catch onto the dispatcher.
 */
abstract class FlowUseCase<in P, R>(private val coroutineDispatcher: CoroutineDispatcher)
{
	/**
	 * Only errors while collecting are caught; one thrown by this call itself escapes invoke.
	 */
	protected abstract suspend fun execute(param: P): Flow<Outcome<R>>

	// Upstream errors are turned into a Failure item instead of ending the flow with an exception
	suspend operator fun invoke(param: P) = execute(param)
		.catch { emit(Outcome.Failure(Exception(it))) }
		.flowOn(coroutineDispatcher)
}
