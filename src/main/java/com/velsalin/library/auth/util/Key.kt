/*
 * String keys used across auth: HTTP header names, credential and id keys, the intent extra for
 * universal link tokens, and keys for the current business, channel, store and user.
 */
package com.velsalin.library.auth.util

object Key {
    const val USER_AGENT = "User-Agent"

    const val USER_LOGIN_JWT = "credential_jwt"
    const val USER_LOGIN_CREDENTIAL = "credential"
    const val UNIVERSAL_LINK_TOKEN = "universal_link_token"
    const val AUTHORIZATION = "Authorization"
    const val INTERNAL_ID = "internal_id"
    const val GUEST_ID = "guest_id"

    const val CURRENT_BUSINESS = "current_business"
    const val CURRENT_CHANNEL = "current_channel"
    const val CURRENT_STORE = "current_store"

    const val USER_ME = "user_me"
}
