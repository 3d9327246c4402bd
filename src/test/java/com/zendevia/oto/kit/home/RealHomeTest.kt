package com.zendevia.oto.kit.home

import com.google.gson.JsonObject
import com.zendevia.oto.kit.console
import com.zendevia.oto.kit.databinding.OtoFragmentRealHomeBinding
import com.zendevia.oto.kit.databinding.OtoDialogFragmentManageFeedsBinding
import com.zendevia.oto.kit.databinding.OtoSwitchOnlineStatusBinding
import com.zendevia.oto.kit.texts
import com.zendevia.oto.kit.initializeOtoKit
import com.zendevia.oto.kit.later
import com.zendevia.oto.kit.openConsole
import com.zendevia.oto.kit.row
import com.zendevia.oto.kit.signIn
import host.Host
import host.startStandIn
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.OtoVisitor
import stubs.server.str

/** The agent console: its tabs fed by the agent socket, a feed's visitors, managing feeds, and the online/offline popup. */
@RunWith(RobolectricTestRunner::class)
class RealHomeTest {

    @Test
    fun tabsFollowTheSocketAndThePopupSwitchesAvailability() {
        // Host.start gives the application that the sign-in and the console are opened in.
        val app = Host.start()
        val server = startStandIn()
        try {
            signIn(app)
            initializeOtoKit()
            // Opens the console activity for the signed-in user.
            val activity = openConsole(app)
            val binding = { OtoFragmentRealHomeBinding.bind(console(activity)!!.requireView()) }
            // The agent's private topic for channel cc551 and user u5Kd2p; the subscriber count on
            // it shows whether the console is listening.
            val private = "oto:agent:private:cc551:u5Kd2p"
            // Gives null when the agent has no availability row or more than one, so the waits on
            // it pass only with exactly one row.
            val available = { server.data.all("agent_availability") { it.str("user_id") == "u5Kd2p" }.singleOrNull()?.get("available")?.asBoolean }

            // The seed leaves the agent unavailable: offline. The popup goes online.
            binding().switchOnAndOff.performClick()
            // The switch click opened a popup; latestPopupWindow is that popup, and its content
            // view is bound to reach the two choices.
            val popup = OtoSwitchOnlineStatusBinding.bind(shadowOf(app).latestPopupWindow.contentView)
            popup.onlineContainer.performClick()
            // Both effects of going online must hold: the stored flag is true and exactly one
            // subscriber is on the private topic.
            waitFor { available() == true && server.oto.subscriberCount(private) == 1 }

            // A visitor online on a feed counts in Feeds; their message shows in Inbox.
            waitFor { server.oto.subscriberCount("oto:visitor_feed:cc551:vf561") == 1 }
            // Visitor vis911 on feed vf561 of channel cc551; the wait above makes sure the console
            // already listens on that feed's topic.
            val visitor = OtoVisitor(server, "cc551", "vis911", "vf561")
            // The count is followed by a word, so the prefix "1 " accepts "1 visitor" but rejects
            // "10 visitors".
            waitFor { binding().tabFeeds.visitorCount.text.startsWith("1 ") }
            // A feed's row lists its visitors.
            val feeds = console(activity)!!.childFragmentManager.fragments.first { it is com.zendevia.oto.kit.visitor.FeedsFragment }
            // Tapping the first row of yourFeeds starts FullFeedsActivity, which Robolectric only
            // records.
            row(com.zendevia.oto.kit.databinding.OtoFragmentFeedsBinding.bind(feeds.requireView()).yourFeeds).performClick()
            // Builds the recorded FullFeedsActivity and brings it to resumed.
            val full = org.robolectric.Robolectric.buildActivity(com.zendevia.oto.kit.visitor.FullFeedsActivity::class.java, shadowOf(app).nextStartedActivity).setup()
            val visitors = { full.get().findViewById<androidx.recyclerview.widget.RecyclerView>(com.zendevia.oto.kit.R.id.visitorlist) }
            // The list fills asynchronously, so this waits for exactly one visitor.
            waitFor { visitors()?.adapter?.itemCount == 1 }
            assertTrue(com.zendevia.oto.kit.databinding.OtoItemVisitorV2Binding.bind(row(visitors())).visitorName.text.endsWith("S911"))
            // Tears the full list down before going back to the console, so only the console stays
            // active.
            full.pause().stop().destroy()
            visitor.say("Is the weekender in stock?")
            waitFor { binding().tabInbox.messageCount.text.trimStart('\u0000') == "1" }  // padded to three

            // Manage feeds: the search narrows the list; a tap on a feed subscribes to it.
            com.zendevia.oto.kit.databinding.OtoFragmentFeedsBinding.bind(feeds.requireView()).manageFeeds.performClick()
            // The dialog fragment is looked up by its tag, and its view exists only once its
            // transaction has run.
            waitFor { activity.supportFragmentManager.findFragmentByTag("managed_feeds_dialog_fragment")?.view != null }
            val manage = { OtoDialogFragmentManageFeedsBinding.bind(activity.supportFragmentManager.findFragmentByTag("managed_feeds_dialog_fragment")!!.requireView()) }
            // The unfiltered list must show the Bags page before the query narrows it.
            waitFor { "Bags page" in texts(manage().feeds) }
            manage().query.setText("mugs")
            later()
            // "mugs" matches no feed, so the no-results tip shows instead of rows.
            waitFor { manage().noSearchResultsTip.isShown }
            manage().query.setText("bags")
            later()
            // "bags" brings the Bags page back, which shows that the filter is not case-sensitive
            // in this case.
            waitFor { "Bags page" in texts(manage().feeds) }
            // Picks the child whose whole text is exactly "Bags page" and taps it.
            manage().feeds.run { (0 until childCount).map { getChildAt(it) }.first { texts(it) == listOf("Bags page") }.performClick() }
            // The tap must store exactly one subscription of user u5Kd2p to feed vf562.
            waitFor { server.data.all("feed_subscriptions") { it.str("feed_id") == "vf562" && it.str("user_id") == "u5Kd2p" }.size == 1 }
            manage().done.performClick()

            // Offline: the availability is stored and the socket is left.
            binding().switchOnAndOff.performClick()
            // The second switch click opens a new popup, so latestPopupWindow is read again rather
            // than reusing the first binding.
            OtoSwitchOnlineStatusBinding.bind(shadowOf(app).latestPopupWindow.contentView).offlineContainer.performClick()
            // Going offline reverses both effects: the flag is stored false and the private topic
            // has no subscriber.
            waitFor { available() == false && server.oto.subscriberCount(private) == 0 }
        } finally {
            server.shutdown()
        }
    }
}
