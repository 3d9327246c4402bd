/*
 * Registers authentication with the shared network layer at app startup through androidx.startup.
 * It adds the header and token interceptors and the challenge authenticator, registers the camera
 * user listener, then starts a best-effort organization sync.
 */
package com.velsalin.library.auth

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import com.velsalin.envconfig.switcher.EnvInitializer
import com.velsalin.library.auth.api.Api
import com.velsalin.library.auth.rolebase.CameraUser
import com.velsalin.library.camera.framework.CameraFrameInitializer
import com.velsalin.library.network.ServiceMiddleware
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AuthInitializer : Initializer<String?> {
    companion object {
        @JvmStatic
        private lateinit var sInstance: AuthInitializer

        /**
         * This throws until create has run, because sInstance is lateinit.
         */
        val INSTANCE: AuthInitializer get() = sInstance
    }

    /**
     * AccessTokenAuthenticator reads this to build a themed context when it looks up the
     * refresh-expired handler.
     */
    lateinit var application: Application

    override fun create(context: Context): String {
        // This is set first, so INSTANCE is usable by anything triggered during the registrations
        // below.
        sInstance = this
        application = context.applicationContext as Application
        ServiceMiddleware.addInterceptor(RequestHeaderInterceptor())
        ServiceMiddleware.addInterceptor(AuthInterceptor())
        ServiceMiddleware.authenticator = AccessTokenAuthenticator()
        CameraUser.registerBizListener()
        // sync the current organization; failures are ignored
        CoroutineScope(Dispatchers.Main).launch {
            try {
                Api.syncCurrentOrganization()
            } catch (ex: Exception) {

            }
        }
        // The return value only identifies this initializer.
        return "AuthInitializer"
    }

    /**
     * CameraFrameInitializer and EnvInitializer must be created before this initializer registers anything.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(
        EnvInitializer::class.java,
        CameraFrameInitializer::class.java
    )
}
