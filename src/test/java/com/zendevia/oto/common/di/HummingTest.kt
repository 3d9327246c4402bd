package com.zendevia.oto.common.di

import android.content.Context
import com.zendevia.oto.agent.AgentServer
import com.zendevia.oto.agent.internal.AgentStore
import com.zendevia.oto.kit.initializeOtoKit
import com.zendevia.oto.kit.internal.ApiService
import com.zendevia.oto.kit.signIn
import host.Host
import host.offMain
import host.startStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The SDK's DI container as OtoKit registers it: @Singleton lifetimes, @Api services, @Store proxies. */
@RunWith(RobolectricTestRunner::class)
class HummingTest {

    @Test
    fun singletonsApisAndStores() {
        val app = Host.start()
        val server = startStandIn()
        try {
            signIn(app)
            initializeOtoKit()

            // @Singleton: one agent server for every lookup.
            assertSame(Humming.visit<AgentServer>(), Humming.visit<AgentServer>())

            // @Api: a Retrofit service on the "firework" group's base URL, signed in.
            val channels = offMain { Humming.visit<ApiService>().getChatChannels("bHg71", 2).execute().body()!!.chatChannels }
            assertEquals(listOf("cc551"), channels.map { it.id })

            // @Store: values go as JSON into the shared preferences the store names; clear empties them.
            val store = Humming.visit<AgentStore>()
            store.saveChatChannelId("cc551")
            val prefs = app.getSharedPreferences("com.zendevia.oto.agent.store", Context.MODE_PRIVATE)
            assertEquals("\"cc551\"", prefs.getString("chat_channel_id", null))
            assertEquals("cc551", Humming.visit<AgentStore>().readChatChannelId())
            store.clear()
            assertEquals("none", store.readChatChannelId("none"))
        } finally {
            server.shutdown()
        }
    }
}
