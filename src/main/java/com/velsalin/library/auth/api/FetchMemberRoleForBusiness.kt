/*
 * Makes the same Api call as fetchMemberRoleForBid, keyed here by business id.
 */
package com.velsalin.library.auth.api

import com.velsalin.library.camera.framework.base.model.Member

internal suspend fun fetchMemberRoleForBusiness(businessId: String) : Member?{
    return Api.getMemberRoleAsync(businessId)
}
