/*
 * Turns incoming livestream message payloads into typed values. The org.json parsers read required
 * fields with get and a cast, so a missing key or a value of another type throws to the caller.
 * The Gson parsers catch any exception, log a short message under TAG and return null instead.
 */
package com.velsalin.camera.common

import android.util.Log
import com.google.gson.Gson
import com.velsalin.camera.baseui.livestream.bean.LiveStreamActiveStreamer
import com.velsalin.camera.moderation.bean.FlagContentData
import com.velsalin.camera.moderation.bean.ModerationAdminAction
import com.velsalin.library.camera.framework.livestream.LiveStreamDetail
import org.json.JSONObject

object JsonHelper {

    /**
     * Shared by the three Gson-based parsers below.
     */
    val gson = Gson()
    private const val TAG = "LS-JsonHelper"

    fun parseActiveUser(payload: String): LiveStreamActiveStreamer {
        val streamer = JSONObject(payload)
                .get("streamer") as JSONObject
        // uid is required and must be an Int; parent_uid falls back to 0 and username to an empty
        // string.
        val uid = streamer.get("uid") as Int
        val parentUid = streamer.optInt("parent_uid", 0)
        val username =streamer.optString("username", "")
        // parseShareScreen reads token and uid from the top level and returns uid first, token
        // second.
        return LiveStreamActiveStreamer(uid, username, parentUid) } fun parseShareScreen(payload: String): Pair<Int, String> {
        val json = JSONObject(payload)
        val token = json.get("token") as String
        val uid = json.get("uid") as Int
        return Pair(uid, token)
    }

    fun parseForActiveStreamer(payload: String): LiveStreamDetail? {
        return try {
            gson.fromJson<LiveStreamDetail>(payload, LiveStreamDetail::class.java)
        } catch (ex: Exception) {
            Log.d(TAG, "parseForActiveStreamer failed")
            null
        }
    }

    fun parseUpdateUserName(payload: String): Pair<Int, String> {
        val inner = JSONObject(payload)
                .get("payload") as JSONObject
        val newUsername = inner.get("new_username") as String
        val uid = inner.get("uid") as Int
        return Pair(uid, newUsername)
    }

    fun parseContentModeration(payload: String): FlagContentData? {
        return try {
            gson.fromJson<FlagContentData>(
                payload,
                FlagContentData::class.java
            )
        } catch (ex: Exception) {
            Log.d(TAG, "parseContentModeration data failed")
            null
        }
    }

    fun parseContentModerationAdminAction(payload: String): ModerationAdminAction? {
        return try {
            gson.fromJson<ModerationAdminAction>(
                payload,
                ModerationAdminAction::class.java
            )
        } catch (ex: Exception) {
            Log.d(TAG, "parseContentModeration admin action failed")
            null
        }
    }
}
