/*
 * Callback interface for applying a title on behalf of a given fragment.
 */
package com.velsalin.library.content.management.fragment.callback

import androidx.fragment.app.Fragment

interface ITitleDelegate {
    fun setTitle(title: CharSequence, fragment: Fragment)
}
