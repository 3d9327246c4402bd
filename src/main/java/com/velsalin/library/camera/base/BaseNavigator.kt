/*
 * Callback interface through which view clicks reach a single handler.
 */
package com.velsalin.library.camera.base

import android.view.View

interface BaseNavigator {
    fun onViewClick(view: View)
}
