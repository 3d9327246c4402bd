/*
 * Holds a key constant and routes internal toasts through Util.showToast.
 */
package com.velsalin.library.network.corutines

import com.velsalin.library.third_party_utils.Util

const val SHOW_TOAST = "show_toast"

internal fun toast(msg: String) {
    Util.showToast(msg)
}
