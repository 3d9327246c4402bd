/*
 * Registers a report provider with ARouter that forwards visitor and OTO events to
 * PixelRepository. Each tracking method passes the event type and optional properties unchanged
 * and differs only in which track it selects.
 */
package com.velsalin.library.datareport.provider

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.velsalin.library.camera.framework.report.model.IDataReportProvider
import com.velsalin.library.datareport.PixelRepository
import com.velsalin.library.datareport.util.RouteConstant
import org.json.JSONObject

@Route(path = RouteConstant.ROUTE_DATA_REPORT_PROVIDER)
class DataReportImpl : IDataReportProvider {
    /**
     * Empty body, so the context is ignored and no setup happens here.
     */
    override fun init(context: Context?) {

    }

    override fun trackVisitorEvents(eventType: String, extraProperties: JSONObject?) {
        PixelRepository.trackEvents(
            eventType,
            properties = extraProperties,
            track = PixelRepository.livestreamTrack
        )
    }

    /**
     * Same forwarding as visitor events, but sent on the OTO track.
     */
    override fun trackOTOEvents(eventType: String, extraProperties: JSONObject?) {
        PixelRepository.trackEvents(
            eventType,
            properties = extraProperties,
            track = PixelRepository.otoTrack
        )
    }
}
