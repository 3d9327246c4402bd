package com.zendevia.oto.common

/**
 * Returns the Authorization whose authorizationValue callers put into headers, or null when there
 * is none.
 */
fun interface AuthProvider {
    fun provide(): Authorization?
}
