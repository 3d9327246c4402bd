/*
 * Forwards report calls to a FirebaseReporterProvider that ARouter resolves on first use.
 */
package com.velsalin.library.camera.framework.reporter

import com.alibaba.android.arouter.launcher.ARouter

object FirebaseReporter {
    /**
     * Resolved once; any throwable during lookup leaves this null, so every later report call does
     * nothing.
     */
    private val provider: FirebaseReporterProvider? by lazy {
        try {
            ARouter.getInstance().navigation(FirebaseReporterProvider::class.java)
        } catch (t: Throwable) {
            null
        }
    }

    fun report(name: String, params: Map<String, String>) {
        provider?.report(name, params)
    }

    fun report(name: String, builder: (FirebaseReporterProvider.ParametersBuilder)-> Unit) {
        provider?.report(name, builder)
    }

}
