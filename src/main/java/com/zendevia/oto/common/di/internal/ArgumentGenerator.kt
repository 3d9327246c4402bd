/*
 * A single-method interface that produces one parameter's argument from that parameter and a
 * name-keyed argument map.
 */
package com.zendevia.oto.common.di.internal

import com.zendevia.oto.common.di.HummingException
import kotlin.reflect.KParameter

fun interface ArgumentGenerator {
    @Throws(HummingException::class)
    fun generate(parameter: KParameter, args: Map<String, Any?>): Any?
}
