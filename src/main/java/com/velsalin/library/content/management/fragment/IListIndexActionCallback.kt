/*
 * Lets a list fragment reach its host's floating action button, its expandable group and its mask
 * view, and check enableCustom.
 */
package com.velsalin.library.content.management.fragment

import android.view.View
import android.view.ViewGroup
import com.google.android.material.floatingactionbutton.FloatingActionButton

interface IListIndexActionCallback {
    fun getFABView(): FloatingActionButton
    fun getFABExpandGroup(): ViewGroup

    fun getMask(): View

    fun enableCustom(): Boolean
}
