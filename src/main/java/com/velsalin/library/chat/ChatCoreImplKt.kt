/*
 * Shared chat helpers: protocol status and payload key constants, one Gson instance, a readable
 * dump of socket messages, filter-based removal from collections, and a check on whether an access
 * token is about to expire.
 */
package com.velsalin.library.chat

import com.zendevia.phoenixframework.Message
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.velsalin.library.camera.framework.auth.model.Credential

const val GLOBAL_EVENT = "*****"

private const val STATUS_OK = "ok"
private const val STATUS_ERROR = "error"
private const val STATUS_TIMEOUT = "timeout"
private const val USERNAME = "username"
private const val TOKEN = "token"
private const val UUID = "uuid"
private const val USER_TYPE = "user_type"
private const val LIVE_STREAM = "live_stream"
private const val LIVE_STREAM_ADMIN = "live_stream_admin"
val GSON: Gson = GsonBuilder().create()

internal fun Message.contentToString(): String {
    return "Message(ref=\'$ref\', topic=\'$topic\', event=\'$event\', payload=$payload, " +
            "joinRef=\'$joinRef\', status=\'$status\')"
}

/**
 * Walks the whole collection through its iterator and removes each element the filter accepts.
 * Returns true if at least one was removed and false for an empty collection.
 */
internal fun <E> MutableCollection<E>.remove(filter: (E) -> Boolean): Boolean {
    var flag = false
    val iterator = iterator()
    while (iterator.hasNext()) {
        if (filter.invoke(iterator.next())) {
            iterator.remove()
            flag = true
        }
    }
    return flag
}

/**
 * The token will be treated as expired if it expires within the next 5 seconds.
 */
val Credential.isAccessTokenWillExpired: Boolean
    get() {
        // A missing creation time or lifetime counts as 0. For example, created at 1000 ms with
        // tokenExpiresIn 60 gives expireAt 61000.
        val expireAt = (createdAt?.time ?: 0) + (tokenExpiresIn ?: 0) * 1000
        return System.currentTimeMillis() + 5000 >= expireAt
    }
