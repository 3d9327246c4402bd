package com.velsalin.library.datareport

import android.os.Build
import android.util.Log
import com.velsalin.library.datareport.model.FWEventFieldKeys
import com.velsalin.library.datareport.model.PixelWebService
import com.velsalin.library.datareport.util.EnvConfig
import com.velsalin.library.network.ServiceManager
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Sends events to the pixel: one GET on the track's path under the pixel host, the event's fields in the query.
 */
object PixelRepository {
    private const val TAG = "PixelRepository"

    /** Track paths under the pixel host: visitor (live stream) events and 1-to-1 (OTO) events. */
    const val livestreamTrack = "livestream"
    const val otoTrack = "oto"

    /**
     * The common fields come first; extra properties are added after them, so a property wins over a common field
     * of the same name.
     */
    fun trackEvents(type: String, properties: JSONObject? = null, track: String) {
        val params = mutableMapOf(
            FWEventFieldKeys.EVENT_TYPE to type,
            FWEventFieldKeys.CLIENT_EVENT_TIME to System.currentTimeMillis().toString(),
            FWEventFieldKeys.OS_NAME to "android",
            FWEventFieldKeys.OS_VERSION to Build.VERSION.RELEASE.orEmpty(),
            FWEventFieldKeys.PLATFORM to "camera_app"
        )
        EnvConfig.clientId?.let { params[FWEventFieldKeys.OAUTH_APP_UID] = it }
        // Without a signed-in user (or before the auth provider is found) the event goes without user fields.
        runCatching { EnvConfig.encodedUserId }.getOrNull()?.let { params[FWEventFieldKeys.USER_ID] = it }
        runCatching { EnvConfig.isInternalUser }.getOrNull()?.let { params[FWEventFieldKeys.INTERNAL_USER] = it.toString() }
        properties?.keys()?.forEach { key -> params[key] = properties.opt(key).toString() }
        try {
            ServiceManager.getService(PixelWebService::class.java).reportVisitorEvent(track, params)
                .enqueue(object : Callback<String> {
                    override fun onResponse(call: Call<String>, response: Response<String>) {
                        if (!response.isSuccessful) Log.w(TAG, "$type: HTTP ${response.code()}")
                    }

                    override fun onFailure(call: Call<String>, t: Throwable) {
                        Log.w(TAG, "$type: ${t.message}")
                    }
                })
        } catch (e: Exception) {
            Log.e(TAG, "trackEvents: ${e.message}")
        }
    }
}
