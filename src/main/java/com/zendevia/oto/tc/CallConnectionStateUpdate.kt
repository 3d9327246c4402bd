/*
 * Reducer setting callDisconnected from the captured VideoCallState: only Connected yields false,
 * and every other subtype yields true.
 */
package com.zendevia.oto.tc

import com.zendevia.oto.vc.VideoCallState

internal class CallConnectionStateUpdate(private val videoCallState: VideoCallState) : (IMessage.State) -> IMessage.State {
    override fun invoke(state: IMessage.State): IMessage.State {
        return state.copy(callDisconnected = videoCallState !is VideoCallState.Connected)
    }
}
