/*
 * Property reference that reads cameraEnabled from an IVideoChat.State; get throws
 * ClassCastException for any other receiver type.
 */
package com.zendevia.oto.kit.monitor

import com.zendevia.oto.vc.internal.IVideoChat

import kotlin.jvm.internal.PropertyReference1Impl

internal object CameraEnabledProperty : PropertyReference1Impl(
    IVideoChat.State::class.java,
    "cameraEnabled",
    "getCameraEnabled()Z",
    0,
) {
    override fun get(receiver: Any?): Any? = (receiver as IVideoChat.State).cameraEnabled
}
