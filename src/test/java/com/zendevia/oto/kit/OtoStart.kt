package com.zendevia.oto.kit

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.velsalin.library.camera.framework.R
import com.velsalin.envconfig.switcher.Env
import com.velsalin.library.auth.api.Api
import com.zendevia.oto.agent.Agent
import com.zendevia.oto.agent.AgentProvider
import com.zendevia.oto.common.AuthProvider
import com.zendevia.oto.common.Authorization
import com.zendevia.oto.common.Biz
import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.annotation.Api as ApiAnnotation
import com.zendevia.oto.common.di.annotation.ApiProcessor
import com.zendevia.oto.common.di.annotation.Store
import com.zendevia.oto.common.di.annotation.StoreProcessor
import com.zendevia.oto.common.BizProvider
import com.zendevia.oto.kit.internal.NotificationProvider
import host.signInFromLauncher
import host.waitFor
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Signs in through LoginActivity and the stand-in's OAuth form, as a person does with the launcher. */
fun signIn(app: Application) {
    signInFromLauncher(app)
    waitFor { Api.currentBusiness != null }
    while (shadowOf(app).nextStartedActivity != null) Unit
}

/**
 * What the home's start-up initializer (com.velsalin.library.camera.CameraInitializer) does for the 1-to-1 SDK:
 * OtoKit.initialize with the environment and the signed-in user's providers.
 */
fun initializeOtoKit() {
    // The SDK keeps its API services and stores in statics across the tests of one JVM (each with its own stand-in port
    // and Application): they are released first, as a new process would start without them.
    Humming.registerProcessor(ApiAnnotation::class, ApiProcessor())
    Humming.registerProcessor(Store::class, StoreProcessor())
    OtoKit.initialize {
        environment = OtoKit.Environment(
            baseUrl = Env.getEnv(R.attr.fireworkTvUrl),
            wssUrl = Env.getEnv(R.attr.otoWssUrl),
            domUrl = Env.getEnv(R.attr.domUrl)
        )
        application = ApplicationProvider.getApplicationContext()
        agentProvider = AgentProvider { Agent(encodedUserId = Api.me?.encodedId ?: "", agentName = Api.me?.name ?: "") }
        authProvider = AuthProvider { Api.credential?.accessToken?.let { Authorization.Bearer(accessToken = it) } }
        bizProvider = BizProvider { Biz(businessId = Api.currentBusiness?.id ?: "") }
        notificationProvider = object : NotificationProvider {
            override fun cancelMessageNotification(visitorId: String) = Unit
            override fun cancelCallNotification() = Unit
        }
        storeIdProvider = { Api.requestCurrentStore()?.id ?: "" }
        eventReporter = com.zendevia.oto.common.EventReporter { event, params ->
            com.velsalin.library.camera.framework.ProviderLoader.loadDataTracker()?.trackOTOEvents(event ?: "", params)
        }
    }
}

/** Opens the 1-to-1 home in the app's fragment host and waits for its agent console. */
fun openConsole(app: Application): androidx.fragment.app.FragmentActivity {
    com.zendevia.oto.common.util.DebugContainerActivity.launch(app, com.zendevia.oto.kit.home.OtoHomeFragment::class.java)
    val activity = Robolectric.buildActivity(com.zendevia.oto.common.util.DebugContainerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    waitFor { console(activity) != null }
    return activity
}

/** The agent console (RealHomeFragment) the home of [activity] shows, once it does. */
fun console(activity: androidx.fragment.app.FragmentActivity): androidx.fragment.app.Fragment? =
    activity.supportFragmentManager.fragments.firstOrNull()?.childFragmentManager?.fragments
        ?.firstOrNull { it.javaClass.simpleName == "RealHomeFragment" }?.takeIf { it.view != null }

/** Lets [ms] of the main looper's clock pass (debounced inputs, sampled flows). */
fun later(ms: Long = 1000) = shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms))

/** Row [position] of [list] as its adapter binds it (a pager's page is not laid out under Robolectric). */
fun row(list: androidx.recyclerview.widget.RecyclerView, position: Int = 0): android.view.View {
    @Suppress("UNCHECKED_CAST") val adapter = list.adapter as androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>
    return adapter.createViewHolder(list, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }.itemView
}

/** The texts of the shown TextViews under [view]. */
fun texts(view: android.view.View): List<String> = when {
    !view.isShown -> emptyList()
    view is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    view is android.widget.TextView -> listOf(view.text.toString())
    else -> emptyList()
}

/** Makes the signed-in agent available on the seed's chat channel, as the console's online popup leaves it. */
fun goOnline(server: stubs.server.StandInServer) {
    server.data.insert("agent_availability", com.google.gson.JsonObject().apply {
        addProperty("chat_channel_id", "cc551"); addProperty("user_id", "u5Kd2p"); addProperty("available", true)
    })
}
