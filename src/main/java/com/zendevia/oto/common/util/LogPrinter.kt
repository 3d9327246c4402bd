/*
 * Declares a single-method contract for printing a tagged message at an integer priority.
 */
package com.zendevia.oto.common.util

internal interface LogPrinter {
    fun print(priority: Int, tag: String, msg: String)
}
