package com.zendevia.oto.common

/**
 * Returns the Authorization whose authorizationValue callers put into headers.
 */
interface AuthProvider {
    fun provide(): Authorization
}
