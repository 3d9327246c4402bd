/*
 * Names a role and the group it belongs to; name may be null.
 */
package com.velsalin.library.camera.framework.auth.model

interface IRole {
    val groupName: String
    val name: String?
}
