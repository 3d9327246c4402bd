@file:JvmName("BaseCMActivityKt")

package com.velsalin.library.content.management.activity

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import com.velsalin.camera.baseui.livestream.language.wrapLang
import com.velsalin.library.content.management.R

/**
 * Applies the language wrapper first, then the content management theme.
 */
fun Context.wrapCMContext(): Context {
    return this.wrapLang().also {
        it.setTheme(R.style.ContentManagementTheme)
    }
}

/**
 * Returns null when sharedView is null, so the activity starts without a scene transition.
 */
fun createActivityOptions(activity: Activity, sharedView: View?) : ActivityOptionsCompat? {
    return sharedView?.let {
        ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity,
                sharedView,
                "shared_element_container")
    }
}
