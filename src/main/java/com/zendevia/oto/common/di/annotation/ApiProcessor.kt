package com.zendevia.oto.common.di.annotation

import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.Key
import com.zendevia.oto.common.network.ApiFactory

/**
 * @Api interfaces are built by [ApiFactory]; an instance is shared while it is still held.
 */
internal class ApiProcessor : AnnotationProcessor<Api> {
  private val instances = ApiProcessorInstancesCache()

  @Suppress("UNCHECKED_CAST")
  override fun <T : Any> process(key: Key<T>, annotation: Api, args: Map<String, *>): T =
    instances.getOrPut(key) { Humming.visit(ApiFactory::class).create(key.base, annotation) } as T
}
