/*
 * Lets a screen set an action's name and enabled state.
 */
package com.velsalin.library.content.management.video.product.list

interface IActionCallback {
    fun setActionName(actionName: String)
    fun setActionEnabled(enabled: Boolean)
}
