package com.velsalin.library.camera.framework.auth.model

interface ShowRoomRole : IRole {

    var id: String
    /**
     * Both defaults return the same group string; the roles in this package override the name.
     */
    override fun getName(): String {
        return "showroom"
    }

    override fun getGroupName(): String {
        return "showroom"
    }

    fun getShowRoomAction(): IShowRoomActions
    var status: String
}
