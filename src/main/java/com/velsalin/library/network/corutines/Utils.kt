package com.velsalin.library.network.corutines

const val SHOW_TOAST = "show_toast"

/**
 * Default handlers in this package send their user-facing messages here.
 */
internal fun toast(msg: String) {
    //添加自己的提示框
}
