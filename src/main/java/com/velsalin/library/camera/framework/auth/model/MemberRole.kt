/*
 * Showroom role named Member; like CreatorRole, it builds a fresh BMActions on each read.
 */
package com.velsalin.library.camera.framework.auth.model

class MemberRole: ShowRoomRole {
    override var id: String = ""
    override var status: String = ""
    override val groupName: String
        get() = "showroom"
    override val name: String
        get() = "Member"
    override val showRoomAction: IShowRoomActions
        get() = BMActions()
}
