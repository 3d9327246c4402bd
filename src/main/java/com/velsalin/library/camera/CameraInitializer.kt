/*
 * Sets up the camera library at app start through androidx.startup, after the camera framework,
 * auth and remote config initializers have run. create stores this instance and the Application,
 * then sets the log threshold and configures OtoKit. The OtoKit setup hands over lambdas for
 * agent, auth, business, store, notification and event reporting, which read the current user,
 * credential and business each time they are invoked. The auth lambda uses getValidCredential,
 * which refreshes a missing or near-expiry token from the server.
 */
package com.velsalin.library.camera

import android.app.Application
import android.content.Context
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.Initializer
import com.zendevia.oto.agent.Agent
import com.zendevia.oto.agent.AgentProvider
import com.zendevia.oto.common.AuthProvider
import com.zendevia.oto.common.BizProvider
import com.zendevia.oto.common.EventReporter
import com.zendevia.oto.common.Authorization
import com.zendevia.oto.common.Biz
import com.zendevia.oto.kit.OtoKit
import com.zendevia.oto.kit.internal.NotificationProvider
import com.velsalin.envconfig.switcher.Env
import com.velsalin.library.auth.AuthInitializer
import com.velsalin.library.auth.api.Api
import com.velsalin.library.baseui.darkmode.DarkModePref
import com.velsalin.library.camera.framework.CameraFrameInitializer
import com.velsalin.library.camera.framework.ProviderLoader
import com.velsalin.library.camera.framework.R
import com.velsalin.library.camera.framework.auth.model.Credential
import com.velsalin.library.camera.notification.view.OtoNotification
import com.velsalin.library.camera.util.ActivityMonitor
import com.velsalin.library.camera.util.ProviderUtil
import com.velsalin.library.camera.util.logger.Logger
import com.velsalin.library.config.RemoteConfigInitializer

private const val TAG = "CameraInitializer"

class CameraInitializer : Initializer<String>, LifecycleObserver {

    lateinit var application: Application

    /**
     * The order matters: application must be assigned before setupDeveloperMode and setupOneToOne,
     * because both read this lateinit field.
     */
    override fun create(context: Context): String {
        sInstance = this
        application = (context.applicationContext as Application)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        DarkModePref.init(context)
        setupDeveloperMode()
        setupOneToOne()
        return TAG
    }

    /**
     * create calls this without an argument, so devMode takes its default of false.
     */
    private fun setupDeveloperMode(devMode: Boolean = false) {
        if (devMode) {
            Logger.setThreshold(1)
            application.registerActivityLifecycleCallbacks(ActivityMonitor())
        } else {
            Logger.setThreshold(8)
        }
    }

    private fun setupOneToOne() {
        OtoKit.initialize {
            environment = OtoKit.Environment(
                baseUrl = Env.getEnv(R.attr.fireworkTvUrl),
                wssUrl = Env.getEnv(R.attr.otoWssUrl),
                domUrl = Env.getEnv(R.attr.domUrl)
            )
            application = this@CameraInitializer.application
            agentProvider = AgentProvider {
                // If there is no current user, the agent gets empty strings for both id and name
                // rather than failing.
                ProviderUtil.me.let {
                    Agent(
                        encodedUserId = it?.encodedId ?: "",
                        agentName = it?.name ?: ""
                    )
                }
            }
            authProvider = AuthProvider {
                // A null credential, whether missing or lost to an exception, makes the lambda
                // return null, so no Bearer authorization is produced.
                getValidCredential()?.let {
                    Authorization.Bearer(
                        accessToken = it.accessToken ?: ""
                    )
                }
            }
            bizProvider = BizProvider {
                // With no current business, an empty businessId is sent.
                Biz(
                    businessId = Api.currentBusiness?.id ?: ""
                )
            }
            notificationProvider = object : NotificationProvider {
                override fun cancelCallNotification() {
                    OtoNotification.cancelCallNotification()
                }

                override fun cancelMessageNotification(visitorId: String) {
                    OtoNotification.cancelMessageNotification(visitorId)
                }
            }
            // The tracker is looked up on every event. A null event name becomes an empty string,
            // and nothing is tracked when no data tracker loads.
            eventReporter = EventReporter { event, params ->
                ProviderLoader.loadDataTracker()?.trackOTOEvents(event ?: "", params)
            }
            storeIdProvider = {
                Api.requestCurrentStore()?.id ?: ""
            }
            debug = false
        }
    }

    /**
     * The cached credential is used while it is still fresh. Otherwise a remote load replaces it.
     * Any exception is handed to the Firebase log provider if one loads, and the function returns
     * null.
     */
    private fun getValidCredential(): Credential? = try {
        var credential = ProviderUtil.credential
        with(credential) {
            if (this == null || isAccessTokenWillExpired(this)) {
                // The token from cache is invalid
                credential = ProviderUtil.loadTokenFromRemoteServer()
            }
        }
        credential
    } catch (e: Exception) {
        ProviderLoader.loadFirebaseLogProvider()?.readException(e)
        null
    }

    /**
     * Expiry is createdAt plus tokenExpiresIn seconds, and a token counts as expired once now
     * is within 5 s of that or later. Example: createdAt 1,000,000 ms with 3600 s gives 4,600,000, so
     * it is expired from 4,595,000. A null createdAt counts as 0.
     */
    private fun isAccessTokenWillExpired(credential: Credential) =
        (credential.createdAt?.time ?: 0L).plus(
            (credential.tokenExpiresIn ?: 0L) * 1000
        ).let {
            System.currentTimeMillis() + 5000 >= it
        }

    /**
     * androidx.startup runs these three initializers before create, so their setup is in place
     * when OtoKit is configured.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(
            CameraFrameInitializer::class.java,
            AuthInitializer::class.java,
            RemoteConfigInitializer::class.java
        )
    }

    companion object {
        /**
         * Reading INSTANCE before create has run throws UninitializedPropertyAccessException,
         * because this is lateinit.
         */
        private lateinit var sInstance: CameraInitializer

        val INSTANCE: CameraInitializer
            get() = sInstance
    }
}
