/*
 * Common base for action sets, which expose only a name.
 */
package com.velsalin.library.camera.framework.auth.model

interface IActions {
    val name: String
}
