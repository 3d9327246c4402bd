/*
 * Runs Api's internal-user check only for its effects and returns nothing to callers.
 */
package com.velsalin.library.auth.api

internal suspend fun checkInternalUser() {
    Api.isInternalUser()
}
