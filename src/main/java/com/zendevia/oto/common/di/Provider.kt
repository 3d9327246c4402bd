/*
 * Functional interface that builds a T from a flag and named arguments.
 */
package com.zendevia.oto.common.di

fun interface Provider<T : Any> {
  fun provide(flag: String?, args: Map<String, *>): T
}
