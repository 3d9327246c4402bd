/*
 * Immutable snapshot of the posting progress and success display. content holds a string resource
 * id, and its default 0 is never assigned to a real Android resource.
 */
package com.velsalin.library.content.management.video.post.vm

import androidx.annotation.StringRes

data class PostState(val showProgress: Boolean = false,
                     val percent: Int = 0, val showSuccess: Boolean = false,
                     val progressIndeterminate: Boolean = false,
                     @StringRes val content: Int = 0)
