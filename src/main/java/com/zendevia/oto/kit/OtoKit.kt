/*
 * Sets up the SDK from host configuration and connects the agent server to the video chat client.
 * initialize applies the caller's settings to the shared Configuration, checks that the required
 * fields are set, and then registers Humming providers before setup first touches the server.
 * StartCall events from the server are collected on a main-thread scope. Each one moves the
 * visitor's task forward, starts a video chat and, if that succeeds, opens the call screen.
 * Answer, start and hang-up actions in the video chat client are sent back to the server through
 * coroutines on the same scope.
 */
package com.zendevia.oto.kit

import android.app.Application
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import com.zendevia.oto.agent.AgentEvent
import com.zendevia.oto.agent.AgentProvider
import com.zendevia.oto.agent.AgentServer
import com.zendevia.oto.agent.answerCall
import com.zendevia.oto.agent.hangUp
import com.zendevia.oto.agent.makeCall
import com.zendevia.oto.agent.internal.entity.Visitor
import com.zendevia.oto.common.AuthProvider
import com.zendevia.oto.common.BizProvider
import com.zendevia.oto.common.EventReporter
import com.zendevia.oto.common.adapter.BinderHolder
import com.zendevia.oto.common.adapter.BinderWrapper
import com.zendevia.oto.common.adapter.KAdapter
import com.zendevia.oto.common.adapter.TypeMatcher
import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.registerProvider
import com.zendevia.oto.common.di.visit
import com.zendevia.oto.common.network.ApiFactory
import com.zendevia.oto.common.store.SharedPreferencesStoreProvider
import com.zendevia.oto.common.util.launchCollect
import com.zendevia.oto.kit.internal.ContextProvider
import com.zendevia.oto.kit.internal.NotificationProvider
import com.zendevia.oto.kit.monitor.OtoMonitorActivity
import com.zendevia.oto.kit.shared.AgentUtil
import com.zendevia.oto.kit.videocall.OtoCallContainerActivity
import com.zendevia.oto.vc.VideoCallNavigation
import com.zendevia.oto.vc.VideoCallState
import com.zendevia.oto.vc.VideoChatClient
import com.zendevia.oto.vc.VideoChatRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance

object OtoKit {
    /**
     * Uses the Main dispatcher, so event collection and the server calls from the listener all run
     * on the UI thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    val videoCallStateFlow: StateFlow<VideoCallState>
        get() = VideoChatClient.state
    private val configuration = Configuration()

    /**
     * The first access resolves AgentServer from Humming and attaches the StartCall collector in
     * the same step. The synchronized lazy makes sure this happens once, even if
     * isConnectedOrConnecting is the first caller.
     */
    internal val server by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Humming.visit<AgentServer>().also(::handleAgentEvent)
    }

    /**
     * 查看 AgentServer 是否 已经连接或者正在连接中
     */
    fun isConnectedOrConnecting(): Boolean {
        return server.isConnectedOrConnecting()
    }

    /**
     * The config lambda runs before validation. A missing required field throws
     * IllegalStateException from ensureInitialized, and in that case setup never runs.
     */
    fun initialize(config: Configuration.() -> Unit) {
        configuration.config()
        configuration.ensureInitialized()
        setup()
    }

    private fun setup() {
        // Each provider lambda reads configuration when Humming invokes it, instead of capturing
        // the value at registration time.
        Humming.registerProvider("is_debug") { _, _ -> configuration.debug }
        Humming.registerProvider("wss_url") { _, _ -> configuration.environment.wssUrl }
        Humming.registerProvider("dom_url") { _, _ -> configuration.environment.domUrl }
        Humming.registerProvider("file_provider_authorities") { _, _ -> configuration.fileProviderAuthorities }
        Humming.registerProvider("store_id") { _, _ -> configuration.storeIdProvider() }
        Humming.registerProvider { _, _ -> configuration.application }
        Humming.registerProvider("*", ContextProvider(configuration.application))
        Humming.registerProvider("*", SharedPreferencesStoreProvider())
        Humming.registerProvider { _, _ -> configuration.authProvider }
        Humming.registerProvider { _, _ -> configuration.agentProvider }
        Humming.registerProvider { _, _ -> configuration.bizProvider }
        Humming.registerProvider { _, _ -> configuration.notificationProvider }
        Humming.registerProvider { _, _ -> configuration.eventReporter }
        // Comes after every registration above, because this is the first use of the lazy server
        // in setup.
        server.initialize()

        // Creating clientListener here is what first builds the lazy listener object.
        VideoChatClient.initialize(clientListener)

        // 注册 api 需要的根路径
        Humming.visit<ApiFactory>().register(
            apiGroup = "firework",
            baseUrl = configuration.environment.baseUrl
        )

        initKAdapter()
    }

    private fun initKAdapter() {
        KAdapter.initialize {
            debugModeEnabled = configuration.debug
            // Only in non-debug mode, a catch-all matcher accepts any item without a holder. It
            // renders the item as an empty Space and logs it. In debug mode no fallback is
            // registered.
            if (!configuration.debug) {
                // 兜底：没有对应 holder 的 item 用一个空的 Space 占位
                globalRegister = {
                    val itemView: (Space) -> View = { it }
                    val binder = BinderWrapper(itemView) { _: Space, item: Any ->
                        Log.e("KAdapter", "Found an item without available holder to bind it: $item")
                    }
                    register(TypeMatcher(Any::class.java) { _: Any, _: Int -> true }) { parent: ViewGroup ->
                        BinderHolder(Space(parent.context), itemView, binder)
                    }
                }
            }
        }
    }

    /**
     * Only StartCall events pass the filter. Each one is handled in launchVideoChat on the main
     * scope.
     */
    private fun handleAgentEvent(agentServer: AgentServer) {
        agentServer.eventFlow
            .filterIsInstance<AgentEvent.StartCall>()
            .launchCollect(scope = scope) { event ->
                launchVideoChat(event)
            }
    }

    /**
     * Each callback launches its server call on scope, so the client's callback returns without
     * waiting for the server call.
     */
    private val clientListener: VideoChatClient.Listener by lazy {
        object : VideoChatClient.Listener {
            override fun onAnswerCall(conversationId: String, remoteUserId: String) {
                scope.launch {
                    server.answerCall(
                        conversationId = conversationId,
                        visitorId = remoteUserId
                    )
                }
            }

            override fun onStartCall(conversationId: String, remoteUserId: String) {
                scope.launch {
                    server.makeCall(
                        conversationId = conversationId,
                        visitorId = remoteUserId
                    )
                }
            }

            override fun onSelfHangUp(conversationId: String, remoteUserId: String) {
                scope.launch {
                    server.hangUp(
                        conversationId = conversationId,
                        visitorId = remoteUserId
                    )
                }
            }

            override fun navigateToPage(page: VideoCallNavigation) {
                when (page) {
                    is VideoCallNavigation.GoToLivePreviewPage -> {
                        // Searches the current visitor snapshot for the remote id. If there is no
                        // match, no monitor page is opened.
                        val visitor = server.allVisitorsFlow.value.unbox.firstOrNull { it.visitorId == page.remoteId }
                        if (visitor != null) {
                            OtoMonitorActivity.start(Humming.visit(), visitor)
                        }
                    }
                }
            }
        }
    }

    private fun launchVideoChat(event: AgentEvent.StartCall) {
        val currentContext = Humming.visit<Context>()
        // If the visitor is not in the current list, a Visitor that holds only the id from the
        // event is used, so the call can still go ahead.
        val visitor = server.allVisitorsFlow.value.unbox.find { it.visitorId == event.visitorId }
            ?: Visitor(visitorId = event.visitorId)
        val startActivityForResult = false
        // Moves the visitor's launcher task forward before the video chat starts. The false flag
        // is passed through unchanged.
        AgentUtil.navToLauncherTask(Humming.visit<Context>(), visitor, startActivityForResult)
        // 1. 开启视频通话
        val request = VideoChatRequest(
            conversationId = event.conversationId,
            remoteUserId = event.visitorId,
            settings = event.settings
        )
        // currentContext and request are used both here and for the call screen, so both steps see
        // the same conversation.
        val success = VideoChatClient.startVideoChat(
            context = currentContext,
            request = request
        )
        // When startVideoChat returns false, the call container activity is not started.
        if (success) {
            // 2. 视频通话大动画
            OtoCallContainerActivity.start(
                context = currentContext,
                v = visitor,
                request = request
            )
        }
    }

    /**
     * Six lateinit fields must be set inside the initialize lambda. ensureInitialized checks all
     * of them, and the other fields have defaults.
     */
    class Configuration {
        var debug = false
        lateinit var application: Application
        lateinit var agentProvider: AgentProvider
        lateinit var authProvider: AuthProvider
        lateinit var bizProvider: BizProvider
        lateinit var notificationProvider: NotificationProvider
        /**
         * Called each time the store_id provider is resolved, so it can return a different id over
         * time.
         */
        lateinit var storeIdProvider: () -> String
        var environment: Environment = Environment()
        /**
         * By default every event is ignored.
         */
        var eventReporter: EventReporter = EventReporter { _, _ -> }
        var fileProviderAuthorities: String = ""

        internal fun ensureInitialized() {
            check(::application.isInitialized) { "The application has not been initialized." }
            check(::agentProvider.isInitialized) { "The agentProvider has not been initialized." }
            check(::authProvider.isInitialized) { "The authProvider has not been initialized." }
            check(::bizProvider.isInitialized) { "The bizProvider has not been initialized." }
            check(::notificationProvider.isInitialized) { "The notificationProvider has not been initialized." }
            check(::storeIdProvider.isInitialized) { "The storeIdProvider has not been initialized." }
            // A blank value falls back to packageName plus ".fileprovider". For example,
            // "com.sample.app" becomes "com.sample.app.fileprovider".
            if (fileProviderAuthorities.isBlank()) {
                fileProviderAuthorities = application.packageName + ".fileprovider"
            }
        }
    }

    /**
     * baseUrl is registered as the root for the firework API group, and the two other URLs are
     * served through the wss_url and dom_url providers.
     */
    data class Environment(
        val baseUrl: String = "https://api.sdk.example",
        val wssUrl: String = "wss://api.sdk.example/oto/websocket",
        val domUrl: String = "https://short.example/monitoring"
    )
}
