/*
 * Android extension helpers for showing Material alert dialogs and toasts, reading typed
 * Serializable extras, setting a TextView's start drawable and checking picture-in-picture
 * availability. The four dialog overloads differ in two ways: whether the text is passed as text
 * or as string resource ids, and whether the dialog is cancelable with one button or
 * non-cancelable with an optional negative button. Each dialog helper builds and shows its dialog
 * at once.
 */
package com.zendevia.oto.vc.internal.util

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.zendevia.oto.commonui.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.Serializable

internal fun Context.showSystemAlert(
    title: CharSequence,
    content: CharSequence,
    isCancelAble: Boolean,
    positiveButtonTitle: CharSequence = getString(android.R.string.ok),
    onOk: () -> Unit = {}
) {
    MaterialAlertDialogBuilder(this, R.style.oto_alert_dialog)
        .setTitle(title)
        .setMessage(content)
        .setCancelable(isCancelAble)
        .setPositiveButton(positiveButtonTitle) { dialog, _ ->
            dialog.dismiss()
            // The positive button dismisses the dialog first and only then runs onOk.
            onOk.invoke()
        }
        .show()
}

internal fun Context.showSystemAlert(
    title: Int,
    content: Int,
    isCancelAble: Boolean,
    positiveButtonTitle: Int = android.R.string.ok,
    onOk: () -> Unit = {}
) {
    // Resource ids are resolved with getString before they reach the builder.
    MaterialAlertDialogBuilder(this, R.style.oto_alert_dialog)
        .setTitle(getString(title))
        .setMessage(getString(content))
        .setCancelable(isCancelAble)
        .setPositiveButton(getString(positiveButtonTitle)) { dialog, _ ->
            dialog.dismiss()
            onOk.invoke()
        }
        .show()
}

/**
 * This form can never be cancelled by back or an outside tap, so the user must press a button to
 * close it.
 */
internal fun Context.showSystemAlert(
    title: Int,
    content: Int,
    negativeButtonTitle: Int? = null,
    positiveButtonTitle: Int = android.R.string.ok,
    onOk: () -> Unit = {}
) {
    val builder = MaterialAlertDialogBuilder(this, R.style.oto_alert_dialog)
        .setTitle(getString(title))
        .setMessage(getString(content))
        .setCancelable(false)
        .setPositiveButton(getString(positiveButtonTitle)) { dialog, _ ->
            dialog.dismiss()
            onOk.invoke()
        }
    // A negative button is added only when a title is given. It only dismisses the dialog and
    // never calls onOk.
    negativeButtonTitle?.let {
        builder.setNegativeButton(getString(it)) { dialog, _ ->
            dialog.dismiss()
        }
    }
    builder.show()
}

internal fun Context.showSystemAlert(
    title: CharSequence,
    content: CharSequence,
    negativeButtonTitle: CharSequence? = null,
    positiveButtonTitle: CharSequence = getString(android.R.string.ok),
    onOk: () -> Unit = {}
) {
    val builder = MaterialAlertDialogBuilder(this, R.style.oto_alert_dialog)
        .setTitle(title)
        .setMessage(content)
        .setCancelable(false)
        .setPositiveButton(positiveButtonTitle) { dialog, _ ->
            dialog.dismiss()
            onOk.invoke()
        }
    negativeButtonTitle?.let {
        builder.setNegativeButton(it) { dialog, _ ->
            dialog.dismiss()
        }
    }
    builder.show()
}

/**
 * The safe cast returns null both when the extra is absent and when it holds another Serializable
 * type, rather than throwing.
 */
internal inline fun <reified T : Serializable> Intent.obtainSerializable(name: String) =
    getSerializableExtra(name) as? T

internal inline fun <reified T : Serializable> Bundle.obtainSerializable(name: String) =
    getSerializable(name) as? T

// region - TextView
internal fun TextView.setDrawableStart(@DrawableRes id: Int) {
    setDrawableStart(ContextCompat.getDrawable(context, id))
}

internal fun TextView.setDrawableStart(start: Drawable?) {
    // The relative array is ordered start, top, end, bottom, so index 0 is the start slot and the
    // other three keep their current drawables.
    val drawables = compoundDrawablesRelative
    drawables[0] = start
    applyCompoundDrawables(drawables)
}

internal fun TextView.applyCompoundDrawables(drawables: Array<Drawable?>) {
    // Throws IllegalArgumentException for any array that does not have exactly four entries.
    require(drawables.size == 4) { "drawables size must be 4" }
    // Each drawable is sized to its own intrinsic width and height.
    setCompoundDrawablesRelativeWithIntrinsicBounds(
        drawables[0],
        drawables[1],
        drawables[2],
        drawables[3]
    )
}
// endregion

internal fun Context.showToast(text: CharSequence, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, text, duration).show()
}

internal fun Context.isPipSupportInDevice(): Boolean {
    // Both checks must pass. For example, a device that has the feature but where PiP is turned
    // off for this app returns false.
    return isPipSupported() && isPipAllowedInSettings()
}

internal fun Context.isPipSupported(): Boolean {
    return packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
}

internal fun Context?.isPipAllowedInSettings(): Boolean {
    // A null receiver counts as not allowed.
    if (this == null) {
        return false
    }
    var result = false
    // Below API 26 the app-op is never queried and the result stays false.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val appOpsManager = getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager?
        val mode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // If the AppOps service is unavailable, mode is null, and the comparison below yields
            // false.
            appOpsManager?.unsafeCheckOpNoThrow(
                AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                Process.myUid(),
                packageName
            )
        } else {
            @Suppress("DEPRECATION")
            appOpsManager?.checkOpNoThrow(
                AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                Process.myUid(),
                packageName
            )
        }
        // Only MODE_ALLOWED counts as allowed. MODE_DEFAULT, MODE_IGNORED, MODE_ERRORED and null
        // all give false.
        result = mode == AppOpsManager.MODE_ALLOWED
    }
    return result
}
