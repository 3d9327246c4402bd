/*
 * Search result that wraps a Channel. Equality and hashing use only id and name, not the wrapped
 * channel.
 */
package com.velsalin.library.camera.activity.home.selection

import com.velsalin.library.camera.framework.auth.model.Channel

data class ChannelSearchItem(
    override val id: String,
    override val name: String,
    val channel: Channel
) : SearchItem {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChannelSearchItem) return false
        // A BusinessSearchItem with the same id and name is never equal to this, because of the
        // type check.
        return id == other.id && name == other.name
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        // Uses the same fields as equals, so equal items get equal hash codes.
        result = 31 * result + name.hashCode()
        return result
    }
}
