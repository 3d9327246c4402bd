/*
 * Lets a screen set the label of an action and whether the action is enabled.
 */
package com.velsalin.library.content.management.activity

interface IActionCallback {

    fun setActionName(actionName: String)

    fun setActionEnabled(enabled: Boolean)
}
