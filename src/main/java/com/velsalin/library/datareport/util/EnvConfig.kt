/*
 * Exposes reporting settings as getters that are re-evaluated on every access. Host and client id
 * come from the current environment attributes, while the encoded user id and internal-user flag
 * come from the auth provider looked up through ARouter.
 */
package com.velsalin.library.datareport.util

import com.alibaba.android.arouter.launcher.ARouter
import com.velsalin.envconfig.switcher.Env
import com.velsalin.library.camera.framework.R
import com.velsalin.library.camera.framework.auth.model.IAuthProvider

object EnvConfig {
    val PIXEL_HOST: String?
        get() = Env.getEnv(R.attr.pixelUrl)
    val encodedUserId: String?
        get() = ARouter.getInstance().navigation(IAuthProvider::class.java).getEncodedUserId()
    val clientId: String?
        get() = Env.getEnv(R.attr.clientId)
    val isInternalUser: Boolean?
        get() = ARouter.getInstance().navigation(IAuthProvider::class.java).isInternalUser()
}
