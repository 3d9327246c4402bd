/*
 * Callback by which implementers learn that a refresh token has expired.
 */
package com.velsalin.library.auth.export

interface IAuthNotifier {

    fun onRefreshTokenExpired()
}
