/*
 * Resolves an annotated key to an instance: process asks a hierarchical registry for the key's
 * provider and lazily builds a per-flag registry from the annotation's classes, its class names
 * and the concrete base class. resolveInstance then calls that provider with the key's flag and
 * arguments, and service factories are cached per implementation class for every key this
 * processor handles.
 */
package com.zendevia.oto.common.di.annotation

import com.zendevia.oto.common.di.Key
import com.zendevia.oto.common.di.implNotFoundError
import com.zendevia.oto.common.di.internal.FlagRegistry
import com.zendevia.oto.common.di.internal.HierarchicalProviderRegistry
import com.zendevia.oto.common.di.internal.ServiceFactory
import com.zendevia.oto.common.di.internal.assertImpl
import com.zendevia.oto.common.di.internal.getServiceFactory
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlin.jvm.kotlin

internal abstract class BaseProcessor<A : Annotation> : AnnotationProcessor<A> {
  private val registry = HierarchicalProviderRegistry()
  /**
   * computeIfAbsent on this ConcurrentHashMap builds at most one factory per implementation class,
   * even when calls run concurrently.
   */
  private val factories = ConcurrentHashMap<KClass<*>, ServiceFactory<*>>()

  override fun <T : Any> process(key: Key<T>, annotation: A, args: Map<String, *>): T {
    val provider = registry
    .computeOrResolve(key) { loadServiceFactory(key, annotation) }
    ?: implNotFoundError(key)

    return resolveInstance(key, provider as ServiceFactory<*>, args)
  }

  protected open fun <T : Any> resolveInstance(key: Key<T>, factory: ServiceFactory<*>, args: Map<String, *>): T {
    // The cast is unchecked because generics are erased, so a wrong type fails only where the
    // caller uses the result.
    @Suppress("UNCHECKED_CAST")
    return factory.provide(key.flag, args) as T
  }

  /**
   * Sources register in a fixed order: listed classes first, then named classes, then the base
   * class itself when it is concrete.
   */
  private fun loadServiceFactory(key: Key<*>, annotation: A): FlagRegistry {
    val registry = FlagRegistry()
    loadTo(registry, key.base, getImplTypes(annotation)) { it }
    loadTo(registry, key.base, getImplTypeNames(annotation)) { Class.forName(it).kotlin }
    if (!key.base.isAbstract) {
      loadTo(registry, key.base, arrayOf(key.base)) { it }
    }
    return registry
  }

  private fun <S> loadTo(registry: FlagRegistry, base: KClass<*>, classSource: Array<out S>, transform: (S) -> KClass<*>) {
    classSource.forEach {
      val impl = transform(it)
      base.assertImpl(impl)
      val factory = factories.computeIfAbsent(impl) { impl.getServiceFactory() }
      registry.registerIfAbsent(factory.flag) { factory }
    }
  }

  protected abstract fun getImplTypeNames(annotation: A): Array<String>

  protected abstract fun getImplTypes(annotation: A): Array<out KClass<*>>
}
