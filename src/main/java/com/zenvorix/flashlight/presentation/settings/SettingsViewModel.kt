/*
 * Backs the settings screen with LiveData: the theme list and current theme are each loaded once
 * when first observed, whether to show the ads-settings entry is fetched once at construction, and
 * ad-loading permission is collected from a flow for the ViewModel's lifetime. User actions such
 * as choosing a theme or opening ads settings launch use cases in viewModelScope and report
 * nothing back. The dialog trigger goes out as an Event on themeEvents.
 */
package com.zenvorix.flashlight.presentation.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.domain.ads.ClearAdsUseCase
import app.domain.ads.GetIsNeedShowAdsSettingsUseCase
import ads.ObservePermissionToLoadAdUseCase
import app.common.Event
import app.domain.outcome.Outcome
import app.domain.outcome.getOrDefault
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.theme.AppTheme
import app.domain.theme.GetAvailableThemesUseCase
import app.domain.theme.ObserveCurrentThemeUseCase
import app.domain.theme.SetThemeUseCase
import app.util.cancelIfActive

class SettingsViewModel(
    private val setThemeUseCase: SetThemeUseCase,
    private val getAvailableThemesUseCase: GetAvailableThemesUseCase,
    private val observeCurrentThemeUseCase: ObserveCurrentThemeUseCase,
    private val getIsNeedShowAdsSettingsUseCase: GetIsNeedShowAdsSettingsUseCase,
    private val adsSettingsUseCase: ClearAdsUseCase,
    private val observePermissionToLoadAdUseCase: ObservePermissionToLoadAdUseCase
) : ViewModel() {

    private val _themeEvents = MutableLiveData<Event<Unit>>()
    private val _permissionToLoadAd = MutableLiveData<Boolean>()

    private var permissionStateJob: Job? = null

    /**
     * Runs on first observation; when the outcome holds no value the list falls back to empty, so
     * the picker shows no rows.
     */
    val themes: LiveData<List<AppTheme>> = liveData {
        emit(getAvailableThemesUseCase(Unit).getOrDefault(emptyList()))
    }

    /**
     * Waits for the first Success on the observed stream and emits that one value; later emissions
     * are not forwarded.
     */
    val currentTheme: LiveData<AppTheme> = liveData {
        emit(
            observeCurrentThemeUseCase(
                Unit
            ).first { it is Outcome.Success }.getOrDefault(AppTheme.SYSTEM)
        )
    }

    private val _showAdsSettings = MutableLiveData<Boolean>()

    val themeEvents: LiveData<Event<Unit>>
        get() = _themeEvents

    val permissionToLoadAd: LiveData<Boolean>
        get() = _permissionToLoadAd

    val showAdsSettings: LiveData<Boolean>
        get() = _showAdsSettings

    init {
        // Until this completes, showAdsSettings has no value, so observers get nothing rather than
        // false.
        viewModelScope.launch {
            _showAdsSettings.postValue(
                getIsNeedShowAdsSettingsUseCase(Unit).getOrDefault(false)
            )
        }
        observePermissionToLoadAdState()
    }

    private fun observePermissionToLoadAdState() {
        // Cancels any earlier collector so only one job writes _permissionToLoadAd; on the call
        // from init the job is still null.
        permissionStateJob.cancelIfActive()
        permissionStateJob = viewModelScope.launch {
            observePermissionToLoadAdUseCase(Unit).collect {
                // Non-success outcomes are skipped, leaving the last posted value in place.
                if (it is Outcome.Success) {
                    _permissionToLoadAd.postValue(it.value)
                }
            }
        }
    }

    fun onAdsSettingsClicked() {
        viewModelScope.launch {
            adsSettingsUseCase(Unit)
        }
    }

    fun showThemeDialog() {
        // Assigns value directly, so this must be called on the main thread.
        _themeEvents.value = Event(Unit)
    }

    fun setTheme(theme: AppTheme) {
        viewModelScope.launch {
            setThemeUseCase(theme)
        }
    }

}
