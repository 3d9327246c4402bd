/*
 * Parcelable typing notice; author maps to the JSON author key and defaults to unspecified.
 */
package com.zendevia.oto.agent.internal

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class TypingPayload(
    @SerializedName("author") val author: TypingAuthor = TypingAuthor.TYPING_AUTHOR_UNSPECIFIED
) : Parcelable
