/*
 * Declares one string constant, exposed to Java through the class VideoChatRequestKt.
 */
@file:JvmName("VideoChatRequestKt")

package com.zendevia.oto.vc

const val VIDEO_CHAT_REQUEST = "video_chat_request"
