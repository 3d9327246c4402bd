/*
 * Screen state with the language options and the selected locale string, both nullable.
 */
package com.velsalin.library.camera.language.vm

data class LanguageState (
    val list: List<LanguageItem>? = null,
    val selectedLocale: String? = null,
)
