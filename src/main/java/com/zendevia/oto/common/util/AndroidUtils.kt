/*
 * Kotlin extension helpers for Android screens and view models. They cover hiding the soft
 * keyboard, reading package and display data, converting dp to pixels, reading typed extras,
 * setting a TextView's start drawable, showing themed Material alerts and toasts, and launching
 * coroutines in ViewModel or lifecycle scopes. The functions share no state. Every dialog builder
 * here uses the oto_alert_dialog style. The drawable helpers chain: a resource id is resolved to a
 * Drawable, then written through applyCompoundDrawables.
 */
package com.zendevia.oto.common.util

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.getSystemService
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding

import com.zendevia.oto.commonui.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import java.io.Serializable

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Picks the focused view first, then the given view, then a new detached View whose window token
 * is null. runCatching swallows any failure, so the call never throws.
 */
fun Activity.hideKeyboard(focusView: View?) {
    runCatching {
        val view = currentFocus ?: focusView ?: View(this)
        getSystemService<InputMethodManager>()
            ?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}

/**
 * API 33 and newer need the PackageInfoFlags overload; older releases take plain int flags. Both
 * branches request no extra flags.
 */
val Context.packageInfo: PackageInfo
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        packageManager.getPackageInfo(
            packageName,
            PackageManager.PackageInfoFlags.of(0)
        )
    } else {
        packageManager.getPackageInfo(packageName, 0)
    }


val Context.screenHeight: Int
    get() = screenSize.heightPixels

val Context.screenWidth: Int
    get() = screenSize.widthPixels

/**
 * Builds a fresh DisplayMetrics from the default display on every access, so screenHeight and
 * screenWidth each run their own query.
 */
private val Context.screenSize: DisplayMetrics
    get() {
        val displayMetrics = DisplayMetrics()
        getSystemService(WindowManager::class.java).defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics
    }

/**
 * Scales by the current display density. For example, 16f on a device with density 2.0 returns
 * 32f.
 */
fun Context.dipToPx(value: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

/**
 * A missing key yields null. Because T is reified, the cast is checked, so an extra of another
 * type throws ClassCastException instead of returning null.
 */
inline fun <reified T : Serializable> Intent.obtainSerializable(name: String): T? =
    getSerializableExtra(name) as T?

inline fun <reified T : Serializable> Bundle.obtainSerializable(name: String): T? =
    getSerializable(name) as T?

inline fun <reified T : Parcelable> Intent.obtainParcelable(name: String): T? =
    getParcelableExtra(name) as T?

inline fun <reified T : Parcelable> Bundle.obtainParcelable(name: String): T? =
    getParcelable(name)

/**
 * Resolves the resource with the view's own context, then replaces only the start slot.
 */
fun TextView.setDrawableStart(@DrawableRes id: Int) {
    setDrawableStart(ContextCompat.getDrawable(context, id))
}

/**
 * compoundDrawablesRelative is ordered start, top, end, bottom. Writing index 0 and reapplying the
 * whole array keeps the other three drawables unchanged.
 */
fun TextView.setDrawableStart(start: Drawable?) {
    val drawables = compoundDrawablesRelative
    drawables[0] = start
    applyCompoundDrawables(drawables)
}

/**
 * Expects exactly start, top, end and bottom in that order. Each drawable is drawn at its
 * intrinsic size.
 */
fun TextView.applyCompoundDrawables(drawables: Array<Drawable?>) {
    if (drawables.size != 4) throw IllegalArgumentException("drawables size must be 4")
    setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3])
}

/**
 * The job runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
 */
fun ViewModel.launch(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit,
): Job {
    return viewModelScope.launch(
        context = context,
        start = start,
        block = block
    )
}

/**
 * Returns the dialog already shown, so the caller can dismiss it later.
 */
fun Context.showSystemAlert(view: View): Dialog {
    return MaterialAlertDialogBuilder(this, R.style.oto_alert_dialog)
        .setView(view)
        .show()
}

/**
 * Cancelability follows the flag. The positive button dismisses the dialog before calling onOk,
 * and there is no negative button.
 */
fun Context.showSystemAlert(
    @StringRes title: Int,
    @StringRes content: Int,
    isCancelAble: Boolean,
    @StringRes positiveButtonTitle: Int = android.R.string.ok,
    onOk: () -> Unit = {},
) {
    MaterialAlertDialogBuilder(this, R.style.oto_alert_dialog)
        .setTitle(getString(title))
        .setMessage(getString(content))
        .setCancelable(isCancelAble)
        .setPositiveButton(getString(positiveButtonTitle)) { dialog, _ ->
            dialog.dismiss()
            onOk()
        }
        .show()
}

/**
 * Same as the resource variant, but with text passed directly. The default button label is
 * resolved from the context when the call is made.
 */
fun Context.showSystemAlert(
    title: CharSequence,
    content: CharSequence,
    isCancelAble: Boolean,
    positiveButtonTitle: CharSequence = getString(android.R.string.ok),
    onOk: () -> Unit = {},
) {
    MaterialAlertDialogBuilder(this, R.style.oto_alert_dialog)
        .setTitle(title)
        .setMessage(content)
        .setCancelable(isCancelAble)
        .setPositiveButton(positiveButtonTitle) { dialog, _ ->
            dialog.dismiss()
            onOk()
        }
        .show()
}

/**
 * Always non-cancelable. A negative button is added only when its title is non-null, and it just
 * dismisses the dialog without any callback.
 */
fun Context.showSystemAlert(
    @StringRes title: Int,
    @StringRes content: Int,
    @StringRes negativeButtonTitle: Int? = null,
    @StringRes positiveButtonTitle: Int = android.R.string.ok,
    onOk: () -> Unit = {},
) {
    MaterialAlertDialogBuilder(this, R.style.oto_alert_dialog)
        .setTitle(getString(title))
        .setMessage(getString(content))
        .setCancelable(false)
        .setPositiveButton(getString(positiveButtonTitle)) { dialog, _ ->
            dialog.dismiss()
            onOk()
        }.apply {
            negativeButtonTitle?.let { negativeButtonTitle ->
                setNegativeButton(getString(negativeButtonTitle)) { dialog: DialogInterface, _: Int ->
                    dialog.dismiss()
                }
            }
        }
        .show()
}

/**
 * Text-based form of the non-cancelable alert; the negative button has the same null rule as the
 * resource variant.
 */
fun Context.showSystemAlert(
    title: CharSequence,
    content: CharSequence,
    negativeButtonTitle: CharSequence? = null,
    positiveButtonTitle: CharSequence = getString(android.R.string.ok),
    onOk: () -> Unit = {},
) {
    MaterialAlertDialogBuilder(this, R.style.oto_alert_dialog)
        .setTitle(title)
        .setMessage(content)
        .setCancelable(false)
        .setPositiveButton(positiveButtonTitle) { dialog, _ ->
            dialog.dismiss()
            onOk()
        }.apply {
            negativeButtonTitle?.let { negativeButtonTitle ->
                setNegativeButton(negativeButtonTitle) { dialog: DialogInterface, _: Int ->
                    dialog.dismiss()
                }
            }
        }.show()
}

/**
 * The lambda configures the builder, and create() returns the dialog without showing it, so the
 * caller must call show().
 */
fun Context.createDialog(
    build: AlertDialog.Builder.() -> Unit
): Dialog {
    val dialogBuilder = MaterialAlertDialogBuilder(this, R.style.oto_alert_dialog)
    build(dialogBuilder)
    return dialogBuilder.create()
}

fun Context.toast(@StringRes resId: Int, duration: Int = Toast.LENGTH_SHORT) {
    toast(getString(resId), duration)
}

/**
 * The toast is shown at once with the given duration, which defaults to the short length.
 */
fun Context.toast(text: CharSequence, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, text, duration).show()
}

val ViewBinding.context: Context
    get() = root.context

/**
 * Returns the Application, not an Activity context.
 */
val AndroidViewModel.context
    get() = getApplication<Application>()

/**
 * The outer job lives in lifecycleScope. repeatOnLifecycle restarts block each time the lifecycle
 * reaches state, cancels it when the lifecycle drops below that state, and finishes at destroy.
 * Cancelling the returned Job stops the repetition.
 */
fun LifecycleOwner.launchRepeat(
    state: Lifecycle.State = Lifecycle.State.STARTED,
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit,
): Job {
    return lifecycleScope.launch(
        context = context,
        start = start,
        block = { lifecycle.repeatOnLifecycle(state, block) }
    )
}

/**
 * Runs block once in lifecycleScope. It is cancelled on destroy but keeps running while the owner
 * is stopped.
 */
fun LifecycleOwner.launch(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit,
): Job {
    return lifecycleScope.launch(
        context = context,
        start = start,
        block = block
    )
}
