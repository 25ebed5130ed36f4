/*
 * Maps each AppTheme onto one AppCompat night mode and applies that mode for the whole app.
 */
package app.theme

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

object ThemeHelper {
    /**
     * The when is exhaustive over the enum, so a new AppTheme constant will not compile until it
     * is mapped here.
     */
    fun nightMode(theme: AppTheme): Int = when (theme) {
        AppTheme.LIGHT -> AppCompatDelegate.MODE_NIGHT_NO
        AppTheme.DARK -> AppCompatDelegate.MODE_NIGHT_YES
        AppTheme.SYSTEM -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        AppTheme.BATTERY_SAVER -> AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY
    }

    /** Applies the theme as the app's night mode; a change recreates the running activities. */
    @JvmStatic
    fun apply(@Suppress("UNUSED_PARAMETER") activity: AppCompatActivity, theme: AppTheme) {
        // The activity argument is not read; the mode is set for the whole process.
        AppCompatDelegate.setDefaultNightMode(nightMode(theme))
    }
}
