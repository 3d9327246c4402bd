package com.velsalin.library.camera.framework.auth.model

class SuperUserRole : ShowRoomRole {
    override fun getName(): String = "SuperUser"

    override fun getGroupName(): String = "showroom"

    override var id: String = ""

    override var status: String = ""

    /**
     * A new action set is built on each call.
     */
    override fun getShowRoomAction(): IShowRoomActions = BMActions()
}
