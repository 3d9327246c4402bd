/*
 * Lists the two directions a camera lens can face: FRONT and BACK.
 */
package com.velsalin.broadcast.core

enum class LensFacing {
    FRONT,
    BACK,
}
