/*
 * Gives visitor helpers: a display location that falls back to a localized unknown label, and
 * navigation that opens the monitor screen for a visitor in the app's launcher task unless monitor
 * or chat is already on top.
 */
package com.zendevia.oto.kit.shared

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import com.zendevia.oto.agent.internal.entity.Visitor
import com.zendevia.oto.commonui.R
import com.zendevia.oto.kit.chat.OtoChatContainerActivity
import com.zendevia.oto.kit.monitor.OtoMonitorActivity

internal object AgentUtil {
    fun getLocationString(v: Visitor, context: Context): String? {
        // A missing or blank city-and-country both fall back to the unknown string.
        return v.location?.cityAndCountry?.takeIf {
            it.isNotBlank()
        } ?: context.getString(R.string.oto_unknown)
    }

    /**
     * 找到第一個啟動器的 task，若其最上層不是監控頁或聊天頁就開啟監控頁，
     * 並視需要將該 task 移到前景
     */
    fun navToLauncherTask(
        appContext: Context,
        visitor: Visitor,
        moveToFront: Boolean = true,
    ) {
        val am = appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        for (task in am.appTasks) {
            val baseIntent = task.taskInfo.baseIntent

            val isLauncherActivity =
                baseIntent.categories?.contains(Intent.CATEGORY_LAUNCHER) == true

            if (isLauncherActivity) {
                // Errors from starting the activity or moving the task are swallowed, and the
                // break means only the first launcher task is ever handled.
                runCatching {
                    if (task.taskInfo.topActivity?.className != OtoMonitorActivity::class.java.name
                        && task.taskInfo.topActivity?.className != OtoChatContainerActivity::class.java.name
                    ) {
                        OtoMonitorActivity.start(appContext, visitor)
                    }

                    if (moveToFront) {
                        task.moveToFront()
                    }
                }
                break
            }
        }
    }
}
