/*
 * Describes one multistream target by drawable and string resource ids, provider key and optional
 * guide video.
 */
package com.velsalin.library.content.management.video.edit.multistream

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class MultiStreamConfig(
    @DrawableRes val icon: Int,
    @StringRes val name: Int,
    val provider: String,
    val guideVideo: String? = null,
)
