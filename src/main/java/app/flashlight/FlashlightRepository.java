/*
 * Repository contract over the same torch operations, but getState is suspend-style as well,
 * taking a Continuation and yielding the StateFlow as its result.
 */
package app.flashlight;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.StateFlow;

import app.domain.outcome.Outcome;

import torch.TorchState;

public interface FlashlightRepository {
    Object registerCallback(Continuation<? super Unit> continuation);

    Object applyTorchState(Continuation<? super Unit> continuation);

    Object unregisterCallback(Continuation<? super Unit> continuation);

    Object getState(Continuation<? super StateFlow<? extends Outcome<? extends TorchState>>> continuation);
}
