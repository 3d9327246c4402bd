/*
 * Models connection progress reported by a broadcast client as a closed set of events, each with
 * an optional message.
 */
package com.velsalin.broadcast.core

sealed class BroadcastEvent(open val message: String = "") {

    class Connecting(message: String = "") : BroadcastEvent(message)

    class Connected(message: String = "") : BroadcastEvent(message)

    class Error(val code: Int = CODE_UNKNOWN, message: String = "") : BroadcastEvent(message) {

        companion object {

            const val CODE_UNKNOWN = -1

            const val CODE_CONNECTION_FAILED = -1000
        }
    }

    class Disconnected(message: String = "") : BroadcastEvent(message)

    override fun toString(): String {
        /**
         * Prints only the class name and message, so Error(-1000, "lost") shows as Error(lost)
         * without its code.
         */
        return "${this.javaClass.simpleName}(${message})"
    }
}
