/*
 * Fetches the IAuthProvider service through ARouter on every call and returns its current Me,
 * which may be null.
 */
package com.velsalin.camera.common

import com.alibaba.android.arouter.launcher.ARouter
import com.velsalin.library.camera.framework.auth.model.IAuthProvider
import com.velsalin.library.camera.framework.auth.model.Me

object ProviderUtil {

    fun getMe(): Me? {
        val iAuthProvider: IAuthProvider = ARouter.getInstance().navigation(IAuthProvider::class.java)
        return iAuthProvider.getMe()
    }
}
