/*
 * Fetches the Member role for a bid through Api; the result may be null.
 */
package com.velsalin.library.auth.api

import com.velsalin.library.camera.framework.base.model.Member

internal suspend fun fetchMemberRoleForBid(bid: String): Member? {
    return Api.getMemberRoleAsync(bid)
}
