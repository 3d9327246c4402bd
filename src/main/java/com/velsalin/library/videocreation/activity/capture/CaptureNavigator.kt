/*
 * Lets the view model tell the screen to discard its recording.
 */
package com.velsalin.library.videocreation.activity.capture

import com.velsalin.library.camera.base.BaseNavigator

interface CaptureNavigator: BaseNavigator {

    fun dropRecord()
}
