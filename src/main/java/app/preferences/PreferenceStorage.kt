/*
 * DataStore-backed storage of the theme, kept as the enum constant's name under the string key
 * "theme". A repository type forwards both of its members to the data source through Kotlin
 * interface delegation.
 */
package app.preferences

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.theme.AppTheme
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The app's stored settings: the chosen theme. */
interface PreferenceStorageDataSource {
    /** The stored theme, SYSTEM while none is stored. */
    val theme: Flow<AppTheme>

    suspend fun setTheme(theme: AppTheme)
}

class PreferenceStorageDataSourceImpl(
    private val dataStore: DataStore<Preferences>
) : PreferenceStorageDataSource {

    override val theme: Flow<AppTheme> = dataStore.data.map { preferences ->
        preferences[THEME]?.let(AppTheme::valueOf) ?: AppTheme.SYSTEM
    }

    override suspend fun setTheme(theme: AppTheme) {
        // edit writes the change to the file, after which the theme flow emits the new value to
        // every collector.
        dataStore.edit { it[THEME] = theme.name }
    }

    private companion object {
        val THEME = stringPreferencesKey("theme")
    }
}

interface PreferenceRepository {
    val theme: Flow<AppTheme>

    suspend fun setTheme(theme: AppTheme)
}

class PreferenceRepositoryImpl(
    private val dataSource: PreferenceStorageDataSource
) : PreferenceRepository, PreferenceStorageDataSource by dataSource
