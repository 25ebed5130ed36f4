package app.flashlight;

import base.Unit;

import continuation.Continuation;

import kotlinx.coroutines.flow.StateFlow;

import result.Outcome;

import torch.TorchState;

/**
 * Methods return either a result or the coroutine suspension marker.
 */
public interface FlashlightDataSource {
    Object registerCallback(Continuation<? super Unit> continuation);

    Object applyTorchState(Continuation<? super Unit> continuation);

    Object unregisterCallback(Continuation<? super Unit> continuation);

    StateFlow<Outcome<TorchState>> getState();
}
