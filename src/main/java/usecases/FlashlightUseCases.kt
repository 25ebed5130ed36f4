/*
 * Four thin use cases over FlashlightRepository: a flow of torch states, a toggle, and the
 * registration and removal of the torch callback. Each one only forwards to the repository, and
 * the dispatcher given by AppComponent decides where it runs. In AppComponent the toggle runs on
 * io and the other three run on main.
 */
package usecases

import app.domain.outcome.Outcome
import app.domain.usecase.CoroutineUseCase
import app.domain.usecase.FlowUseCase
import app.flashlight.FlashlightRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import torch.TorchState

// FlashlightRepository is written in continuation-passing form (each method takes a Continuation
// and returns its result or the suspension marker), which Kotlin calls as suspend functions.

class ObserveFlashlightStateUseCase(
	private val repository: FlashlightRepository,
	dispatcher: CoroutineDispatcher
) : FlowUseCase<Unit, TorchState>(dispatcher)
{
	/**
	 * The flow is returned as the repository builds it, so any Failure in it comes from the
	 * repository.
	 */
	override suspend fun execute(param: Unit): Flow<Outcome<TorchState>> =
		repository.getState()
}

/** Switches the torch on when it is off and off when it is on. */
class ToggleFlashlightUseCase(
	private val repository: FlashlightRepository,
	dispatcher: CoroutineDispatcher
) : CoroutineUseCase<Unit, Unit>(dispatcher)
{
	/**
	 * The param is Unit: which state to switch to is decided inside the repository, not by the
	 * caller.
	 */
	override suspend fun execute(param: Unit): Unit =
		repository.applyTorchState()
}

/** Needs a dispatcher on a thread with a Looper: the torch callback is delivered there. */
class SubscribeTorchCallBackUseCase(
	private val repository: FlashlightRepository,
	dispatcher: CoroutineDispatcher
) : CoroutineUseCase<Unit, Unit>(dispatcher)
{
	override suspend fun execute(param: Unit): Unit =
		repository.registerCallback()
}

class UnsubscribeTorchCallBackUseCase(
	private val repository: FlashlightRepository,
	dispatcher: CoroutineDispatcher
) : CoroutineUseCase<Unit, Unit>(dispatcher)
{
	/**
	 * AppComponent gives this the same main dispatcher as the subscribe use case, so the callback
	 * is added and removed on one thread.
	 */
	override suspend fun execute(param: Unit): Unit =
		repository.unregisterCallback()
}
