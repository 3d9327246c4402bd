/*
 * Holds the search text as a StateFlow that starts empty. updateQuery replaces it, and setting a
 * value equal to the current one emits nothing new.
 */
package com.velsalin.library.content.management.activity

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class SearchViewModel : ViewModel() {
    private val queryText: MutableStateFlow<String> = MutableStateFlow("")

    val queryTextState: StateFlow<String> = queryText.asStateFlow()

    fun updateQuery(text: String) {
        queryText.value = text
    }
}
