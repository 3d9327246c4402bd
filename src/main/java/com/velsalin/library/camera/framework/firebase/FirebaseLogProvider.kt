/*
 * ARouter service contract that accepts log lines, and exceptions as objects or text.
 */
package com.velsalin.library.camera.framework.firebase

import com.alibaba.android.arouter.facade.template.IProvider

interface FirebaseLogProvider: IProvider {
    fun handleLog(log: String)
    fun readException(e: Exception)
    fun readException(info: String)
}
