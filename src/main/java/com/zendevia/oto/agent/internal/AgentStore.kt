/*
 * Declares a named key-value store holding the agent id and chat channel id, with each read and
 * save pair bound to one key.
 */
package com.zendevia.oto.agent.internal

import com.zendevia.oto.common.di.annotation.Store
import com.zendevia.oto.common.store.Clear
import com.zendevia.oto.common.store.Read
import com.zendevia.oto.common.store.Write

@Store(name = "com.zendevia.oto.agent.store")
internal interface AgentStore {
    @Read(AGENT_ID)
    fun readAgentId(defaultValue: String = ""): String

    fun saveAgentId(@Write(AGENT_ID) id: String)

    @Read(CHAT_CHANNEL_ID)
    fun readChatChannelId(defaultValue: String = ""): String

    fun saveChatChannelId(@Write(CHAT_CHANNEL_ID) id: String)

    @Clear
    fun clear()
}

/**
 * Each key constant is shared by a read and a write annotation, so both sides change together.
 */
private const val AGENT_ID = "agent_id"
private const val CHAT_CHANNEL_ID = "chat_channel_id"
