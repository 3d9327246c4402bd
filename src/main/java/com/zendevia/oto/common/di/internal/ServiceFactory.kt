/*
 * Builds service instances by calling a constructor chosen through reflection. getServiceFactory
 * picks the constructor and gives each parameter a HummingArgumentGenerator built from its type,
 * @Flag, @ArgName and nullability. The resulting ServiceFactory is itself a Provider: on each
 * provide it runs every generator, leaves out optional parameters whose generation failed so that
 * Kotlin defaults apply, and calls the constructor by parameter map. A thread-local mark rejects
 * nested calls into the same factory on the same thread.
 */
package com.zendevia.oto.common.di.internal

import com.zendevia.oto.common.di.CircularDependencyException
import com.zendevia.oto.common.di.HummingException
import com.zendevia.oto.common.di.Provider
import com.zendevia.oto.common.di.annotation.ArgName
import com.zendevia.oto.common.di.annotation.Flag
import com.zendevia.oto.common.di.annotation.Inject
import com.zendevia.oto.common.di.hummingError
import com.zendevia.oto.common.di.requireTypeMatch
import com.zendevia.oto.common.di.unsupportedParameterTypeError
import kotlin.collections.HashMap
import kotlin.reflect.KClass
import kotlin.reflect.KFunction
import kotlin.reflect.KParameter
import kotlin.reflect.full.findAnnotation
import kotlin.reflect.full.hasAnnotation
import kotlin.reflect.full.isSubclassOf
import kotlin.reflect.full.primaryConstructor
import kotlin.reflect.jvm.isAccessible

internal class ServiceFactory<T : Any>(
    val service: KClass<T>,
    val flag: String?,
    private val constructor: KFunction<T>,
    private val generators: Map<KParameter, ArgumentGenerator>
) : Provider<T> {
    /**
     * Marks that this thread is inside provide for this factory. If resolving a parameter leads
     * back to this factory, for example A needs B and building B needs A, the nested call throws
     * CircularDependencyException.
     */
    private val creating = ThreadLocal<Boolean>()

    init {
        // Lets callBy invoke private or internal constructors.
        constructor.isAccessible = true
    }

    override fun provide(flag: String?, args: Map<String, Any?>): T {
        if (creating.get() == true) {
            throw CircularDependencyException("Circular dependency detected for [$service]")
        }
        try {
            creating.set(true)
            return constructor.callBy(args = generateArgs(args))
        } finally {
            // Resetting in finally clears the mark even when construction throws, so later calls
            // on this thread are not reported as circular.
            creating.set(false)
        }
    }

    @Throws(HummingException::class)
    private fun generateArgs(
        args: Map<String, Any?>
    ): Map<KParameter, Any?> {
        // A constructor without parameters needs no generated arguments.
        return if (generators.isEmpty()) {
            emptyMap()
        } else {
            val container = HashMap<KParameter, Any?>(generators.size)
            generators.forEach { (parameter, generator) ->
                try {
                    val value = generator.generate(parameter, args)
                    container[parameter] = value
                } catch (error: HummingException) {
                    // Omitting an optional parameter from the map makes callBy use its default
                    // value; for a required parameter the error is rethrown.
                    if (parameter.isOptional.not()) throw error
                }
            }
            container
        }
    }

}

/**
 * [impl] must be this base type or one of its subtypes.
 */
internal fun KClass<*>.assertImpl(impl: KClass<*>) =
    requireTypeMatch(impl.isSubclassOf(this)) { "[${impl.qualifiedName}] is not a subtype of [$qualifiedName]." }

/**
 * Builds from the @Inject constructor, else the primary one; the class's @Flag becomes the
 * factory's flag, and each parameter is resolved by a [HummingArgumentGenerator].
 */
@Suppress("UNCHECKED_CAST")
internal fun <T : Any> KClass<T>.getServiceFactory(): ServiceFactory<T> {
    // When several constructors carry @Inject, firstOrNull takes the first one in the order
    // constructors lists them.
    val constructor = constructors.firstOrNull { it.hasAnnotation<Inject>() } ?: primaryConstructor
        ?: hummingError { "No constructor found in [$qualifiedName]." }
    val generators = constructor.parameters.associateWith { parameter ->
        val type = parameter.type.classifier as? KClass<Any> ?: unsupportedParameterTypeError(parameter, constructor)
        HummingArgumentGenerator(
            type,
            parameter.findAnnotation<Flag>()?.value,
            parameter.findAnnotation<ArgName>()?.value,
            parameter.type.isMarkedNullable
        )
    }
    // The class-level @Flag, not any parameter's @Flag, becomes the factory's own flag.
    return ServiceFactory(this, findAnnotation<Flag>()?.value, constructor, generators)
}
