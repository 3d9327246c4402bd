package com.velsalin.library.content.management.api

/**
 * This is the class for array of api entry points and related<br/>
 */

object CmApi {
    var shareBaseUrl: String? = null
    @Suppress("unused")
    /**
     * for API use only
     */
    var defaultPrimaryUrl: String? = null

    /**
     * set shareBase URL used for generating a share URL in VOD or LiveStream<br/>
     * must be null, blank or start with http * */
    @Suppress("unused")
    fun setShareBaseURL(url: String?): Boolean {
        // A null or blank value is stored as given and counts as success.
        if (url.isNullOrBlank()) {
            shareBaseUrl = url
            return true
        }
        // The prefix check also accepts "https". On false the previous value is kept.
        return if (url.startsWith("http")) {
            shareBaseUrl = url
            true
        } else
            false
    }

    @Suppress("unused")
    /**
     * for API use only
     */
    fun setDefaultPrimaryURL(url: String?): Boolean {
        // Same rule as setShareBaseURL: null, blank or an "http" prefix is accepted, and anything
        // else is rejected without changing the value.
        return if (url.isNullOrBlank()) {
            defaultPrimaryUrl = url
            true
        } else if (url.startsWith("http")) {
            defaultPrimaryUrl = url
            true
        } else {
            false
        }
    }

}
