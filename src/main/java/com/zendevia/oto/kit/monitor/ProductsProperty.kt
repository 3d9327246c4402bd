/*
 * Property reference that reads the products list from an IDom.State for partial state collection.
 */
package com.zendevia.oto.kit.monitor

import kotlin.jvm.internal.PropertyReference1Impl

internal object ProductsProperty : PropertyReference1Impl(
    IDom.State::class.java,
    "products",
    "getProducts()Ljava/util/List;",
    0,
) {
    override fun get(receiver: Any?): Any? = (receiver as IDom.State).products
}
