/*
 * Passes the viewer count from join_batch events to the callback.
 */
package com.velsalin.camera.broadcast

import org.json.JSONException
import org.json.JSONObject

class JoinBatchReceiver(private val callback: (Int) -> Unit) : CustomEventReceiver2<Int>("join_batch", 0) {

    override fun onReceive(event: String, payload: Int) {
        callback.invoke(payload)
    }

    @Throws(JSONException::class)
    override fun convert(obj: JSONObject): Int {
        // A missing or non-numeric value throws, and the base class then delivers 0.
        return (obj["viewers_count"] as Number).toInt()
    }
}
