/*
 * Property reference that reads the query String from an IDom.State for partial state collection.
 */
package com.zendevia.oto.kit.monitor

import kotlin.jvm.internal.PropertyReference1Impl

internal object QueryProperty : PropertyReference1Impl(
    IDom.State::class.java,
    "query",
    "getQuery()Ljava/lang/String;",
    0,
) {
    override fun get(receiver: Any?): Any? = (receiver as IDom.State).query
}
