/*
 * Reified shortcuts over Humming. Each one turns its type parameter into a KClass and forwards it
 * to Humming's visit, register or unregister call. An optional flag is passed along, and the
 * argument map defaults to emptyArgs(). The lazy variants delay the visit until first access and
 * synchronise it, so each Lazy resolves its service at most once.
 */
@file:JvmName("CommonsKt")

package com.zendevia.oto.common.di

import com.zendevia.oto.common.di.Argument
import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.Provider
import com.zendevia.oto.common.di.annotation.AnnotationProcessor
import com.zendevia.oto.common.di.emptyArgs

import java.util.Collections

import kotlin.Lazy
import kotlin.LazyThreadSafetyMode

/**
 * Lazily resolves [T] from [Humming] and runs [block] on it once it has been resolved.
 */
inline fun <reified T : Any> lazyVisit(
    flag: String? = null,
    args: Map<String, Any?> = emptyArgs(),
    noinline block: T.() -> Unit = {}
): Lazy<T> {
    // block runs once inside the initializer, before the value is returned, so every reader sees
    // the already-configured service.
    return lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val service = Humming.visit(T::class, flag, args)
        block(service)
        service
    }
}

inline fun <reified T : Any> visit(
    args: Map<String, Any?> = emptyArgs()
): T = Humming.visit(T::class, null, args)

inline fun <reified T : Any> Humming.visit(flag: String? = null, args: Map<String, Any?> = emptyArgs()): T =
    visit(T::class, flag, args)

inline fun <reified T : Any> Humming.visit(args: Map<String, Any?>): T = visit(T::class, null, args)

inline fun <reified T : Any> Humming.lazyVisit(flag: String? = null, args: Map<String, Any?> = emptyArgs()): Lazy<T> =
    lazy(LazyThreadSafetyMode.SYNCHRONIZED) { visit(T::class, flag, args) }

inline fun <reified T : Any> Humming.registerProvider(flag: String? = null, provider: Provider<T>) =
    registerProvider(T::class, flag, provider)

inline fun <reified T : Any> visit(
    flag: String? = null,
    args: Map<String, Any?> = emptyArgs()
): T = Humming.visit(T::class, flag, args)

/**
 * A single Argument becomes a one-entry map keyed by its name.
 */
inline fun <reified T : Any> visit(
    flag: String? = null,
    arg: Argument
): T = Humming.visit(T::class, flag, Collections.singletonMap(arg.name, arg.value))

inline fun <reified T : Any> visit(arg: Argument): T =
    Humming.visit(T::class, null, Collections.singletonMap(arg.name, arg.value))

internal inline fun <reified T : Annotation> registerProcessor(
    processor: AnnotationProcessor<T>
) {
    Humming.registerProcessor(T::class, processor)
}

internal inline fun <reified T : Annotation> unregisterProcessor() {
    Humming.unregisterProcessor(T::class)
}

/**
 * Forwards the Provider's first parameter to provide and ignores the second. The wrapper is
 * registered and then returned, so the caller can keep it.
 */
inline fun <reified T : Any> registerProvider(
    flag: String? = null,
    noinline provide: (String?) -> T
): Provider<T> = Provider<T> { options, _ ->
    return@Provider provide(options)
}.also { Humming.registerProvider(T::class, flag, it) }

inline fun <reified T : Any> registerProvider(
    flag: String? = null,
    provider: Provider<T>
) {
    Humming.registerProvider(T::class, flag, provider)
}

inline fun <reified T : Any> unregisterProvider(flag: String? = null) {
    Humming.unregisterProvider(T::class, flag)
}
