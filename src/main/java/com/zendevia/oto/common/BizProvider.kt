package com.zendevia.oto.common

interface BizProvider {
    /**
     * Returns the Biz; the counterpart to AuthProvider for business identity.
     */
    fun provide(): Biz
}
