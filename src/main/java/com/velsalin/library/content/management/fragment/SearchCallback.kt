/*
 * Lets a host toggle an empty-results state on or off.
 */
package com.velsalin.library.content.management.fragment

interface SearchCallback {
    fun showEmpty(show : Boolean)
}
