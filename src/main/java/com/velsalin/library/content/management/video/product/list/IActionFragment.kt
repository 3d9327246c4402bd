/*
 * Marks a fragment whose action is run by a suspending submit.
 */
package com.velsalin.library.content.management.video.product.list

interface IActionFragment {
    suspend fun submit()
}
