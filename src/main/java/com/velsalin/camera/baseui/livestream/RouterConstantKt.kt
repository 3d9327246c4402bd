/*
 * Declares two top-level string constants that Java reaches through RouterConstantKt.
 */
@file:JvmName("RouterConstantKt")

package com.velsalin.camera.baseui.livestream

const val LIVESTREAM = "livestream_info"
const val OPTION = "option"
