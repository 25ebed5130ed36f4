/*
 * Theme use cases over the preference repository: one emits the stored theme, one stores a chosen
 * theme, and one lists the choices for the settings dialog. The companion's init reads the stored
 * theme synchronously at start and turns it into an AppCompat night mode through ThemeHelper. The
 * same mapping is used when a theme is applied later.
 */
package app.domain.theme

import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import app.domain.outcome.Outcome
import app.domain.usecase.CoroutineUseCase
import app.domain.usecase.FlowUseCase
import app.preferences.PreferenceRepository
import app.theme.AppTheme
import app.theme.ThemeHelper
import com.zenvorix.flashlight.BaseApplication
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

/** Emits the stored theme, SYSTEM while none is stored. */
class ObserveCurrentThemeUseCase(
    private val repository: PreferenceRepository,
    dispatcher: CoroutineDispatcher
) : FlowUseCase<Unit, AppTheme>(dispatcher) {
    override suspend fun execute(param: Unit): Flow<Outcome<AppTheme>> =
        repository.theme.map { Outcome.Success(it) }
}

class SetThemeUseCase(
    private val repository: PreferenceRepository,
    dispatcher: CoroutineDispatcher
) : CoroutineUseCase<AppTheme, Unit>(dispatcher) {
    override suspend fun execute(param: AppTheme) = repository.setTheme(param)

    companion object {
        /** Applies the stored theme at start, before the first activity is created. */
        @JvmStatic
        fun init(application: BaseApplication) {
            // runBlocking holds the calling thread until DataStore has read the file; first takes
            // the current theme and then stops collecting.
            val theme = runBlocking { application.component().preferenceRepository.theme.first() }
            AppCompatDelegate.setDefaultNightMode(ThemeHelper.nightMode(theme))
        }
    }
}

/** LIGHT and DARK, plus SYSTEM from Android 10 on and BATTERY_SAVER before it. */
class GetAvailableThemesUseCase(dispatcher: CoroutineDispatcher) :
    CoroutineUseCase<Unit, List<AppTheme>>(dispatcher) {
    /**
     * Always three entries. For example, on API 28 the list is LIGHT, DARK, BATTERY_SAVER, and on
     * API 29 or later it is LIGHT, DARK, SYSTEM.
     */
    override suspend fun execute(param: Unit): List<AppTheme> = listOf(
        AppTheme.LIGHT,
        AppTheme.DARK,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) AppTheme.SYSTEM else AppTheme.BATTERY_SAVER
    )
}
