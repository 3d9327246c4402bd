/*
 * Each call asks ARouter for the registered IAuthProvider service, so any provider lookup or
 * caching is left to ARouter.
 */
package com.velsalin.library.chat

import com.alibaba.android.arouter.launcher.ARouter
import com.velsalin.library.camera.framework.auth.model.IAuthProvider

internal object AuthProviderLookup : () -> IAuthProvider {
    override fun invoke(): IAuthProvider {
        return ARouter.getInstance().navigation(IAuthProvider::class.java)
    }
}
