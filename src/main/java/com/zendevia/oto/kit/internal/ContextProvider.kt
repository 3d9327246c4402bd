/*
 * Keeps a weak reference to the most recently resumed activity so that callers get a UI context
 * when one exists, and the application otherwise.
 */
package com.zendevia.oto.kit.internal

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.zendevia.oto.common.di.Provider
import java.lang.ref.WeakReference

/**
 * Provides the currently resumed [Activity] as [Context], falling back to the [Application].
 */
internal class ContextProvider(private val application: Application) : Provider<Context> {

    /**
     * Weak so that a finished activity can still be garbage collected.
     */
    private var currentActivity: WeakReference<Activity>? = null

    private val activityMonitor = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            currentActivity = WeakReference(activity)
        }

        override fun onActivityDestroyed(activity: Activity) {
            // Only clears when the destroyed activity is the tracked one, so destroying an older
            // activity keeps the newer reference.
            if (currentActivity?.get() === activity) {
                currentActivity?.clear()
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }

    init {
        // Registration happens once at construction and is never undone, so the callbacks live as
        // long as the application.
        application.registerActivityLifecycleCallbacks(activityMonitor)
    }

    override fun provide(flag: String?, args: Map<String, Any?>): Context {
        // Falls back to the application both before any activity resumes and after the tracked one
        // is cleared or collected.
        return currentActivity?.get() ?: application
    }
}
