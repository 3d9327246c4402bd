/*
 * Resolves @Singleton services through BaseProcessor, taking implementation types and class names
 * from the annotation, and caches each built instance.
 */
package com.zendevia.oto.common.di.annotation

import com.zendevia.oto.common.di.Key
import com.zendevia.oto.common.di.internal.ServiceFactory

/**
 * One instance per implementation class, kept for the life of the processor.
 */
internal class SingletonProcessor : BaseProcessor<Singleton>() {
  private val instances = SingletonProcessorInstancesCache()

  override fun getImplTypes(annotation: Singleton) = annotation.value
  override fun getImplTypeNames(annotation: Singleton) = annotation.className

  /**
   * Keyed by factory.service, not key, so keys resolving to one implementation share an instance.
   */
  @Suppress("UNCHECKED_CAST")
  override fun <T : Any> resolveInstance(key: Key<T>, factory: ServiceFactory<*>, args: Map<String, *>): T =
    instances.getOrPut(factory.service) { super.resolveInstance(key, factory, args) } as T
}
