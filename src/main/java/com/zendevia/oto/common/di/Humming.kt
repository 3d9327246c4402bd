package com.zendevia.oto.common.di

import com.zendevia.oto.common.di.annotation.AnnotationProcessor
import com.zendevia.oto.common.di.annotation.Api
import com.zendevia.oto.common.di.annotation.ApiProcessor
import com.zendevia.oto.common.di.annotation.Singleton
import com.zendevia.oto.common.di.annotation.SingletonProcessor
import com.zendevia.oto.common.di.annotation.Stateful
import com.zendevia.oto.common.di.annotation.StatefulProcessor
import com.zendevia.oto.common.di.annotation.Stateless
import com.zendevia.oto.common.di.annotation.StatelessProcessor
import com.zendevia.oto.common.di.annotation.Store
import com.zendevia.oto.common.di.annotation.StoreProcessor
import com.zendevia.oto.common.di.internal.ProviderRegistry
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

/**
 * Humming is a dependency injection and annotation processing utility.
 *
 * It allows registering providers for specific key-value pairs, and processors for specific
 * annotations, enabling flexible dependency management and annotation-based behavior.
 *
 * The `visit` method is the one-and-only method to resolve a requested dependency using the registered
 * providers and processors, depending on the key's characteristics (e.g., type, value, flags).
 */
object Humming {

    /**
     * Providers are consulted before annotation processors, so a provider overrides a class's
     * annotation.
     */
    private val providers: ProviderRegistry = ProviderRegistry()

    /**
     * Concurrent map so processors can be registered or removed while visit reads them elsewhere.
     */
    private val processors = ConcurrentHashMap<KClass<out Annotation>, AnnotationProcessor<*>>()

    /**
     * Defaults exist before any registration; registerProcessor with the same annotation replaces
     * one.
     */
    init {
        // Register default annotation processors.
        processors[Stateful::class] = StatefulProcessor()
        processors[Stateless::class] = StatelessProcessor()
        processors[Singleton::class] = SingletonProcessor()
        processors[Api::class] = ApiProcessor()
        processors[Store::class] = StoreProcessor()
    }

    /**
     * Slot into the registered [Provider] or [AnnotationProcessor] to resolve an instance of [base].
     *
     * @param base The key type associated with the instance to retrieve.
     * @param flag Name of the flag, or `null` if associating with the implicitly default value.
     * @param args Arguments to be passed into the requested instance.
     * @returns an instance associated with the given [base]. The type of the instance can either be the same as [base], or a subtype.
     * @throws HummingException If no [Provider] or [AnnotationProcessor] is associated with [base]
     */
    fun <T : Any> visit(
        base: KClass<T>,
        flag: String? = null,
        args: Map<String, Any?> = emptyArgs()
    ): T = provide(base, flag, args) ?: process(Key(base, flag), args)

    /**
     * Replaces any processor already bound to this annotation, including a default.
     */
    internal fun <A : Annotation> registerProcessor(annotation: KClass<A>, processor: AnnotationProcessor<A>) {
        processors[annotation] = processor
    }

    /**
     * Classes resolved only through this annotation will then fail in findProcessor.
     */
    internal fun <A : Annotation> unregisterProcessor(annotation: KClass<A>) {
        processors.remove(annotation)
    }

    fun <T : Any> registerProvider(base: KClass<T>, flag: String? = null, provider: Provider<T>) =
        providers.register(Key(base, flag), provider)

    fun unregisterProvider(base: KClass<*>, flag: String? = null) = providers.unregister(base, flag)

    /**
     * Null means no provider for this key, and visit falls back to annotation processing.
     */
    private fun <T : Any> provide(
        base: KClass<T>,
        flag: String?,
        args: Map<String, Any?>
    ): T? = providers.resolve(Key(base, flag))?.provide(flag, args)

    /**
     * findProcessor runs outside the try, so its own HummingException reaches the caller directly.
     */
    private fun <T : Any> process(key: Key<T>, args: Map<String, Any?>): T =
        findProcessor(key.base).let { (annotation, processor) ->
            try {
                processor.process(key, annotation, args)
            } catch (t: Throwable) {
                // Callers only ever see HummingException; existing ones, such as
                // CircularDependencyException, keep their type.
                throw if (t is HummingException) t else HummingException("Error processing key: $key.", t)
            }
        }

    /**
     * Safe by construction: registerProcessor stores each processor under its own annotation
     * class.
     */
    @Suppress("UNCHECKED_CAST")
    private fun findProcessor(k: KClass<*>): Pair<Annotation, AnnotationProcessor<Annotation>> {
        // With several handled annotations on a class, only the first in k.annotations is used.
        for (annotation in k.annotations) {
            val processor = processors[annotation.annotationClass]
            if (processor != null) {
                return annotation to processor as AnnotationProcessor<Annotation>
            }
        }
        // Lists every registered annotation so the caller can see which ones apply.
        throw HummingException(
            "No AnnotationProcessor for [${k.simpleName}]. Annotate it with one of [${Collections.list(processors.keys()).joinToString { it.simpleName ?: it.toString() }}] or register a Provider."
        )
    }
}
