package com.velsalin.broadcast.core

/**
 * An overlay image: its file and name, where it stands on the screen (pixels), the drawable it shows (0 once
 * the overlay is cleared) and its alpha. Kept as JSON through Gson, which builds it with the no-argument
 * constructor the defaults give.
 */
class ImageLocation(
    val path: String = "",
    val name: String = "",
    var x: Int = 0,
    var y: Int = 0,
    var width: Int = 0,
    var height: Int = 0,
    var drawableId: Int = -1,
    var alpha: Float = 1f
)
