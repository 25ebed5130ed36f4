/*
 * The four theme choices; preference storage writes and reads each one by its constant name.
 */
package app.theme

enum class AppTheme {
    LIGHT, DARK, SYSTEM, BATTERY_SAVER
}
