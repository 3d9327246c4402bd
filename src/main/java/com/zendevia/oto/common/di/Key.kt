/*
 * Lookup key as a data class: two keys are equal when both base class and optional flag match.
 */
package com.zendevia.oto.common.di

import kotlin.reflect.KClass

@PublishedApi
internal data class Key<T : Any>(val base: KClass<T>, val flag: String? = null)
