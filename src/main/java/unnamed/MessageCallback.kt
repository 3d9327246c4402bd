/*
 * Callback pair: onReceive handles one Message per call, and onComplete signals the end.
 */
package unnamed

import com.zendevia.phoenixframework.Message

interface MessageCallback {
    fun onReceive(message: Message)

    fun onComplete()
}
