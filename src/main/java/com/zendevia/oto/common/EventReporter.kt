/*
 * Reports a named event with optional JSON parameters; either value may be null.
 */
package com.zendevia.oto.common

import org.json.JSONObject

fun interface EventReporter {
    fun report(event: String?, params: JSONObject?)
}
