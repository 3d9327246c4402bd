/*
 * Declares a single-method callback that receives one result of type T.
 */
package com.velsalin.library.content.management.activity

fun interface ActivityResultCallback<T> {
    fun onResult(result: T)
}
