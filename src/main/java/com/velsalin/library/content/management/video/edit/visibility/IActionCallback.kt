/*
 * Single-method callback that VideoEditVisibilityActivity implements to return its result.
 */
package com.velsalin.library.content.management.video.edit.visibility

interface IActionCallback {
    fun save()
}
