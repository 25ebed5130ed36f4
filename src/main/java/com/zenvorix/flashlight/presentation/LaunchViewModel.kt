/*
 * Exposes the app theme and drives ad setup. The theme flows from ObserveCurrentThemeUseCase into
 * LiveData. Construction starts collecting ad commands and then launches ad initialisation. An
 * Accepted decision posts an init event and a Rejected decision posts a restart event for the
 * view. The view reports back through onAdsInited, onNewConsentStatusSelected and restartAd, and
 * each of these starts its use case on viewModelScope without waiting for the result.
 */
package com.zenvorix.flashlight.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.ads.ConsentDecision
import app.common.Event
import app.domain.outcome.Outcome
import app.domain.outcome.getOrDefault
import app.domain.ads.InitAdUseCase
import app.domain.ads.ObserveAdCommandsUseCase
import app.domain.ads.RestartAdUseCase
import app.domain.ads.UpdateAdsSettingsUseCase
import app.domain.ads.UpdateConsentUseCase
import app.domain.theme.ObserveCurrentThemeUseCase
import app.theme.AppTheme
import app.util.cancelIfActive
import com.google.ads.consent.ConsentStatus
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class LaunchViewModel(
    private val observeCurrentThemeUseCase: ObserveCurrentThemeUseCase,
    private val initAdUseCase: InitAdUseCase,
    private val restartAdUseCase: RestartAdUseCase,
    private val setNewConsentStatusUseCase: UpdateConsentUseCase,
    private val observeAdCommandsUseCase: ObserveAdCommandsUseCase,
    private val setAdsInitedUseCase: UpdateAdsSettingsUseCase
) : ViewModel() {

    // Only successful outcomes are emitted; failures leave the last theme in place.
    val theme: LiveData<AppTheme> = liveData {
        observeCurrentThemeUseCase(Unit).collect { outcome ->
            if (outcome is Outcome.Success) {
                emit(outcome.getOrDefault(AppTheme.SYSTEM))
            }
        }
    }

    /**
     * Each command is wrapped in a new Event, so two Accepted decisions in a row still give two
     * distinct values.
     */
    private val _initAdEvents = MutableLiveData<Event<Unit>>()
    val initAdEvents: LiveData<Event<Unit>> = _initAdEvents

    private val _restartAdEvents = MutableLiveData<Event<Unit>>()
    val restartAdEvents: LiveData<Event<Unit>> = _restartAdEvents

    /**
     * Holds the ad-command collector so it can be cancelled before another one replaces it.
     */
    private var job: Job? = null

    init {
        job.cancelIfActive()
        job = viewModelScope.launch {
            // Collection lasts until viewModelScope is cancelled when the ViewModel is cleared.
            observeAdCommandsUseCase(Unit).collect { outcome ->
                if (outcome is Outcome.Success) {
                    // Failed outcomes and any other decision fall through without touching either
                    // event stream.
                    when (outcome.value) {
                        is ConsentDecision.Accepted -> _initAdEvents.value = Event(Unit)
                        is ConsentDecision.Rejected -> _restartAdEvents.value = Event(Unit)
                        else -> {}
                    }
                }
            }
        }
        // Runs after the collector launch, so commands that initialisation triggers have a
        // listener.
        initAd()
    }

    /**
     * Blocks the caller until the first theme outcome arrives. A failed first outcome yields
     * SYSTEM instead of waiting for a later success.
     */
    fun currentTheme(): AppTheme = runBlocking {
        val outcome = observeCurrentThemeUseCase(Unit).first()
        return@runBlocking if (outcome is Outcome.Success) outcome.value else AppTheme.SYSTEM
    }

    private fun initAd() {
        viewModelScope.launch {
            initAdUseCase(Unit)
        }
    }

    /**
     * The call is fire-and-forget, so a failure inside the use case does not reach the caller.
     */
    fun onAdsInited() {
        viewModelScope.launch {
            setAdsInitedUseCase(Unit)
        }
    }

    /**
     * The chosen status is passed to the use case unchanged.
     */
    fun onNewConsentStatusSelected(consentStatus: ConsentStatus) {
        viewModelScope.launch {
            setNewConsentStatusUseCase(consentStatus)
        }
    }

    /**
     * Starts a new coroutine on every call, so two quick calls run the use case twice.
     */
    fun restartAd() {
        viewModelScope.launch {
            restartAdUseCase(Unit)
        }
    }
}
