/*
 * Small Kotlin extensions: a string lookup through a view model's Application, the Context of a
 * ViewBinding's root as both property and function, and a dialog guard that logs and dismisses
 * when a condition fails.
 */
package com.velsalin.camera.baseui

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.AndroidViewModel
import androidx.viewbinding.ViewBinding

fun AndroidViewModel.getText(@StringRes id: Int): CharSequence = getApplication<Application>().getText(id)

/**
 * The JvmName keeps this getter apart on the JVM from getContext below, whose signature would
 * otherwise clash with it.
 */
val ViewBinding.context: Context
    @JvmName("contextOf") get() = root.context

fun ViewBinding.getContext(): Context = root.context

/**
 * Dismisses the dialog when condition is false, logging lazyMessage.
 */
fun DialogFragment.ensureOrDismiss(condition: Boolean, lazyMessage: () -> String) {
    if (!condition) {
        Log.w(javaClass.simpleName, lazyMessage())
        // Allowing state loss lets the dismissal go through even after the host has saved its
        // state.
        dismissAllowingStateLoss()
    }
}
