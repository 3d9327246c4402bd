package com.zendevia.oto.agent

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zendevia.oto.kit.goOnline
import com.zendevia.oto.kit.initializeOtoKit
import com.zendevia.oto.kit.later
import com.zendevia.oto.kit.openConsole
import com.zendevia.oto.kit.signIn
import host.Host
import host.startStandIn
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.server.OtoAgentDevice

/**
 * The agent's private channel is one session: the same agent on another device takes it, and the console prompts
 * (a class of its own: the SDK keeps the console's feeds and a call's state in statics, which the other classes' tests change).
 */
@RunWith(RobolectricTestRunner::class)
class MultiSessionTest {

    @Test
    fun anotherDeviceTakingThePrivateChannelShowsThePromptWhichSwitchesBackOrLeaves() {
        val app = Host.start()
        val server = startStandIn()
        try {
            signIn(app)
            initializeOtoKit()
            goOnline(server)
            val private = "oto:agent:private:cc551:u5Kd2p"
            val isPrompt = { dialog: android.app.Dialog ->
                dialog is AlertDialog && dialog.findViewById<TextView>(android.R.id.message)?.text ==
                    app.getString(com.zendevia.oto.commonui.R.string.oto_join_error_multiple_session_switch_message)
            }
            val prompt = { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing && isPrompt(it) } }

            // The agent already holds the channel on another device: the console's join is refused as already
            // active, which is the prompt's case alone (no join error over it), and Switch takes the channel.
            val device = OtoAgentDevice(server, "cc551", "u5Kd2p")
            assertEquals("ok", device.join(takeOver = false))
            val console = openConsole(app)
            waitFor { prompt() != null }
            repeat(10) { later(100); Thread.sleep(100) }
            assertTrue(ShadowDialog.getShownDialogs().filter { it.isShowing }.all(isPrompt))
            prompt()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            waitFor { !device.holds && server.oto.subscriberCount(private) == 1 }

            // The other device takes the channel over: the console's is closed, the prompt shows.
            assertEquals("ok", device.join(takeOver = true))
            waitFor { prompt() != null }

            // Switch takes it back: the other device's channel is closed.
            prompt()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            waitFor { !device.holds && server.oto.subscriberCount(private) == 1 }
            assertFalse(console.isFinishing)

            // Taken over again, Leave closes the console.
            device.join(takeOver = true)
            waitFor { prompt() != null }
            prompt()!!.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
            waitFor { console.isFinishing }
        } finally {
            server.shutdown()
        }
    }
}
