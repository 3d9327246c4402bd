/*
 * Models a live-stream interaction (a question or a poll with its answer options) as a data class
 * whose JSON keys come from the SerializedName annotations. Type checks compare the raw type
 * string with the two companion constants. Each Option turns its votes and ratio fields into a
 * rounded percentage and a display label.
 */
package com.velsalin.library.camera.framework.livestream

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlin.math.roundToInt

data class Interaction(

        @SerializedName("collect_email")
        val collectEmail: String? = "",

        @SerializedName("collect_name")
        val collectName: String? = "",

        @SerializedName("collect_phone")
        val collectPhone: String? = "",

        @SerializedName("id")
        val id: String = "",

        @SerializedName("interaction_type")
        val type: String = "",

        @SerializedName("interactive_url")
        val interactiveUrl: String? = "",

        @SerializedName("live_stream_id")
        val liveStreamId: String = "",

        @SerializedName("options")
        val options: List<Option> = emptyList(),

        @SerializedName("prompt")
        val prompt: String = "",

        @SerializedName("sort_id")
        val sortId: Int = 0,

        @SerializedName("tally")
        var tally: Any = 0,

        @SerializedName("video_id")
        val videoId: String? = "",

        @Expose(serialize = false, deserialize = false)
        var totalVotes: Int = 0,

        @Expose(serialize = false, deserialize = false)
        var ended: Boolean = false,

        @Expose(serialize = false, deserialize = false)
        var isHighlight: Boolean = false
) {

        fun getCapitalizedType(): String = type

        fun isQuestion(): Boolean = type == TYPE_QUESTION

        fun isPoll(): Boolean = type == TYPE_POLL

        fun isSupported(): Boolean = Interaction.isSupported(type)

        companion object {
                const val TYPE_QUESTION: String = "question"
                const val TYPE_POLL: String = "poll"

                // The comparison is exact and case-sensitive, so "Poll" counts as neither a poll
                // nor a supported type.
                fun isSupported(interactionType: String): Boolean = TYPE_QUESTION == interactionType || TYPE_POLL == interactionType
        }

        data class Option(
                @SerializedName("confetti")
                val confetti: Any? = Any(),

                @SerializedName("is_correct")
                val isCorrect: Any? = Any(),

                @SerializedName("text")
                val text: String = ""
        ) {
                /**
                 * Declared in the body rather than the constructor, so votes and ratio are left
                 * out of the generated equals, hashCode, copy and toString.
                 */
                @Expose(serialize = false, deserialize = false)
                var votes = 0
                @Expose(serialize = false, deserialize = false)
                var ratio = 0f

                val percent: Int
                        get() {
                                // ratio is a fraction, so 0.456f gives 45.6, which rounds to 46.
                                return (ratio * 100).roundToInt()
                        }

                /**
                 * With 12 votes and a ratio of 0.25 this reads "12 votes / 25%". When percent
                 * rounds to 0 (for example, a ratio of 0.004), the suffix is dropped.
                 */
                val statDes: String
                        get() = "$votes votes" + if (percent == 0) "" else " / $percent%"
        }
}
