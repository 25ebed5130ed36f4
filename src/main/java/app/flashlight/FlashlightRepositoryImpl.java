/*
 * Forwards each repository call to a FlashlightDataSource and passes the caller's continuation
 * straight through. For the three Unit-returning calls, a COROUTINE_SUSPENDED marker from the
 * source is handed back, so the caller waits to be resumed. Any other result is replaced with
 * Unit.
 */
package app.flashlight;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import app.coroutine.CoroutineHelpersKt;

import kotlinx.coroutines.flow.StateFlow;

import app.domain.outcome.Outcome;

import torch.TorchState;

public class FlashlightRepositoryImpl implements FlashlightRepository {

    private final FlashlightDataSource dataSource;

    public FlashlightRepositoryImpl(FlashlightDataSource flashlightDataSource) {
        dataSource = flashlightDataSource;
    }

    @Override
    public Object registerCallback(Continuation<? super Unit> continuation) {
        Object object = dataSource.registerCallback(continuation);
        // The camera data source returns Unit directly, so with it this branch is not taken.
        if (object == CoroutineHelpersKt.getCOROUTINE_SUSPENDED()) {
            return object;
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object applyTorchState(Continuation<? super Unit> continuation) {
        Object object = dataSource.applyTorchState(continuation);
        if (object == CoroutineHelpersKt.getCOROUTINE_SUSPENDED()) {
            return object;
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object unregisterCallback(Continuation<? super Unit> continuation) {
        Object object = dataSource.unregisterCallback(continuation);
        if (object == CoroutineHelpersKt.getCOROUTINE_SUSPENDED()) {
            return object;
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object getState(Continuation<? super StateFlow<? extends Outcome<? extends TorchState>>> continuation) {
        // The continuation goes unused; the flow is returned synchronously as the suspend result.
        return dataSource.getState();
    }
}
