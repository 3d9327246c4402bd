package com.velsalin.library.content.management.video.post.adapter.vh

import android.app.Activity
import android.content.ContextWrapper
import android.view.View

/**
 * The Activity a view belongs to: its context, unwrapped through any ContextWrapper (theme and
 * language wrappers), else its parent's. Throws when the view is not inside an Activity.
 */
fun View.unwrapAty(): Activity {
    var context = this.context
    while (context !is Activity && context is ContextWrapper) {
        context = context.baseContext
    }
    // A view inflated on a configuration context (wrapCMContext) holds none: its parent in the window does.
    return context as? Activity ?: (parent as? View)?.unwrapAty() ?: context as Activity
}

@JvmName("unwrapAtyOf")
fun unwrapAty(view: View): Activity = view.unwrapAty()
