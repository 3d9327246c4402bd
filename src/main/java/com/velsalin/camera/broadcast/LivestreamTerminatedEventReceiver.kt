/*
 * Fires the callback when a phx_reply response reason says the live stream has ended, ignoring
 * case.
 */
package com.velsalin.camera.broadcast

import org.json.JSONObject

class LivestreamTerminatedEventReceiver(private val callback: () -> Unit) : CustomEventReceiver2<String>("phx_reply", "") {

    override fun onReceive(event: String, payload: String) {
        if ("Live stream has ended".equals(payload, true)) {
            callback.invoke()
        }
    }

    override fun convert(obj: JSONObject): String {
        // A missing response or reason yields an empty string, which never matches.
        return obj.optJSONObject("response")?.optString("reason") ?: ""
    }
}
