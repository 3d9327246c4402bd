/*
 * Show-room role named "MemberLite" in group "showroom", which gets a new SAActions instance on
 * each read of showRoomAction.
 */
package com.velsalin.library.camera.framework.auth.model

class SARole : ShowRoomRole {
    override val groupName: String get() = "showroom"

    override var id: String = ""

    override var status: String = ""
    override val showRoomAction: IShowRoomActions get() = SAActions()

    override val name: String get() = "MemberLite"
}
