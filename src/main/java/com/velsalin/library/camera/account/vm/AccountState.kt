/*
 * Account screen snapshot where every field has a default, so AccountState() is a valid empty
 * state.
 */
package com.velsalin.library.camera.account.vm

data class AccountState(
    val darkTheme: Boolean = false,
    val username: String? = null,
    val displayLanguage: DisplayLanguage = DisplayLanguage.English,
    val versionName: String? = null,
    val versionCode: Long? = null,
    val avatarUrl: String? = null,
)
