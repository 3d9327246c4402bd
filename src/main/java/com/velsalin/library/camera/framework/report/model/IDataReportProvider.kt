/*
 * Service contract, found through ARouter, that tracks visitor and OTO events by type name, with
 * optional extra JSON properties that default to null.
 */
package com.velsalin.library.camera.framework.report.model

import com.alibaba.android.arouter.facade.template.IProvider

import org.json.JSONObject

interface IDataReportProvider : IProvider {
    fun trackVisitorEvents(eventType: String, extraProperties: JSONObject? = null)

    fun trackOTOEvents(eventType: String, extraProperties: JSONObject? = null)
}
