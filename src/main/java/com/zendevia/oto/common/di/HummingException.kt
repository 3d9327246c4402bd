/*
 * Declares the base exception for the injection utility and helpers that throw it or other
 * exception types, building their messages from arguments or lambdas.
 */
package com.zendevia.oto.common.di

import kotlin.reflect.KFunction
import kotlin.reflect.KParameter

open class HummingException @JvmOverloads constructor(message: String? = null, cause: Throwable? = null) : Exception(message, cause)

/**
 * Returns Nothing, so a call can stand where an expression is expected.
 */
internal fun hummingError(cause: Throwable? = null, message: () -> String): Nothing {
  throw HummingException(message(), cause)
}

internal fun unsupportedParameterTypeError(parameter: KParameter, constructor: KFunction<*>): Nothing {
  throw UnsupportedParameterTypeException("Unsupported type [${parameter.type}] for param '${parameter.name}' in [$constructor].")
}

/**
 * The message names the flag and the wildcard flag only when the key has a flag.
 */
internal fun implNotFoundError(key: Key<*>): Nothing {
  val message = if (key.flag != null) {
    "No class with @Flag(${key.flag}) or @Flag(*) found for base: [${key.base.simpleName}]"
  } else {
    "No implementation found for base: [${key.base.simpleName}]"
  }
  throw ImplNotFoundException(message)
}

/**
 * Inline with a lambda, so the message is built only when the check fails.
 */
internal inline fun requireTypeMatch(value: Boolean, message: () -> String) {
  if (!value) throw TypeMismatchException(message())
}


internal inline fun hummingRequire(value: Boolean, message: () -> String) {
  if (!value) throw HummingException(message())
}
