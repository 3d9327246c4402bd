/*
 * Runs at app startup through androidx.startup after the camera framework and environment
 * initializers, and sets up the shared client that NabooRemoteConfigProvider reads. create
 * subscribes to business changes and defers the first setup until the main thread is idle. Setup
 * runs again on each business or store change. It needs a signed-in user, a current business and
 * an encoded user id, and stops after storing the client instance when any of them is missing.
 */
package com.velsalin.library.config

import android.content.Context
import android.os.Looper
import androidx.annotation.Keep
import androidx.startup.Initializer
import com.alibaba.android.arouter.launcher.ARouter
import com.velsalin.envconfig.switcher.EnvInitializer
import com.velsalin.library.camera.framework.CameraFrameInitializer
import com.velsalin.library.camera.framework.auth.model.Business
import com.velsalin.library.camera.framework.auth.model.Channel
import com.velsalin.library.camera.framework.auth.model.IAuthProvider
import com.velsalin.library.camera.framework.auth.model.Store
import com.velsalin.library.camera.framework.auth.notify.BusinessObserverListener
import com.velsalin.library.camera.framework.auth.notify.BusinessObserverManager
import com.velsalin.library.featureflag.camera.RemoteDataSource
import com.velsalin.library.fwfeatureflag.interfaces.IRemoteConfigClient
import com.velsalin.library.fwfeatureflag.models.ConfigSession
import unnamed.RemoteConfigClientImpl

@Keep
class RemoteConfigInitializer: Initializer<String>, BusinessObserverListener {

    override fun create(context: Context): String {
        BusinessObserverManager.getInstance().add(this)
        // Defer client setup until the main thread is idle
        Looper.getMainLooper().queue.addIdleHandler {
            initNabooFFClient()
            // Returning false removes the handler, so it runs only once.
            return@addIdleHandler false
        }
        return "RemoteConfigInitializer"
    }
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(
            CameraFrameInitializer::class.java,
            EnvInitializer::class.java,
        )
    }

    private fun initNabooFFClient() {
        // This is stored before the checks below, so an early return leaves a client that this
        // call did not initialize.
        nabooClient = RemoteConfigClientImpl.instance()
        val nabooAuth = ARouter.getInstance().navigation(IAuthProvider::class.java)
        val nabooUser = nabooAuth.getMe()
        val nabooBusiness = nabooAuth.getCurrentBusiness()
        if (nabooUser == null ) return
        if (nabooBusiness == null) return
        // The session pairs the encoded user id with the business id. fetchAndActivate runs only
        // when init returns non-null.
        nabooClient?.init(EnvInitializer.getApplication(), ConfigSession(nabooAuth.getEncodedUserId() ?: return, nabooBusiness.id), RemoteDataSource())?.also{
            it.fetchAndActivate()
        }
    }

    override fun observerBusiness(business: Business?) {
        initNabooFFClient()
    }
    override fun observerStore(business: Business?, store: Store?) {
        initNabooFFClient()
    }
    /**
     * Channel changes do not trigger setup.
     */
    override fun observerChannel(business: Business?, channel: Channel?) {}

    companion object {
        @JvmStatic
        var nabooClient: IRemoteConfigClient? = null
    }
}
