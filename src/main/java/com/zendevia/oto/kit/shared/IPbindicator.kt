/*
 * Progress-bar hooks whose defaults do nothing, so overriding is optional.
 */
package com.zendevia.oto.kit.shared

interface IPbindicator {
    fun showPb() = Unit
    fun hidePb() = Unit
}
