/*
 * Role contract adding a mutable id and status and a permission set, with both name values
 * defaulting to "showroom".
 */
package com.velsalin.library.camera.framework.auth.model

interface ShowRoomRole : IRole {

    var id: String
    override val name: String get() {
        return "showroom"
    }

    override val groupName: String get() {
        return "showroom"
    }

    val showRoomAction: IShowRoomActions
    var status: String
}
