/*
 * Models the call lifecycle as states, each of which decides through canUpdate which next state it
 * accepts. IDLE accepts Connecting or Connected; Connecting accepts Connected, Ending or IDLE;
 * Connected accepts only Ending; Ending accepts only IDLE.
 */
package com.zendevia.oto.vc

interface VideoCallState {

    interface Active : VideoCallState {
        val conversationId: String
        val remoteUserId: String
    }

    object IDLE : VideoCallState {
        override fun canUpdate(nextState: VideoCallState): Boolean {
            return nextState is Connecting || nextState is Connected
        }
    }

    data class Connecting(
        override val conversationId: String,
        override val remoteUserId: String
    ) : Active {

        override fun canUpdate(nextState: VideoCallState): Boolean {
            return nextState is Connected || nextState is Ending || nextState is IDLE
        }
    }

    data class Connected(
        override val conversationId: String,
        override val remoteUserId: String
    ) : Active {

        override fun canUpdate(nextState: VideoCallState): Boolean {
            return nextState is Ending
        }
    }

    data class Ending(
        override val conversationId: String,
        override val remoteUserId: String
    ) : Active {

        override fun canUpdate(nextState: VideoCallState): Boolean {
            return nextState is IDLE
        }
    }

    /**
     * No state accepts a next state of its own type, so a second Connecting while already
     * Connecting returns false.
     */
    fun canUpdate(nextState: VideoCallState): Boolean

}
