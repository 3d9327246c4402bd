/*
 * Carries the business identifier that BizProvider returns.
 */
package com.zendevia.oto.common

data class Biz(
    val businessId: String
)
