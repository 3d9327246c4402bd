package com.zendevia.oto.agent.internal

import android.app.Activity
import android.content.Context

import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.emptyArgs

/**
 * Any failure, including from Humming.visit, is swallowed, and a non-Activity context is left
 * untouched.
 */
internal fun forceLeaveActivity() {
    runCatching {
        // Finish the current context if it is an activity
        val args = emptyArgs()

        val context = Humming.visit(Context::class, null, args)
        if (context is Activity) {
            context.finish()
        }
    }
}
