/*
 * Runs a subclass's execute on the given dispatcher and wraps the result in an Outcome, so callers
 * get Success or Failure instead of a thrown Exception.
 */
package app.domain.usecase

import app.domain.outcome.Outcome
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

abstract class CoroutineUseCase<in P, R>(private val coroutineDispatcher: CoroutineDispatcher)
{
	protected abstract suspend fun execute(param: P): R

	suspend operator fun invoke(param: P): Outcome<R> {
		return try {
			withContext(coroutineDispatcher) {
				Outcome.Success(execute(param))
			}
		} catch (e: Exception) {
			Outcome.Failure(e)
		}
	}
}
