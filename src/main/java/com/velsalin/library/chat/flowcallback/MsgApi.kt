/*
 * Turns callback-delivered socket messages into Kotlin flows and hands them to caller-supplied
 * actions in batches. Each private flowFrom function builds a cold callbackFlow that, once
 * collected, stores a MessageCallback in one of the public vars, so whoever holds that var feeds
 * it through onReceive. Each start function collects its flow on an IO coroutine through launchIO,
 * groups items with the chunked extension, and passes the lists to its action. The vars are shared
 * mutable state: a var is null until its start function's collection begins and is reset to null
 * when that flow closes. complete() ends every started flow through onComplete.
 */
package com.velsalin.library.chat.flowcallback

import com.zendevia.phoenixframework.Message
import com.google.gson.internal.LinkedTreeMap
import com.velsalin.library.camera.util.extensions.chunked
import com.velsalin.library.camera.util.extensions.launchIO
import com.velsalin.library.chat.bean.ChatMessage
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import unnamed.MessageCallback

object MsgApi {
    /**
     * Assigned only inside flowFromMsg's callbackFlow block. Calling startMessAgeFlow a second
     * time replaces the callback, and the first flow then stops receiving.
     */
    var msgFlow: unnamed.MessageCallback? = null
    var hiLightFlow: unnamed.MessageCallback? = null
    var entitySwitcherFlow: unnamed.MessageCallback? = null
    var pinMessageFlow: unnamed.MessageCallback? = null
    var joinBatchFlow: unnamed.MessageCallback? = null
    var heartFlow: unnamed.MessageCallback? = null
    private fun flowFromMsg(): Flow<ChatMessage> = callbackFlow {
        msgFlow = object : MessageCallback {
            override fun onReceive(message: Message) {
                val payload = message.payload
                // Each cast throws inside onReceive, on the producer's thread, if the key is
                // missing or is not a String.
                val id = payload["id"] as String
                val text = payload["text"] as String
                val username = payload["username"] as String
                val userType = payload["user_type"] as String
                val chatMessage = ChatMessage(id, text, userType, username)
                // trySend never suspends and its result is ignored. A message that finds the
                // channel full or closed is silently lost.
                trySend(chatMessage)
            }

            override fun onComplete() {
                // Closing the channel ends collection, which runs the awaitClose block below.
                this@callbackFlow.channel.close()
            }
        }
        // This keeps the producer open until the channel closes or the collecting coroutine is
        // cancelled, then clears the var.
        awaitClose { msgFlow = null }
    }

    private fun flowFromEnable(): Flow<Message> = callbackFlow {
        entitySwitcherFlow = object : MessageCallback {
            override fun onReceive(message: Message) {
                trySend(message)
            }

            override fun onComplete() {
                this@callbackFlow.channel.close()
            }
        }
        awaitClose { entitySwitcherFlow = null }
    }

    private fun flowFromPinMessage(): Flow<Message> = callbackFlow {
        pinMessageFlow = object : MessageCallback {
            override fun onReceive(message: Message) {
                trySend(message)
            }

            override fun onComplete() {
                this@callbackFlow.channel.close()
            }
        }
        awaitClose { pinMessageFlow = null }
    }

    private fun flowFromHightligt(): Flow<Message> = callbackFlow {
        hiLightFlow = object : MessageCallback {
            override fun onReceive(message: Message) {
                trySend(message)
            }

            override fun onComplete() {
                this@callbackFlow.channel.close()
            }
        }
        awaitClose { hiLightFlow = null }
    }

    private fun flowFromJointBatch(): Flow<Message> = callbackFlow {
        joinBatchFlow = object : MessageCallback {
            override fun onReceive(message: Message) {
                trySend(message)
            }

            override fun onComplete() {
                this@callbackFlow.channel.close()
            }
        }
        awaitClose { joinBatchFlow = null }
    }

    private fun flowFromHeartBatch(): Flow<Message> = callbackFlow {
        heartFlow = object : MessageCallback {
            override fun onReceive(message: Message) {
                trySend(message)
            }

            override fun onComplete() {
                this@callbackFlow.channel.close()
            }
        }
        awaitClose { heartFlow = null }
    }

    fun startMessAgeFlow(action: (List<ChatMessage>) -> Unit) {
        launchIO {
            // This buffer fuses into the callbackFlow channel, giving it 2000 slots. When the
            // collector lags, the oldest messages are dropped, so trySend does not fail while the
            // channel is open.
            flowFromMsg().buffer(2000, BufferOverflow.DROP_OLDEST)
                .chunked(500, 200)
                .collect {
                    action(it)
                }
        }
    }

    fun startHightLightFlow(action: (List<Message>) -> Unit) {
        launchIO {
            // There is no explicit buffer here, so the callbackFlow's default-sized channel
            // applies. Once that channel is full, trySend drops new messages.
            flowFromHightligt().chunked(10, 200)
                .collect {
                    action(it)
                }
        }
    }

    fun startEntitySwitchFlow(action: (List<Message>) -> Unit) {
        launchIO {
            flowFromEnable().chunked(10, 200)
                .collect {
                    action(it)
                }
        }
    }

    fun startPinMessageFlow(action: (List<Message>) -> Unit) {
        launchIO {
            flowFromPinMessage().chunked(10, 200)
                .collect {
                    action(it)
                }
        }
    }

    fun startJoinBatchFlow(action: (List<Message>) -> Unit) {
        launchIO {
            flowFromJointBatch().buffer(500, BufferOverflow.DROP_OLDEST)
                .chunked(500, 1000)
                .collect { msList ->
                    action(msList)
                    // The action has already received the raw chunk. Below, it gets a second call
                    // holding one merged message.
                    if (msList.isNotEmpty()) {
                        // Fold the chunk into its last message: summed batch_count and at most three usernames
                        val lastMessage = msList.last()
                        // Example: batch_count values 2, 5 and 1 sum to 8. Username lists [a,b],
                        // [c,d] and [e] add four names, because the size check runs before each
                        // addAll; the third list is skipped, and take(3) keeps a, b and c.
                        var batch_count = 0
                        val usernames = arrayListOf<String>()
                        msList.forEach { message ->
                            batch_count += (message.payload["batch_count"] as Number).toInt()
                            if (usernames.size < 3) {
                                usernames.addAll(message.payload["usernames"] as List<String>)
                            }
                        }
                        (lastMessage.payload as LinkedTreeMap<String, Any?>)["batch_count"] = batch_count
                        (lastMessage.payload as LinkedTreeMap<String, Any?>)["usernames"] = usernames.take(3)
                        action(listOf(lastMessage))
                    }
                }
        }
    }

    fun startHeartBatchFlow(action: (List<Message>) -> Unit) {
        launchIO {
            flowFromHeartBatch().buffer(500, BufferOverflow.DROP_OLDEST)
                .chunked(500, 500)
                .collect { msList ->
                    if (msList.isNotEmpty()) {
                        // Unlike the join batch flow, the raw chunk is never delivered; only this
                        // merged last message is.
                        val lastMessage = msList.last()
                        var otherInfo = 0
                        msList.forEach { message ->
                            otherInfo += (message.payload["batch_count"] as Number).toInt()
                        }
                        (lastMessage.payload as LinkedTreeMap<String, Any?>)["batch_count"] = otherInfo
                        action(listOf(lastMessage))
                    }
                }
        }
    }

    /**
     * Each call uses ?. so flows that were never started, or have already closed, are skipped.
     */
    fun complete(){
        msgFlow?.onComplete()
        hiLightFlow?.onComplete()
        entitySwitcherFlow?.onComplete()
        pinMessageFlow?.onComplete()
        joinBatchFlow?.onComplete()
        heartFlow?.onComplete()
    }
}
