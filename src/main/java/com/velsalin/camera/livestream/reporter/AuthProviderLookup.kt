/*
 * Hands back the IAuthProvider service from the ARouter singleton on each call. It is a
 * no-argument function object.
 */
package com.velsalin.camera.livestream.reporter

import com.alibaba.android.arouter.launcher.ARouter
import com.velsalin.library.camera.framework.auth.model.IAuthProvider

internal object AuthProviderLookup : () -> IAuthProvider {
    override fun invoke(): IAuthProvider {
        return ARouter.getInstance().navigation(IAuthProvider::class.java)
    }
}
