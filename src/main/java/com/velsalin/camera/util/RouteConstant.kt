/*
 * ARouter path strings for the camera home and auth landing destinations.
 */
package com.velsalin.camera.util

object RouteConstant {
    const val ROUTE_CAMERA_HOME = "/camera/home"

    const val ROUTE_AUTH_LANDING = "/auth/landing"
}
