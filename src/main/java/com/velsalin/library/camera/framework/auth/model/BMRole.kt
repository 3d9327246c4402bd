/*
 * Showroom-group role whose action getter builds a new BMActions on each read; status and id start
 * empty and are mutable.
 */
package com.velsalin.library.camera.framework.auth.model

class BMRole : ShowRoomRole {

    override val showRoomAction: IShowRoomActions
        get() = BMActions()
    override val groupName: String
        get() = "showroom"

    override val name: String
        get() = "BMRole"

    override var status: String = ""

    override var id: String = ""
}
