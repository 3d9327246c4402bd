/*
 * Contract for types that reduce themselves to one string; Channel returns its name.
 */
package com.velsalin.library.camera.framework.auth.model

interface ContentToString {
    fun contentToString(): String
}
