/*
 * Opens the environment switcher by tapping the login logo eight times. It then picks Staging by
 * its label and checks that Env reports the new environment's values. `views` flattens the
 * window's view tree so the row can be found by its text.
 */
package com.velsalin.envconfig.switcher

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velsalin.library.auth.activity.LoginActivity
import com.velsalin.library.camera.framework.R
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class EnvSwitchActivityTest {

    /**
     * Returns the view followed by all of its descendants, depth first.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun choosingAnEnvironmentChangesWhatEnvReturns() {
        val app = Host.start()
        val login = Robolectric.buildActivity(LoginActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        // Eight taps on the logo must start the switcher. Before the switch, Env still gives the
        // default address on port 8480.
        repeat(8) { login.get().binding.ivLogo.performClick() }
        val started = shadowOf(app).nextStartedActivity
        assertEquals(EnvSwitchActivity::class.java.name, started.component?.className)
        assertEquals("http://127.0.0.1:8480", Env.getEnv(R.attr.fireworkTvUrl))

        val switcher = Robolectric.buildActivity(EnvSwitchActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Finds the label by its exact text and clicks the label's parent, not the label.
        val staging = views(switcher.window.decorView).first { (it as? TextView)?.text == "EnvironmentValue.Staging" }
        (staging.parent as View).performClick()

        // After the switch the URLs move to port 8481, and the client id stays the same.
        assertEquals(app.getString(com.velsalin.envconfig.switcher.R.string.env_change_success), ShadowToast.getTextOfLatestToast())
        assertEquals("EnvironmentValue.Staging", Env.current())
        assertEquals("http://127.0.0.1:8481", Env.getEnv(R.attr.fireworkTvUrl))
        assertEquals("http://127.0.0.1:8481/oauth/callback", Env.getEnv(R.attr.redirectUrl))
        assertEquals("camera_app", Env.getEnv(R.attr.clientId))
    }
}
