package com.zendevia.oto.kit.monitor

import android.view.View

import androidx.core.view.isVisible

import kotlin.reflect.KMutableProperty0

// Visible means VISIBLE; hiding uses GONE.
@Suppress("MemberVisibilityCanBePrivate")
internal class ViewVisibilityProperty(
    private val view: View
) : KMutableProperty0<Boolean> by view::isVisible {
    /**
     * INVISIBLE also reads as false, just as GONE does.
     */
    override fun get(): Boolean = view.visibility == View.VISIBLE

    override fun set(value: Boolean) {
        view.visibility = if (value) View.VISIBLE else View.GONE
    }
}
