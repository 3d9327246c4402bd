/*
 * Declares a package-level log tag constant.
 */
package com.velsalin.camera.interfaces

const val TAG = "ChatEventListener"
