/*
 * Declares a class annotation kept at runtime so reflection can read it, listing types as class
 * references or name strings, with a default name.
 */
package com.zendevia.oto.common.di.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.reflect.KClass

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class Store(
    val value: Array<KClass<*>> = [],
    val className: Array<String> = [],
    val name: String = "local_store"
)
