/*
 * Logs each activity lifecycle callback at verbose level once registered with the Application, and
 * every override sends its event name through one shared formatter.
 */
package com.velsalin.library.camera.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log

class ActivityMonitor : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        log("onActivityCreated", activity)
    }

    override fun onActivityStarted(activity: Activity) {
        log("onActivityStarted", activity)
    }

    override fun onActivityResumed(activity: Activity) {
        log("onActivityResumed", activity)
    }

    override fun onActivityPaused(activity: Activity) {
        log("onActivityPaused", activity)
    }

    override fun onActivityStopped(activity: Activity) {
        log("onActivityStopped", activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        log("onActivitySaveInstanceState(outState=$outState)", activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        log("onActivityDestroyed", activity)
    }

    private fun log(methodName: String, activity: Activity) {
        // The message is the activity's fully qualified class name, an underscore, then the event,
        // e.g. a.b.MainActivity_onActivityResumed.
        Log.v(TAG, "${activity.javaClass.name}_$methodName")
    }

    companion object {
        @Deprecated("")
        private const val TAG = "ActivityMonitor"
    }
}
