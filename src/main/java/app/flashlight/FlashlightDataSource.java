/*
 * Torch source contract: register and unregister a callback, toggle the torch, and expose a state
 * flow of Outcome-wrapped TorchState values.
 */
package app.flashlight;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.StateFlow;

import app.domain.outcome.Outcome;

import torch.TorchState;

public interface FlashlightDataSource {
    Object registerCallback(Continuation<? super Unit> continuation);

    Object applyTorchState(Continuation<? super Unit> continuation);

    Object unregisterCallback(Continuation<? super Unit> continuation);

    StateFlow<Outcome<TorchState>> getState();
}
