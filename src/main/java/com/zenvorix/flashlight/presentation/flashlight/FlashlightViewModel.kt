package com.zenvorix.flashlight.presentation.flashlight

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ads.ObservePermissionToLoadAdUseCase
import usecases.ObserveFlashlightStateUseCase
import usecases.ToggleFlashlightUseCase
import usecases.SubscribeTorchCallBackUseCase
import usecases.UnsubscribeTorchCallBackUseCase
import app.util.cancelIfActive
import torch.TorchState
import app.common.Event
import app.domain.outcome.Outcome
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * FlashlightViewModel
 *
 * Flashlight UI Layer → ViewModel.
 *
 * ➜ UseCase ൽ നിന്നുള്ള Flow Data → LiveData ആക്കി UI Observe ചെയ്യാൻ.
 * ➜ Flashlight ON / OFF → User Action Handle ചെയ്യുന്നു.
 * ➜ Ad Loading Permission → Centralized place to trigger/pause Ad.
 * ➜ Navigation Event → Settings Screen → UI Navigation ചെയ്യാൻ.
 *
 * Use Cases in this ViewModel:
 * 1. FlashlightState Stream ✅
 * 2. ToggleFlashlight → Flash ON / OFF ✅
 * 3. SubscribeTorchCallback / Unsubscribe✅
 * 4. Permission For Ads → AdMob Load✅
 */
class FlashlightViewModel(
    private val observePermissionToLoadAdUseCase: ObservePermissionToLoadAdUseCase,
    private val observeFlashlightStateUseCase: ObserveFlashlightStateUseCase,
    private val toggleFlashlightUseCase: ToggleFlashlightUseCase,
    private val subscribeTorchCallBackUseCase: SubscribeTorchCallBackUseCase,
    private val unsubscribeTorchCallBackUseCase: UnsubscribeTorchCallBackUseCase
) : ViewModel() {

    /** Flow collection Jobs → Ad permission + Flashlight state */
    private var permissionJob: Job? = null
    private var flashlightStateJob: Job? = null

    /** Navigation Event Channel → Fragment navigation control */
    private val mutableNavigationEvent = MutableLiveData<Event<Unit>>()
    private val mutableFlashlightState = MutableLiveData<TorchState>()
    private val mutablePermissionToLoadAd = MutableLiveData<Boolean>()

    /**
     * Exposed LiveData → UI Layer safely consume ചെയ്യാൻ.
     */
    val navigationEvent: LiveData<Event<Unit>> get() = mutableNavigationEvent
    val flashlightState: LiveData<TorchState> get() = mutableFlashlightState
    /**
     * This starts without a value. The fragment requests an ad only after the first permission
     * value is posted.
     */
    val permissionToLoadAd: LiveData<Boolean> get() = mutablePermissionToLoadAd

    /**
     * 🔹 Init Block → ViewModel created → subscribe to flows immediately.
     * - Flashlight State updates subscription
     * - Permission for Ads subscription
     */
    init {
        // Both collections start with the ViewModel and run until viewModelScope is cancelled on
        // clear, independent of fragment pauses.
        observePermissionToLoadAdState()
        observeFlashlightState()
    }

    /**
     * Flashlight Current State Observe ചെയ്യുന്നു
     * → UseCase → Flow<Result> → collect ചെയ്ത് UI ക്കു pass ചെയ്തു.
     * → Job lifecycle management → duplicate subscriptions block ചെയ്തു.
     */
    private fun observeFlashlightState() {
        // Cancelling first keeps a single collector, so a repeated call never posts each state
        // twice.
        flashlightStateJob.cancelIfActive()
        flashlightStateJob = viewModelScope.launch {
            observeFlashlightStateUseCase(Unit).collect {
                // Non-success outcomes are dropped, so observers keep the last good state.
                // postValue may be called from any thread, and several posts before the main
                // thread runs deliver only the latest.
                if (it is Outcome.Success) mutableFlashlightState.postValue(it.value)
            }
        }
    }

    /**
     *  AdMob → Loading Permission Observe ചെയ്യുന്നു
     * → Duplicate collect prevent ചെയ്തു.
     */
    private fun observePermissionToLoadAdState() {
        permissionJob.cancelIfActive()
        permissionJob = viewModelScope.launch {
            observePermissionToLoadAdUseCase(Unit).collect {
                if (it is Outcome.Success) mutablePermissionToLoadAd.postValue(it.value)
            }
        }
    }

    /**
     * ✅ User → Flash Toggle Button Press ചെയ്യുമ്പോൾ → Flash ON/OFF call ചെയ്യുന്നു.
     */
    fun onFlashlightClicked() {
        // Each click launches its own coroutine. The icon changes only through flashlightState,
        // never from this call's result.
        viewModelScope.launch { toggleFlashlightUseCase(Unit) }
    }

    /**
     * ✅ Navigation Trigger → Fragment → Settings Screen navigation call
     */
    fun emitNavigation() = mutableNavigationEvent.postValue(Event(Unit))

    /**
     * ✅ App onPause() → Flashlight Torch callback unsubscribed
     */
    fun pause() {
        // This is launched in viewModelScope, so the unsubscribe still runs after the fragment has
        // paused.
        viewModelScope.launch { unsubscribeTorchCallBackUseCase(Unit) }
    }

    /**
     * ✅ App onResume() → Torch callback resubscribe
     */
    fun resume() {
        viewModelScope.launch { subscribeTorchCallBackUseCase(Unit) }
    }
}
