package com.velsalin.library.camera.framework.reporter

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Reports analytics events; found through ARouter by FirebaseReporter.
 */
interface FirebaseReporterProvider : IProvider {
    fun report(name: String, params: Map<String, String>)

    /**
     * The builder fills the event's parameters before the event is sent.
     */
    fun report(name: String, builder: (ParametersBuilder) -> Unit)

    interface ParametersBuilder {
        fun add(key: String, value: String)
        fun add(key: String, value: Long)
        fun add(key: String, value: Double)
    }
}
