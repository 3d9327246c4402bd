/*
 * Keeps the language screen state in a read-only StateFlow. Each update copies the current state
 * and replaces one field, leaving the other unchanged.
 */
package com.velsalin.library.camera.language.vm

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class LanguageViewModel : ViewModel() {
    private val viewState = MutableStateFlow(LanguageState())
    val stateFlow = viewState.asStateFlow()

    fun updateList(list: List<LanguageItem>?) {
        viewState.value = viewState.value.copy(list = list)
    }

    fun updateSelectedLocale(selectedLocale: String?) {
        viewState.value = viewState.value.copy(selectedLocale = selectedLocale)
    }
}
