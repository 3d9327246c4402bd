/*
 * ARouter service contract for setting custom string keys and a user ID.
 */
package com.velsalin.library.camera.framework.firebase

import com.alibaba.android.arouter.facade.template.IProvider

interface FirebaseCustomKeyProvider: IProvider {
    fun setValue(key: String, value: String)
    fun setUserId(userId: String)
}
