package com.zendevia.oto.kit.home

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonObject
import com.zendevia.oto.common.util.DebugContainerActivity
import com.zendevia.oto.kit.channel.ChannelsFragment
import com.zendevia.oto.kit.initializeOtoKit
import com.zendevia.oto.kit.signIn
import host.Host
import host.startStandIn
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The 1-to-1 home (the home's 1-to-1 tab hosts OtoHomeFragment; here the app's own fragment host does). */
@RunWith(RobolectricTestRunner::class)
class OtoHomeFragmentTest {

    /**
     * Launches the home the way the app does and builds the activity that launch recorded, already
     * resumed.
     */
    private fun openHome(): FragmentActivity {
        val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()
        // This only fires an intent from the application; Robolectric records the intent instead
        // of starting anything.
        DebugContainerActivity.launch(app, OtoHomeFragment::class.java)
        // nextStartedActivity takes the recorded intent off the queue, and setup() drives the
        // built activity through create, start and resume.
        return Robolectric.buildActivity(DebugContainerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    /**
     * Expects the container's first fragment to be the home; first() throws when the manager holds
     * no fragment.
     */
    private fun FragmentActivity.home() = supportFragmentManager.fragments.first() as OtoHomeFragment

    @Test
    fun oneChannelOpensTheAgentConsoleSeveralTheChannelListAndAFailureTheRetryTip() {
        val app = Host.start()
        val server = startStandIn()
        try {
            signIn(app)
            initializeOtoKit()

            // The seed's one chat channel: its agent console.
            val one = openHome()
            // The home fills its child manager only after its data arrives, so this polls rather
            // than checking once.
            waitFor { one.home().childFragmentManager.fragments.any { it is RealHomeFragment } }

            // A second channel: the channel list.
            server.data.insert("chat_channels", JsonObject().apply {
                // The seed has cc551 on business bHg71; this row adds a second channel for the
                // same business.
                addProperty("id", "cc552"); addProperty("business_id", "bHg71"); addProperty("name", "Harbor Goods Sales")
            })
            // A new activity, so the home loads the channels again and now sees two.
            val several = openHome()
            waitFor { several.home().childFragmentManager.fragments.any { it is ChannelsFragment } }

            // No answer from the server: the retry tip.
            server.data.remove("members") { true }
            // The third home loads after the members removal and fails.
            val failed = openHome()
            // Rebinds on every call, so each check reads the home's current view.
            val tip = { failed.home().requireView().findViewById<TextView>(android.R.id.text1) }
            waitFor { tip().isShown }
            assertEquals("Something went wrong. Please try again.", tip().text.toString())
            // A failed load leaves the child fragment manager empty, so no console and no channel
            // list sit behind the tip.
            assertTrue(failed.home().childFragmentManager.fragments.isEmpty())
        } finally {
            server.shutdown()
        }
    }

}
