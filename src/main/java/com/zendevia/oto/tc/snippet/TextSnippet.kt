/*
 * Gson model for a text snippet, where every field defaults to an empty string. Diffing treats two
 * snippets as the same item by id and as unchanged when shortcut and content match.
 */
package com.zendevia.oto.tc.snippet

import com.zendevia.oto.common.util.Diffable
import com.google.gson.annotations.SerializedName

data class TextSnippet(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("shortcut")
    val shortcut: String = "",
    @SerializedName("content")
    val content: String = ""
) : Diffable<TextSnippet> {
    override fun areSame(other: TextSnippet): Boolean {
        return id == other.id
    }

    override fun areContentSame(other: TextSnippet): Boolean {
        return shortcut == other.shortcut && content == other.content
    }
}
