/*
 * Class annotation with a base URL, a group, implementation classes and class names, all empty by
 * default.
 */
package com.zendevia.oto.common.di.annotation

import kotlin.reflect.KClass

@Target(AnnotationTarget.CLASS)
annotation class Api(val baseUrl: String = "", val className: Array<String> = [], val group: String = "", val value: Array<KClass<*>> = [])
