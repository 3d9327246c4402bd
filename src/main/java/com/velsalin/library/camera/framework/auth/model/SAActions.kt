/*
 * Show-room permission set that denies live-stream access, template creation and going live, named
 * "MemberLiteAction".
 */
package com.velsalin.library.camera.framework.auth.model

class SAActions:IShowRoomActions {
    override fun haveLiveStreamAccess(): Boolean = false

    override fun canCreateShowRoomTemplate(): Boolean = false

    override fun canGoLive(): Boolean = false

    override val name: String get() = "MemberLiteAction"
}
