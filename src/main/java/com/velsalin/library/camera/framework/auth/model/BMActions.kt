/*
 * Showroom action set that grants going live, template creation and live-stream access
 * unconditionally.
 */
package com.velsalin.library.camera.framework.auth.model

class BMActions : IShowRoomActions {
    override val name: String
        get() = "BMAction"

    override fun canGoLive(): Boolean = true

    override fun canCreateShowRoomTemplate(): Boolean = true

    override fun haveLiveStreamAccess(): Boolean = true
}
