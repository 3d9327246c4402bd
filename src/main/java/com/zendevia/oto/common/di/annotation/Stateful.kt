package com.zendevia.oto.common.di.annotation

import kotlin.reflect.KClass

/**
 * The service should be instantiated on every call
 */
@Target(AnnotationTarget.CLASS)
@PublishedApi
internal annotation class Stateful(val className: Array<String> = [], val value: Array<KClass<*>> = [])
