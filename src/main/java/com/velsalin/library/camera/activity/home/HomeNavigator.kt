/*
 * Navigation contract adding a login redirect to base navigator callbacks.
 */
package com.velsalin.library.camera.activity.home

import com.velsalin.library.camera.base.BaseNavigator

interface HomeNavigator : BaseNavigator {
    fun navigateToLogin()
}
