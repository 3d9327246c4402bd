/*
 * Builds name-to-value argument maps: `with` pairs a name with a value, argsOf collects those
 * pairs, and the getters read values back with casts.
 */
@file:JvmName("ArgumentKt")

package com.zendevia.oto.common.di

import java.util.Collections

infix fun String.with(value: Any?) = Argument(this, value)

fun emptyArgs(): Map<String, Any?> = mapOf()

fun argsOf(arg: Argument): Map<String, Any?> = Collections.singletonMap(arg.name, arg.value)

/**
 * With duplicate names the later argument wins, because put overwrites.
 */
fun argsOf(vararg args: Argument): Map<String, Any?> =
    buildMap { for (argument in args) put(argument.name, argument.value) }

fun Map<String, Any?>.hasArgument(name: String): Boolean = contains(name)

/**
 * Gives null both for a missing name and for a stored null; the cast is unchecked.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Map<String, Any?>.getAsOrNull(name: String): T? =
    if (containsKey(name)) this[name] as T? else null

@Suppress("UNCHECKED_CAST")
fun <T> Map<String, Any?>.getAs(name: String): T = when {
    // Checks for the key first, so a missing name and a stored null fail differently: a null fails
    // the as? cast and throws ClassCastException.
    !containsKey(name) -> throw IllegalArgumentException("Argument '$name' is missing.")
    else -> this[name] as? T
        ?: throw ClassCastException("Argument '$name' cannot be cast to the required type.")
}
