/*
 * Lets a hosting activity show or hide its delete control.
 */
package com.velsalin.library.content.management.video.edit.trailer

interface IActionCallback {
    fun updateDeleteVisibility(show: Boolean)
}
