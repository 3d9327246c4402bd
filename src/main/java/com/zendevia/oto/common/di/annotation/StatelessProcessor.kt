/*
 * Resolves @Stateless services through BaseProcessor, with implementation types and names read
 * from the annotation, reusing a built instance while it lives.
 */
package com.zendevia.oto.common.di.annotation

import com.zendevia.oto.common.di.Key
import com.zendevia.oto.common.di.internal.ServiceFactory

/**
 * Shares an instance per implementation class only while something else still holds it.
 */
internal class StatelessProcessor : BaseProcessor<Stateless>() {
  private val instances = StatelessProcessorInstancesCache()

  override fun getImplTypes(annotation: Stateless) = annotation.value
  override fun getImplTypeNames(annotation: Stateless) = annotation.className

  /**
   * When no live instance exists for factory.service, super.resolveInstance builds one and it is
   * cached again.
   */
  @Suppress("UNCHECKED_CAST")
  override fun <T : Any> resolveInstance(key: Key<T>, factory: ServiceFactory<*>, args: Map<String, *>): T =
    instances.getOrPut(factory.service) { super.resolveInstance(key, factory, args) } as T
}
