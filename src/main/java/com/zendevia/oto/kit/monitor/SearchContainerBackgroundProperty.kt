/*
 * Property reference that reads the Int searchContainerBackground from an IDom.State, which
 * SearchContainerBackgroundSetter can apply as a background resource.
 */
package com.zendevia.oto.kit.monitor

import kotlin.jvm.internal.PropertyReference1Impl

internal object SearchContainerBackgroundProperty : PropertyReference1Impl(
    IDom.State::class.java,
    "searchContainerBackground",
    "getSearchContainerBackground()I",
    0,
) {
    override fun get(receiver: Any?): Any? = (receiver as IDom.State).searchContainerBackground
}
