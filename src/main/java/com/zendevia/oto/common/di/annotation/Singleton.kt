/*
 * Class annotation that lists implementation classes as varargs plus class names as strings.
 */
package com.zendevia.oto.common.di.annotation

import kotlin.reflect.KClass

@Target(AnnotationTarget.CLASS)
@PublishedApi
internal annotation class Singleton(vararg val value: KClass<*>, val className: Array<String> = [])
