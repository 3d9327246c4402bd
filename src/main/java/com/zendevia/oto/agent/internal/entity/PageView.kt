/*
 * Records one page view with its time, title and URL, and formats that time for display. Each
 * formatted string is computed on its first read and cached in a private field.
 */
package com.zendevia.oto.agent.internal.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class PageView(
    @SerializedName("created_at")
    val createdAt: Date,

    @SerializedName("page_title")
    val pageTitle: String = "",

    @SerializedName("page_url")
    val pageUrl: String = ""
) {
    /**
     * Both flags false keep Gson from reading or writing this cache when it honors Expose
     * annotations.
     */
    @Expose(serialize = false, deserialize = false)
    private var _monthAndDay: String? = null

    @Expose(serialize = false, deserialize = false)
    private var _time: String? = null

    val monthAndDay: String
        get() {
            // Gives a result such as "Mar 05"; the first read stores it, so later reads skip
            // formatting.
            return _monthAndDay ?: dateFormatter.format(createdAt).also {
                _monthAndDay = it
            }
        }

    val time: String
        get() {
            return _time ?: SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT).format(createdAt).also {
                _time = it
            }
        }

    private companion object {
        /**
         * Created on first use and shared by every PageView, so its locale is fixed at that
         * moment.
         */
        val dateFormatter by lazy {
            SimpleDateFormat("MMM dd", Locale.getDefault())
        }
    }
}
