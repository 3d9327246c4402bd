/*
 * Showroom role named CreatorRole; each read of showRoomAction builds a new BMActions instance.
 */
package com.velsalin.library.camera.framework.auth.model

class CreatorRole: ShowRoomRole {
    override var id: String = ""
    override var status: String = ""
    override val groupName: String
        get() = "showroom"
    override val name: String
        get() = "CreatorRole"
    override val showRoomAction: IShowRoomActions
        get() = BMActions()
}
