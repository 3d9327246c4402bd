/*
 * Property reference that reads the Boolean isSearchVisible from an IDom.State; the receiver must
 * be an IDom.State.
 */
package com.zendevia.oto.kit.monitor

import kotlin.jvm.internal.PropertyReference1Impl

internal object IsSearchVisibleProperty : PropertyReference1Impl(
    IDom.State::class.java,
    "isSearchVisible",
    "isSearchVisible()Z",
    0,
) {
    override fun get(receiver: Any?): Any? = (receiver as IDom.State).isSearchVisible
}
