/*
 * Adds showroom permission checks for live streaming and template creation to IActions.
 */
package com.velsalin.library.camera.framework.auth.model

interface IShowRoomActions : IActions {
    fun haveLiveStreamAccess(): Boolean
    fun canGoLive(): Boolean
    fun canCreateShowRoomTemplate(): Boolean
}
