/*
 * Declares a suspending submit step for a fragment that performs an action.
 */
package com.velsalin.library.content.management.activity

interface IActionFragment {

    suspend fun submit()
}
