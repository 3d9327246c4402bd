/*
 * Supplies the current Biz; unlike AuthProvider, its result is typed non-null.
 */
package com.zendevia.oto.common

fun interface BizProvider {
    fun provide(): Biz
}
