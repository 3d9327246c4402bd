/*
 * Starts the app as its manifest does, then checks that the environment initializer holds that
 * same application and that each environment value points at a server on this machine.
 */
package com.velsalin.envconfig.switcher

import com.velsalin.library.camera.framework.R
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartupTest {

    @Test
    fun manifestStartupRunsEnvInitializerAndEnvPointsAtThisMachine() {
        val app = Host.start()
        assertSame(app, EnvInitializer.getApplication())
        // The chat socket uses the same host and port 8480 as the web URL, under the /socket path.
        assertEquals("http://127.0.0.1:8480", Env.getEnv(R.attr.fireworkTvUrl))
        assertEquals("ws://127.0.0.1:8480/socket", Env.getEnv(R.attr.chatUrl))
        assertEquals("camera_app", Env.getEnv(R.attr.clientId))
    }
}
