/*
 * Tells its receiver whether a list is empty.
 */
package com.velsalin.library.content.management.activity

interface ISelectActivityCallback {

    fun emptyList(empty: Boolean)
}
