/*
 * Builds analytics events for the agent side of one-to-one chat channels and hands each one to a
 * shared EventReporter. Every public method starts from commonParams(), which stamps device, app,
 * agent and current chat-channel fields, then adds its own keys and calls the JSONObject.report
 * extension, which logs the payload before forwarding it. reportCallProgress also samples
 * permission state and the active network through getPermissionStatus and getNetworkInfo.
 * Dependencies come lazily from Humming, so they must be registered before the first report.
 */
package com.zendevia.oto.agent.internal

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import androidx.core.content.ContextCompat
import com.zendevia.oto.agent.AgentProvider
import com.zendevia.oto.agent.AgentServer
import com.zendevia.oto.agent.internal.entity.Conversation
import com.zendevia.oto.agent.internal.entity.Visitor
import com.zendevia.oto.common.EventReporter
import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.annotation.Singleton
import com.zendevia.oto.common.di.visit
import com.zendevia.oto.common.util.Logger
import com.zendevia.oto.common.util.packageInfo
import org.json.JSONObject

/**
 * Shared payload keys; several events set the same key, and a later put on a key replaces the
 * earlier value.
 */
private const val NAME_VISITOR_ID = "visitor_id"
private const val NAME_CALL_ID = "_call_id"
private const val NAME_AGENT_ID = "_agent_id"
private const val NAME_CONVERSATION_ID = "_conversation_id"

private const val VALUE_CATEGORY = "oto"
private const val VALUE_CONTEXT = "one_to_one"

@Singleton
class AgentReporter private constructor() {
    /**
     * Resolved on first access, not at construction, so the container only needs these bindings
     * once an event is built.
     */
    private val context: Application by lazy { Humming.visit() }
    private val reporter: EventReporter by lazy { Humming.visit() }

    private val osVersion: String by lazy { Build.VERSION.RELEASE }
    private val deviceModel: String by lazy { Build.MODEL }
    private val appVersion: String by lazy { context.packageInfo.versionName }

    fun reportAcceptIncomingCall(callId: String, conversation: Conversation) {
        commonParams().apply {
            put(NAME_VISITOR_ID, conversation.visitorId)
            put(NAME_CALL_ID, callId)
            put(NAME_AGENT_ID, conversation.agentId)
            put(NAME_CONVERSATION_ID, conversation.id)
        }.report("chat_channel:accept_incoming_call")
    }

    fun reportSendMessage(conversationId: String, visitorId: String, messageId: String, textContent: String?) {
        commonParams().apply {
            put(NAME_CONVERSATION_ID, conversationId)
            put(NAME_VISITOR_ID, visitorId)
            put("message_id", messageId)
            // A null text leaves the content key out of the payload rather than sending an empty
            // value.
            textContent?.let { put("content", it) }
        }.report("chat_channel:send_message")
    }

    fun reportCallVisitor(callId: String, conversation: Conversation) {
        commonParams().apply {
            put(NAME_VISITOR_ID, conversation.visitorId)
            put(NAME_CALL_ID, callId)
            put(NAME_AGENT_ID, conversation.agentId)
            put(NAME_CONVERSATION_ID, conversation.id)
        }.report("chat_channel:call_visitor")
    }

    /**
     * Visitor call id, conversation and agent id are each optional here; any that are null are
     * simply absent from the payload.
     */
    fun reportCallProgress(visitor: Visitor, conversation: Conversation?, microphoneMuted: Boolean, cameraEnabled: Boolean) {
        commonParams().apply {
            put(NAME_VISITOR_ID, visitor.visitorId)
            visitor.visitorCallId?.let { put(NAME_CALL_ID, it) }
            conversation?.let {
                put(NAME_CONVERSATION_ID, it.id)
                // Only when the conversation has an agent id does this replace the agent id that
                // commonParams() set from the current user.
                it.agentId?.let { agentId -> put(NAME_AGENT_ID, agentId) }
            }
            put("microphone_muted", microphoneMuted)
            put("microphone_permission", getPermissionStatus(Manifest.permission.RECORD_AUDIO))
            put("camera_enabled", cameraEnabled)
            put("camera_permission", getPermissionStatus(Manifest.permission.CAMERA))
            put("network_info", getNetworkInfo())
        }.report("chat_channel:call_progress")
    }

    fun reportJoinPrivateSucceed() {
        commonParams().report("chat_channel:agent_private_join_succeeded")
    }

    fun reportJoinPrivateFailed(reason: String = "") {
        commonParams().apply {
            // The default empty reason, or any whitespace-only one, omits the reason key entirely.
            if (reason.isNotBlank()) put("reason", reason)
        }.report("chat_channel:agent_private_join_failed")
    }

    fun reportJoinConversation(visitorId: String, conversationId: String, agentInitiated: Boolean) {
        commonParams().apply {
            put(NAME_VISITOR_ID, visitorId)
            put(NAME_CONVERSATION_ID, conversationId)
            put("agent_initiated", agentInitiated)
        }.report("chat_channel:join_conversation")
    }

    fun reportStartMonitor(visitorId: String, agentId: String) {
        commonParams().apply {
            put(NAME_VISITOR_ID, visitorId)
            put(NAME_AGENT_ID, agentId)
        }.report("chat_channel:start_monitor")
    }

    fun reportStopMonitor(visitorId: String, agentId: String) {
        commonParams().apply {
            put(NAME_VISITOR_ID, visitorId)
            put(NAME_AGENT_ID, agentId)
        }.report("chat_channel:stop_monitor")
    }

    fun reportIncomingCallImpression(callId: String, conversation: Conversation) {
        commonParams().apply {
            put(NAME_VISITOR_ID, conversation.visitorId)
            put(NAME_AGENT_ID, conversation.agentId)
            put(NAME_CALL_ID, callId)
            put(NAME_CONVERSATION_ID, conversation.id)
        }.report("chat_channel:incoming_call_impression")
    }

    private fun JSONObject.report(event: String) {
        val logger = Logger.getLogger("AgentReporter")
        // Depth 0 keeps the verbose log to the payload itself; toString(4) pretty-prints it with a
        // four-space indent.
        logger.stackTraceDepth = 0
        logger.v { "will report: event=$event\n\t${this.toString(4)}" }
        // Logging happens first, so the log shows the payload even if forwarding fails.
        reporter.report(event, this)
    }

    /**
     * Builds a fresh object per event so no fields leak between reports; identity is looked up on
     * every call rather than cached.
     */
    private fun commonParams(): JSONObject {
        val userId = Humming.visit<AgentProvider>().provide().id
        return JSONObject().also {
            it.put("category", VALUE_CATEGORY)
            it.put("os_version", osVersion)
            it.put("device_model", deviceModel)
            it.put("_user_id", userId)
            // Reads the channel id at the moment the event is built; with org.json, putting a null
            // value removes the key instead of storing null.
            it.put("_chat_channel_id", Humming.visit<AgentServer>().currentChatChannelIdFlow.value)
            it.put("context", VALUE_CONTEXT)
            it.put("app_version", appVersion)
            // Defaults the agent id to the current user; for example reportCallVisitor then
            // overwrites it with conversation.agentId.
            it.put(NAME_AGENT_ID, userId)
            it.put("oto_internal_version", "0.3.5")
        }
    }

    private fun getPermissionStatus(permission: String): String {
        // Any result other than granted or denied is reported as unknown.
        return when (ContextCompat.checkSelfPermission(context, permission)) {
            PackageManager.PERMISSION_GRANTED -> "granted"
            PackageManager.PERMISSION_DENIED -> "denied"
            else -> "unknown"
        }
    }

    /**
     * Collects what it can and returns early or on error with whatever fields were already added,
     * possibly an empty object.
     */
    private fun getNetworkInfo(): JSONObject {
        return JSONObject().apply {
            try {
                val connectivityManager = context.getSystemService(ConnectivityManager::class.java)
                // These returns exit getNetworkInfo itself, since apply is inline, returning the
                // still-empty object when there is no active network or no capabilities.
                val network = connectivityManager.activeNetwork ?: return this
                val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return this

                put("downlink", capabilities.linkDownstreamBandwidthKbps)
                put("effectiveType", getNetworkType(capabilities))
                // signalStrength needs API 29 or later, so older devices send no rtt key.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put("rtt", capabilities.signalStrength)
                }
                // saveData is true when the network lacks the not-metered capability, i.e. it is
                // metered.
                put("saveData", !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED))
                put("online", capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET))
            } catch (throwable: Throwable) {
                Logger.getLogger("AgentReporter").e(throwable)
            }
        }
    }

    private fun getNetworkType(capabilities: NetworkCapabilities): String {
        return when {
            // Wi-Fi is checked first, so a network with both Wi-Fi and cellular transports reports
            // wifi.
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
            else -> "unknown"
        }
    }
}
