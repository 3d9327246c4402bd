/*
 * Runs video-call answer and start actions from the UI, and turns agent events into
 * progress-indicator and alert updates. The two click methods launch on the caller's scope and act
 * only when the call state is IDLE. They show the progress indicator, await joinConversation and
 * report the outcome to VideoChatClient. The collector methods take a LifecycleOwner and filter
 * the implementer's event flow. They hide the indicator and show system alerts, so outgoing-call
 * progress started by clickStartCall is cleared by those collectors when a later event arrives.
 */
package com.zendevia.oto.kit.shared

import android.content.Context
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendevia.oto.agent.AgentEvent
import com.zendevia.oto.agent.Result
import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.emptyArgs
import com.zendevia.oto.common.util.launchCollect
import com.zendevia.oto.common.util.showSystemAlert
import com.zendevia.oto.vc.VideoCallState
import com.zendevia.oto.vc.VideoChatClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

interface IHandleVideoSignalEventUi : IPbindicator {

    fun clickAnswerCall(
        scope: CoroutineScope,
        id: String,
        iHandleVideoSignalEvent: IHandleVideoSignalEvent
    ) {
        scope.launch {
            // Any non-IDLE state reports onCallFailed for the id and returns before showPb, so the
            // indicator is never shown in that case.
            if (iHandleVideoSignalEvent.callState.value !is VideoCallState.IDLE) {
                Log.d(
                    "OTO_AGENT", "Click Answer Call, " +
                            "current call state is not idle ${iHandleVideoSignalEvent.callState.value}"
                )
                VideoChatClient.onCallFailed(id)
                return@launch
            }
            showPb()
            val result = iHandleVideoSignalEvent.joinConversation(id)
            // Every branch calls hidePb before notifying VideoChatClient. Ok passes the joined
            // conversation's id from result.value together with the original id.
            when (result) {
                is Result.Ok -> {
                    Log.d("OTO_AGENT", "Click Answer Call, Join conversation ok $result")
                    hidePb()
                    VideoChatClient.onAnswerCall(conversationId = result.value.id, id)
                }

                is Result.Other -> {
                    Log.d("OTO_AGENT", "Click Answer Call, Join conversation not ok $result")
                    hidePb()
                    VideoChatClient.onCallFailed(id)
                }

                else -> {
                    Log.d("OTO_AGENT", "Click Answer Call, Join conversation other result $result")
                    hidePb()
                    VideoChatClient.onCallFailed(id)
                }
            }
        }
    }

    fun clickStartCall(scope: CoroutineScope, id: String, iHandleVideoSignalEvent: IHandleVideoSignalEvent) {
        scope.launch {
            if (iHandleVideoSignalEvent.callState.value !is VideoCallState.IDLE) {
                VideoChatClient.onCallFailed(id)
                return@launch
            }
            showPb()
            val result = iHandleVideoSignalEvent.joinConversation(id)
            // Unlike answering, Ok does not call hidePb here. The indicator stays until
            // launchOuterCallEventCollector sees StartCall, StartCallFailed or VisitorBusy. A
            // result that is neither Ok nor Other neither hides the indicator nor calls
            // VideoChatClient.
            if (result is Result.Ok) {
                VideoChatClient.onStartCall(result.value.id, id)
            } else if (result is Result.Other) {
                hidePb()
                VideoChatClient.onCallFailed(id)
            }
        }
    }

    fun launchEndCallCollector(owner: LifecycleOwner) {
        with(owner) {
            // Each EndCall event hides the indicator and shows a disconnected alert. Pressing OK
            // reports the remote hang-up with that event's conversationId and visitorId.
            event.filterIsInstance<AgentEvent.EndCall>().launchCollect(
                this@with,
                block = { call ->
                    hidePb()
                    Humming.visit(Context::class, null, emptyArgs()).showSystemAlert(
                        title = com.zendevia.oto.commonui.R.string.vc_disconnected,
                        content = com.zendevia.oto.commonui.R.string.vc_the_call_has_ended,
                        false,
                        onOk = {
                            VideoChatClient.onRemoteUserHangUp(
                                call.conversationId,
                                call.visitorId
                            )
                        }
                    )
                }
            )
        }
    }

    fun launchOuterCallEventCollector(owner: LifecycleOwner) {
        with(owner) {
            // The busy alert is collected only while the owner is at least RESUMED, because that
            // state is passed to launchCollect.
            event.filterIsInstance<AgentEvent.VisitorBusy>().launchCollect(this,
                Lifecycle.State.RESUMED,
                block = {
                    Humming.visit(Context::class, null, emptyArgs()).showSystemAlert(
                        title = com.zendevia.oto.commonui.R.string.vc_disconnected,
                        content = com.zendevia.oto.commonui.R.string.vc_the_call_has_ended
                    )
                })
            // Hide the progress indicator once the outgoing call is resolved
            event.filter {
                // Exactly these three event types end an outgoing-call attempt, so they are the
                // only ones that hide the indicator.
                when (it) {
                    is AgentEvent.StartCall,
                    is AgentEvent.StartCallFailed,
                    is AgentEvent.VisitorBusy -> {
                        return@filter true
                    }
                    else -> return@filter false
                }
            }.launchCollect(lifecycleScope, block = {
                hidePb()
            })
            // A StartCallFailed event reaches both this alert collector and the hiding collector
            // above, so the indicator is hidden and the error alert shown.
            event.filterIsInstance<AgentEvent.StartCallFailed>().launchCollect(this,
                Lifecycle.State.RESUMED,
                block = {
                    Humming.visit(Context::class, null, emptyArgs()).showSystemAlert(
                        title = com.zendevia.oto.commonui.R.string.oto_error,
                        content = com.zendevia.oto.commonui.R.string.oto_request_client_app_id_failed_tip
                    )
                })
        }
    }


    /**
     * Supplied by the implementer. Every collector method filters this single flow, so it must
     * emit all the AgentEvent types handled above.
     */
    val event: Flow<AgentEvent>
}
