/*
 * Provides helpers for the content-management activities. The context wrapper applies the language
 * wrapping and the module theme. The option builders use the same shared-element name that
 * BaseCMActivity gives its content root.
 */
@file:JvmName("BaseCMActivityKt")

package com.velsalin.library.content.management.activity

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import com.velsalin.camera.baseui.livestream.language.wrapLang
import com.velsalin.library.content.management.R

fun Context.wrapCMContext(): Context {
    return this.wrapLang().also {
        // The theme is set on the context returned by wrapLang, not on the receiver.
        it.setTheme(R.style.ContentManagementTheme)
    }
}

/**
 * Returns null when sharedElement is null, so the activity starts without a scene transition.
 */
fun createActivityOptions(activity: Activity, sharedElement: View?) : ActivityOptionsCompat? {
    return sharedElement?.let {
        ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity,
                sharedElement,
                "shared_element_container")
    }
}

/**
 * A distinct JVM name is needed because this extension and the top-level function would otherwise
 * compile to the same static signature.
 */
@JvmName("createActivityOptionsFrom")
fun Activity.createActivityOptions(sharedElement: View?) = createActivityOptions(this, sharedElement)
