/*
 * Names the three states an API request can be in.
 */
package com.velsalin.camera.baseui.livestream.bean

enum class ApiStatus {
    SUCCESS,
    ERROR,
    LOADING,
}
