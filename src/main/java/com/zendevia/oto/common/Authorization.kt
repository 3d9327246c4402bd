/*
 * Holds request credentials; Bearer renders its header value as "bearer" followed by the access
 * token.
 */
package com.zendevia.oto.common

sealed class Authorization {
    abstract val authorizationValue: String

    data class Bearer(val accessToken: String) : Authorization() {
        override val authorizationValue: String
            get() = "bearer $accessToken"
    }
}
