/*
 * Show-room role named "SuperUser" in group "showroom", which gets a new BMActions instance each
 * time showRoomAction is read.
 */
package com.velsalin.library.camera.framework.auth.model

class SuperUserRole : ShowRoomRole {
    override val name: String get() = "SuperUser"

    override val groupName: String get() = "showroom"

    override var id: String = ""

    override var status: String = ""

    override val showRoomAction: IShowRoomActions get() = BMActions()
}
