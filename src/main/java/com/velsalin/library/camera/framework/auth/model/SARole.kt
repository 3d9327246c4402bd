package com.velsalin.library.camera.framework.auth.model

class SARole : ShowRoomRole {
    override fun getGroupName(): String = "showroom"

    override var id: String = ""

    override var status: String = ""
    /**
     * Returns a new action set on each call, so callers should not rely on identity.
     */
    override fun getShowRoomAction(): IShowRoomActions = SAActions()

    override fun getName(): String = "MemberLite"
}
