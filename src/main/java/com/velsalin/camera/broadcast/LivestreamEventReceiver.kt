/*
 * Fires the callback when an event, whose name the caller picks, carries a user_type equal to the
 * moderator type.
 */
package com.velsalin.camera.broadcast

import com.velsalin.camera.message.LiveStreamUserType
import org.json.JSONException
import org.json.JSONObject

class LivestreamEventReceiver(event: String, private val callback: () -> Unit) : CustomEventReceiver2<String>(event, "") {
    override fun onReceive(event: String, payload: String) {
        // The comparison is exact and case-sensitive, unlike the terminated receiver.
        if (LiveStreamUserType.MODERATOR.type == payload) {
            callback.invoke()
        }
    }

    @Throws(JSONException::class)
    override fun convert(obj: JSONObject): String {
        return obj.getString("user_type")
    }
}
