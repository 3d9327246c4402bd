/*
 * Integer view-type codes for plain messages (0) and reply messages (1).
 */
package com.velsalin.camera.message

const val TYPE_COMMON_MESSAGE = 0
const val TYPE_REPLY_MESSAGE = 1
