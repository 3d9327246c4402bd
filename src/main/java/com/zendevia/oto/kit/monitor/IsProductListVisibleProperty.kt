/*
 * Property reference that reads isProductListVisible from an IDom.State; its JVM getter keeps the
 * is prefix, as Kotlin does.
 */
package com.zendevia.oto.kit.monitor

import kotlin.jvm.internal.PropertyReference1Impl

internal object IsProductListVisibleProperty : PropertyReference1Impl(
    IDom.State::class.java,
    "isProductListVisible",
    "isProductListVisible()Z",
    0,
) {
    override fun get(receiver: Any?): Any? = (receiver as IDom.State).isProductListVisible
}
