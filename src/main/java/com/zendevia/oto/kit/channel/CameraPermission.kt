/*
 * Three camera-control settings for a channel, one per constant.
 */
package com.zendevia.oto.kit.channel

enum class CameraPermission {
    CAMERA_PERMISSION_ALWAYS_ALLOW, // 拥有永远控制镜头权限
    CAMERA_PERMISSION_INVITE_ONLY, // 只有被邀请的人可以上麦
    CAMERA_PERMISSION_NEVER_ALLOW, // 没有控制镜头权限
}
