/*
 * Offers standalone helpers with no shared state: a reflective object formatter, front and back
 * camera checks through both the deprecated Camera API and camera2, and a typed ViewGroup inflate.
 */
package com.velsalin.broadcast.core

import android.content.Context
import android.hardware.Camera
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.util.Arrays

/**
 * Uses the class's own toString when it overrides one; otherwise lists only the fields declared on
 * that class. Numbers print bare, arrays as a bracketed list and other values in quotes, recursing
 * into them if deep is true. For a class P with x = 1 and s = "a" this gives P{x=1, s='a'}.
 */
fun genericToString(any: Any?, deep: Boolean = false): String {
    if (any == null) {
        return "null"
    }

    val clazz = any.javaClass
    return if (hasDeclaredToString(clazz)) {
        any.toString()
    }
    else {
        try {
            val builder = StringBuilder(clazz.simpleName).append('{')
            for ((i, field) in clazz.declaredFields.withIndex()) {
                if (i != 0) builder.append(", ")
                builder.append(field.name).append('=')
                field.isAccessible = true
                val fieldValue = field.get(any)
                builder
                    .append(
                        if (fieldValue?.javaClass?.isArray == true)
                            (0 until java.lang.reflect.Array.getLength(fieldValue)).map { java.lang.reflect.Array.get(fieldValue, it) }.toString()
                        else fieldValue as? Number ?: "'" + (if (deep) genericToString(fieldValue, deep) else fieldValue) +"'"
                    )
            }
            builder.append('}').toString()
        } catch (thr: Throwable) {
            any.toString()
        }
    }
}

private fun hasDeclaredToString(clazz: Class<*>): Boolean = try {
    // getMethod also returns inherited public methods, so this is true only when this exact class
    // overrides toString.
    clazz.getMethod("toString").declaringClass == clazz
} catch (thr: Throwable) {
    false
}

@Suppress("DEPRECATION")
fun hasFrontCamera(): Boolean {
    // The single CameraInfo is refilled for each index; with no cameras the loop is skipped and
    // the result is false.
    val cameraInfo = Camera.CameraInfo()
    for (i in 0 until Camera.getNumberOfCameras()) {
        Camera.getCameraInfo(i, cameraInfo)
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return true
        }
    }
    return false
}

@Suppress("DEPRECATION")
fun hasBackCamera(): Boolean {
    val cameraInfo = Camera.CameraInfo()
    for (i in 0 until Camera.getNumberOfCameras()) {
        Camera.getCameraInfo(i, cameraInfo)
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            return true
        }
    }
    return false
}

fun Context.hasFrontCamera(): Boolean = hasLensFacingCamera(LensFacing.FRONT)

fun Context.hasBackCamera(): Boolean = hasLensFacingCamera(LensFacing.BACK)

/**
 * Any exception while querying camera2 counts as no matching camera.
 */
fun Context.hasLensFacingCamera(lensFacing: LensFacing): Boolean {
    return try {
        val manager = getSystemService(CameraManager::class.java)
        val lookDirectionInt = when (lensFacing) {
            LensFacing.FRONT -> CameraMetadata.LENS_FACING_FRONT
            LensFacing.BACK -> CameraMetadata.LENS_FACING_BACK
        }
        manager.cameraIdList.any {
            val cameraCharacteristics = manager.getCameraCharacteristics(it)
            // A camera reporting no LENS_FACING value gives null here and never matches.
            val cOrientation = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING)
            cOrientation == lookDirectionInt
        }
    } catch (thr: Throwable) {
        false
    }
}

/**
 * The cast is unchecked: with attachToThis true LayoutInflater returns this ViewGroup rather than
 * the inflated view, so T must fit that.
 */
fun <T : View> ViewGroup.inflate(layoutId: Int, attachToThis: Boolean): T {
    val inflater = LayoutInflater.from(context)
    return inflater.inflate(layoutId, this, attachToThis) as T
}
