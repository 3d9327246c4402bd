/*
 * Holds one language option and whether it is the current choice.
 */
package com.velsalin.library.camera.language.vm

import com.velsalin.library.camera.account.vm.DisplayLanguage

data class LanguageItem(
    val displayLanguage: DisplayLanguage? = null,
    val isChecked: Boolean = false
)
