/*
 * Host callback letting the cover editor toggle the activity's delete action.
 */
package com.velsalin.library.content.management.video.edit.coverimage

interface IActionCallback {
    fun updateDeleteVisibility(show: Boolean)
}
