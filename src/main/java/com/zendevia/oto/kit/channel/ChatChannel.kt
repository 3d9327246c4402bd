/*
 * Holds one chat channel as Gson decodes it from JSON under the SerializedName keys, and can be
 * passed between Android components as a Parcelable generated by Parcelize. Every property has a
 * default, so a channel can be built with no arguments.
 */
package com.zendevia.oto.kit.channel

import android.os.Parcelable
import com.zendevia.oto.agent.internal.entity.VisitorFeed
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ChatChannel(
    @SerializedName("agent_available")
    val agentAvailable: Boolean = false,
    @SerializedName("business_id")
    val businessId: String = "",
    @SerializedName("config")
    val config: Config? = null,
    @SerializedName("id")
    val id: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("widget_style")
    val widgetStyle: WidgetStyle? = null,
    @SerializedName("visitor_feeds")
    val visitorFeeds: List<VisitorFeed> = emptyList(),
): Parcelable
