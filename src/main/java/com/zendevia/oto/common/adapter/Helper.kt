/*
 * Caches the child views of one item view by id, so repeated get calls skip findViewById; each
 * result is cast unchecked and then passed to action.
 */
package com.zendevia.oto.common.adapter

import android.util.SparseArray
import android.view.View
import androidx.annotation.IdRes

/**
 * Quick access to the child views of an item-view.
 */
class Helper(
    val root: View,
) {
    private val views = SparseArray<View>()

    fun <T : View> get(
        @IdRes viewId: Int,
        action: T.() -> Unit = {},
    ): T {
        return (views[viewId] ?: root.findViewById<View>(viewId).also { views.put(viewId, it) })
            .let { it as T }
            .apply(action)
    }
}
