/*
 * Chooses the broadcast client once, when the proxy is built, and forwards every
 * IIVSBroadcastClient call to it by interface delegation. If a beauty camera can be loaded by
 * reflection, a client that streams that camera is used; otherwise the plain client is used.
 */
package com.velsalin.broadcast.basic

import android.app.Application
import android.content.Context

import com.velsalin.broadcast.core.ConfigProvider
import com.velsalin.library.camera.util.logger.Logger

class BasicBroadcastClientProxy(context: Application, provider: ConfigProvider)
    : IIVSBroadcastClient by newBroadcastClient(context, provider)

/**
 * A null camera, from any failure while loading, selects BasicBroadcastClient; each proxy instance
 * makes this choice again.
 */
private fun newBroadcastClient(context: Application, provider: ConfigProvider): IIVSBroadcastClient {
    val camera = createBeautyCamera(context)
    return if (camera == null)
        BasicBroadcastClient(context, provider)
    else
        BeautyCameraBroadcastClient(context, provider, camera)
}

// Loads the beauty filter camera by reflection; returns null when it can't be created.
private fun createBeautyCamera(context: Context): BeautyCamera? = try {
    val cameraClass = Class.forName("com.velsalin.broadcast.basic.beautyfilter.SnapCamera")
    val constructor = cameraClass.getDeclaredConstructor(Context::class.java)
    // Lets a constructor that is not public be called.
    constructor.isAccessible = true
    constructor.newInstance(context) as BeautyCamera
} catch (e: Throwable) {
    Logger.getLogger("BeautyCamera").w { "Create BeautyCamera failed: $e" }
    null
}
