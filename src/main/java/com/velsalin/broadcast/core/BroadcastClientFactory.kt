/*
 * Builds basic or premium broadcast clients by reflection: a ClientType picks a class name, and
 * that class's (Application, ConfigProvider) constructor gets this factory's context and whatever
 * provider is set at call time.
 */
package com.velsalin.broadcast.core

import android.app.Application
import com.velsalin.library.camera.util.logger.Logger

private const val CLASS_NAME_BASIC = "com.velsalin.broadcast.basic.BasicBroadcastClientProxy"

private const val CLASS_NAME_PREMIUM = "com.velsalin.broadcast.premium.PremiumBroadcastClient"

internal class BroadcastClientFactory(
    private val context: Application,
    var provider: ConfigProvider
) : IBroadcastClient.Factory {

    private val typeToName = mapOf(
        ClientType.BASIC to CLASS_NAME_BASIC,
        ClientType.PREMIUM to CLASS_NAME_PREMIUM
    )

    override fun newClient(prefer: ClientType): IBroadcastClient {
        // Both enum values are mapped, so the !! fails only if ClientType gains a value without an
        // entry here.
        return newClient(typeToName[prefer]!!)
    }

    private fun newClient(className: String): IBroadcastClient {
        try {
            val ctor = Class.forName(className).getDeclaredConstructor(
                Application::class.java, ConfigProvider::class.java
            )
            // Allows a non-public constructor to be called.
            ctor.isAccessible = true
            return ctor.newInstance(context, provider) as IBroadcastClient
        } catch (e: ReflectiveOperationException) {
            val logger: Logger = Logger.getLogger("BroadcastClientFactory")
            logger.e { "Create $className failed: $e" }
            // A missing class or constructor, or an exception thrown inside the constructor, ends
            // here as UnsupportedOperationException.
            throw UnsupportedOperationException("$className is missing.", e)
        }
    }
}
