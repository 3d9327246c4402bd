/*
 * Groups the route path strings in one object. Each path is a slash, a group segment, a slash and
 * a page segment. Because they are const, they can be used in annotations and other compile-time
 * constants.
 */
package com.velsalin.camera.baseui.livestream

object RouterConstant {
    const val LIVESTREAMACTIVITY = "/livestream/livestreamactivity"
    const val ROUTE_AUTH_LANDING = "/auth/landing"
    const val ROUTE_AUTH_LOGIN = "/auth/login"
    const val ROUTE_AUTH_PROVIDER = "/auth/provider"
    const val ROUTE_CM_VIDEO_POST = "/cm/videopost"
    const val ROUTE_CM_VIDEO_EDIT_HASHTAG = "/cm/video_edit_hashtag"
    const val ROUTE_CAMERA_HOME = "/camera/home"
    const val ROUTE_CAMERA_QRCODE = "/camera/qrcode"
    const val ROUTE_CODEGENERATOR_PROVIDER = "/codegenerator/provider"
    const val ROUTE_IVSSTATS_PROVIDER = "/ivsstats/provider"
    const val ROUTE_FIREBASEKEY_PROVIDER = "/firebasekey/provider"
    const val ROUTE_SCANNER_PROVIDER = "/scanner/provider"
}
