package com.zendevia.oto.kit.chat

import androidx.fragment.app.FragmentActivity
import com.zendevia.oto.agent.AgentServer
import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.visit
import com.zendevia.oto.kit.goOnline
import com.zendevia.oto.kit.initializeOtoKit
import com.zendevia.oto.kit.openConsole
import com.zendevia.oto.kit.signIn
import com.zendevia.oto.kit.texts
import com.zendevia.oto.tc.databinding.TcFragmentMessage2Binding
import host.Host
import host.startStandIn
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.OtoVisitor
import stubs.server.str

/** Text chat with a visitor: the messages so far, a session, a text sent, the visitor's answer. */
@RunWith(RobolectricTestRunner::class)
class TextChatTest {

    @Test
    fun loadsStartsSendsAndReceives() {
        val app = Host.start()
        val server = startStandIn()
        try {
            signIn(app)
            initializeOtoKit()
            goOnline(server)
            openConsole(app)
            waitFor { server.oto.subscriberCount("oto:visitor_feed:cc551:vf561") == 1 }
            val visitor = OtoVisitor(server, "cc551", "vis921", "vf561")
            visitor.say("Do you ship to Canada?")
            val agent = Humming.visit<AgentServer>()
            waitFor { agent.allVisitorsFlow.value.unbox.any { it.visitorId == "vis921" } }

            OtoChatContainerActivity.launch(app, agent.allVisitorsFlow.value.unbox.first { it.visitorId == "vis921" })
            val chat: FragmentActivity = Robolectric.buildActivity(OtoChatContainerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
            val binding = { TcFragmentMessage2Binding.bind(chat.supportFragmentManager.fragments.first().requireView()) }
            waitFor { "Do you ship to Canada?" in texts(binding().recyclerView) }

            // Start the session: the message box replaces the start button.
            binding().startSession.performClick()
            waitFor { binding().messageBox.isShown }

            // Send stores the text for the visitor, shows it and clears the input.
            binding().textInput.setText("Hi! How can I help you today?")
            binding().send.performClick()
            waitFor { "Hi! How can I help you today?" in texts(binding().recyclerView) && binding().textInput.text.isNullOrEmpty() }
            assertEquals("Hi! How can I help you today?", server.data.all("oto_messages") { it.str("visitor_id") == "vis921" }.last().getAsJsonObject("text_message")?.str("content"))

            // The visitor answers.
            visitor.say("Thanks!")
            waitFor { "Thanks!" in texts(binding().recyclerView) }
        } finally {
            server.shutdown()
        }
    }
}
