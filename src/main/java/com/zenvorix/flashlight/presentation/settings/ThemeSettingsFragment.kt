/*
 * Shows the theme picker as a single-choice dialog backed by an ArrayAdapter. The adapter is
 * created in onCreateDialog and filled when the themes LiveData delivers. Both the themes and
 * currentTheme observers end in selectTheme, which checks the matching row. A tap passes that
 * row's theme to SettingsViewModel.setTheme and closes the dialog.
 */
package com.zenvorix.flashlight.presentation.settings

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.createViewModelLazy
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvorix.flashlight.R
import app.theme.AppTheme

class ThemeSettingsFragment : BaseHiltPreferenceFragment() {

    private lateinit var listAdapter: ArrayAdapter<ThemeItem>
    /**
     * Scoped to this fragment's own viewModelStore with the default factory, so the instance is
     * not shared with the host activity.
     */
    private val viewModel: SettingsViewModel by createViewModelLazy(
        SettingsViewModel::class,
        { viewModelStore },
        null
    )

    /**
     * The when is exhaustive over AppTheme, so any new constant needs a string here.
     */
    private fun AppTheme.themeTitle(): String =
        when (this) {
            AppTheme.LIGHT -> R.string.theme_light
            AppTheme.DARK -> R.string.theme_dark
            AppTheme.SYSTEM -> R.string.theme_system
            AppTheme.BATTERY_SAVER -> R.string.theme_battery
        }.run { getString(this) }

    private fun onThemesLoaded(themes: List<AppTheme>) {
        listAdapter.clear()
        listAdapter.addAll(themes.map { ThemeItem(it, it.themeTitle()) })
        // Reads the current value because it may have arrived before the rows existed; null leaves
        // no row matched.
        selectTheme(viewModel.currentTheme.value)
    }

    private fun onCurrentThemeChanged(theme: AppTheme?) {
        selectTheme(theme)
    }

    private fun onThemeSelected(di: DialogInterface, i: Int) {
        // An index with no item skips setTheme, but the dialog is still dismissed.
        listAdapter.getItem(i)?.theme?.let(viewModel::setTheme)
        di.dismiss()
    }

    private fun selectTheme(theme: AppTheme?) {
        // Yields -1 when no row matches, such as a null theme or an empty adapter.
        val index = (0 until listAdapter.count).indexOfFirst {
            listAdapter.getItem(it)?.theme == theme
        }
        (dialog as AlertDialog).listView.setItemChecked(index, true)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The adapter starts empty; the checked index 0 is replaced once themes arrive.
        listAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_single_choice)
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.choose_theme)
            .setSingleChoiceItems(listAdapter, 0) { di, i ->
                onThemeSelected(di, i)
            }.create()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        with(viewModel) {
            // LiveData delivers only once this owner is started, so these callbacks run after
            // listAdapter and the dialog exist.
            themes.observe(this@ThemeSettingsFragment) { onThemesLoaded(it) }
            currentTheme.observe(this@ThemeSettingsFragment) { onCurrentThemeChanged(it) }
        }
    }

    private data class ThemeItem(val theme: AppTheme, val title: String) {
        /**
         * ArrayAdapter renders toString, so the title becomes the row text.
         */
        override fun toString() = title
    }

    companion object {
        fun newInstance(): ThemeSettingsFragment {
            return ThemeSettingsFragment()
        }

    }
}
