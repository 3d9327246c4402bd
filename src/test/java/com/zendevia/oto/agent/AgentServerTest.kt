package com.zendevia.oto.agent

import com.zendevia.oto.agent.internal.VisitorManagerImpl
import com.zendevia.oto.agent.internal.entity.Visitor
import com.zendevia.oto.agent.internal.entity.VisitorFeed
import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.visit
import com.zendevia.oto.kit.initializeOtoKit
import com.zendevia.oto.kit.signIn
import host.Host
import host.offMain
import host.startStandIn
import host.waitFor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.OtoVisitor
import java.util.concurrent.CopyOnWriteArrayList

/** The agent SDK against the stand-in's 1-to-1 socket, as OtoKit sets it up for the signed-in user. */
@RunWith(RobolectricTestRunner::class)
class AgentServerTest {

    @Test
    fun joinsReceivesPushesAndRejoinsAfterADrop() {
        val app = Host.start()
        val server = startStandIn()
        val scope = CoroutineScope(Dispatchers.Default)
        try {
            signIn(app)
            initializeOtoKit()
            val agent = Humming.visit<AgentServer>()
            val events = CopyOnWriteArrayList<AgentEvent>()
            agent.eventFlow.onEach { events += it }.launchIn(scope)

            // Join: the private topic of this channel and this user.
            agent.changeCurrentChatChannel("cc551")
            waitFor { agent.currentChatChannelIdFlow.value == "cc551" }
            assertTrue(offMain { agent.joinPrivateChannel() } is Result.Ok)
            assertEquals(1, server.oto.subscriberCount("oto:agent:private:cc551:u5Kd2p"))

            // Receive: a visitor who comes online on a joined feed is listed; its message reaches the inbox.
            assertTrue(offMain { agent.joinVisitorFeedChannel(VisitorFeed(id = "vf561")) } is Result.Ok)
            val visitor = OtoVisitor(server, "cc551", "vis901", "vf561")
            waitFor { agent.allVisitorsFlow.value.unbox.any { it.visitorId == "vis901" } }
            visitor.say("Do you ship to Canada?")
            waitFor { events.any { it is AgentEvent.InboxVisitorUpdate && it.visitors.any { v -> v.lastMessage == "Do you ship to Canada?" } } }

            // Push: the inbox page holds that visitor; a call taken starts with the call's channel.
            val page = offMain { agent.loadMyInboxPage() } as Result.Ok
            assertEquals(listOf("vis901"), page.value.visitors.map { it.visitorId })
            assertTrue(offMain { agent.answerCall(conversationId = "", visitorId = "vis901") } is Result.Ok)
            waitFor { events.any { it is AgentEvent.StartCall && it.visitorId == "vis901" } }

            // Rejoin: after the connection drops, the socket reconnects and joins its topics again.
            server.oto.dropConnections()
            assertEquals(0, server.oto.subscriberCount("oto:agent:private:cc551:u5Kd2p"))
            waitFor { server.oto.subscriberCount("oto:agent:private:cc551:u5Kd2p") == 1 }
            visitor.say("Still there?")
            waitFor { events.any { it is AgentEvent.InboxVisitorUpdate && it.visitors.any { v -> v.lastMessage == "Still there?" } } }
        } finally {
            scope.cancel()
            server.shutdown()
        }
    }

    /** A visitor in two feeds shows once with both feeds as owners, while each feed's own visitor keeps its own. */
    @Test
    fun aVisitorInTwoFeedsIsOneVisitorOwnedByBoth() {
        val (a, b) = VisitorFeed(id = "vf561") to VisitorFeed(id = "vf562")
        val inA = Visitor(visitorId = "vis921").apply { owners += a }
        val inB = Visitor(visitorId = "vis921").apply { owners += b }
        val all = with(VisitorManagerImpl()) { listOf(listOf(inA), listOf(inB)).flattenAndCombineOwners() }
        assertEquals(listOf(setOf(a, b)), all.map { it.owners })
        assertEquals(setOf(a), inA.owners)
    }
}
