/*
 * Builds a JSON attribute set for each camera UI event and hands it to the data tracker loaded by
 * ProviderLoader. Every event carries the video id. When the current user has an encoded id, the
 * event also carries that id and, once a go-live click has set the start time, the elapsed time.
 * The go-live event records the start time and the end-stream event clears it, so elapsed_time
 * only appears between those two calls. Other events add their own fields, such as product id,
 * toggle state or stream name.
 */
package com.velsalin.camera.common

import com.velsalin.camera.baseui.livestream.analystics.TimeUtil
import com.velsalin.library.camera.framework.ProviderLoader
import com.velsalin.library.camera.util.logger.Logger
import org.json.JSONObject
import java.math.BigDecimal

object EventMatrixManager {

    /**
     * Start time from TimeUtil.GetUTCs, set on go-live; -1 means no start time is set.
     */
    private var START_LIVE_TIME: Long = -1

    fun trackLiveStreamVisitorEvents(
        eventType: String,
        productId: String? = null,
        state: Boolean? = false,
        videoId: String? = ""
    , liveStreamName:String? = "") {
        val eventAttributes = JSONObject().apply {
            put("_video_id", videoId ?: "")
        }
        val me = ProviderUtil.getMe()
        me?.let {
            if (it.encodedId != null){
                eventAttributes.put("_user_id", it.encodedId)
                // Computed before the when below, so the end-stream event still reports elapsed
                // time, while a first go-live reports none.
                val elapsedTime = calculateElapsedTime()
                elapsedTime?.let {
                    eventAttributes.put("elapsed_time", it)
                }
            }
        }
        // Event types not listed here are still sent, with only the common attributes.
        when(eventType){
            "camera:click_shopping_bag" -> {

            }
            "camera:click_mute_mic" -> {
                eventAttributes.put("livestream_status", liveStreamName)
                eventAttributes.put("currently_on", state)

            }
            "camera:click_end_stream" -> {
                Logger.getLogger("looker").e("CLICK_END_STREAM ${eventType}")
                START_LIVE_TIME = -1
            }
            "camera:click_golive_button" -> {
                START_LIVE_TIME = TimeUtil.GetUTCs()
            }
            "camera:click_toggle_camera" -> {
                eventAttributes.put("livestream_status", liveStreamName)
                eventAttributes.put("currently_on", state)
            }
            "camera:click_switch_camera" -> {
                eventAttributes.put("livestream_status", liveStreamName)
                eventAttributes.put("currently_front", state)
            }
            "camera:click_toggle_beautyfilter" -> {
                eventAttributes.put("state", state)
                eventAttributes.put("currently_on", state)
                eventAttributes.put("livestream_status", liveStreamName)
            }
            "camera:click_resume_stream" -> {

            }
            "camera:click_pause_stream" -> {

            }
            "camera:highlight_product" -> {
                eventAttributes.put("_product_id", productId)
            }
            "camera:unhighlight_product" -> {
                eventAttributes.put("_product_id", productId)
            }
            "camera:click_soldout" -> {
                eventAttributes.put("_product_id", productId)
            }
            "camera:send_chat" -> {
            }
        }
        // If ProviderLoader returns no tracker, the event is dropped silently.
        ProviderLoader.loadDataTracker()?.trackVisitorEvents(eventType, eventAttributes)
    }

    private fun calculateElapsedTime(): String? {
        // Returns null rather than a value, so no elapsed_time key is added.
        if (START_LIVE_TIME == -1L) return null
        val timestamp = TimeUtil.GetUTCs() - START_LIVE_TIME
        // Divides by 1000 and fixes three decimals, e.g. 12345 gives "12.345" and 5000 gives
        // "5.000".
        return BigDecimal((timestamp * 1.0 / 1000).toString()).setScale(3).toString()
    }

}
