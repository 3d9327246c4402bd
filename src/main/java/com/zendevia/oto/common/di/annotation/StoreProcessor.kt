/*
 * Builds one proxy per key over a LocalStore; each interface method is turned into an executor on
 * its first call and reused after, while toString, hashCode and equals are answered by the proxy
 * itself.
 */
package com.zendevia.oto.common.di.annotation

import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.Key
import com.zendevia.oto.common.store.Clear
import com.zendevia.oto.common.store.LocalStore
import com.zendevia.oto.common.store.Read
import com.zendevia.oto.common.store.StoreExecutor
import com.zendevia.oto.common.store.StoreSerializer
import com.zendevia.oto.common.store.Write
import com.zendevia.oto.common.store.WriteStoreExecutor
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.concurrent.ConcurrentHashMap

/**
 * A @Store interface becomes a proxy over the [LocalStore] registered for the flag [Store.name]:
 * @Read methods read their key (the argument is the default), methods with @Write parameters write
 * them (committing when the method returns Boolean), @Clear methods clear the store.
 */
internal class StoreProcessor : AnnotationProcessor<Store> {
  private val instances = StoreProcessorInstancesCache()

  @Suppress("UNCHECKED_CAST")
  override fun <T : Any> process(key: Key<T>, annotation: Store, args: Map<String, *>): T =
    instances.getOrPut(key) { newStore(key, annotation) } as T

  private fun newStore(key: Key<*>, annotation: Store): Any {
    val store = Humming.visit(LocalStore::class, annotation.name)
    val serializer = StoreSerializer()
    // Built lazily, so a badly annotated method only fails with AssertionError when first called,
    // not when the proxy is made.
    val executors = ConcurrentHashMap<Method, StoreExecutor>()
    val type = key.base.java
    // Object methods with any other parameter count fall through to the executors.
    return Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
      when (method.name) {
        "toString" -> if (method.parameterCount == 0) return@newProxyInstance "${type.name}(${annotation.name})"
        "hashCode" -> if (method.parameterCount == 0) return@newProxyInstance System.identityHashCode(proxy)
        "equals" -> if (method.parameterCount == 1) return@newProxyInstance proxy === args[0]
      }
      // A method without parameters gets null args from the proxy.
      executors.getOrPut(method) { newExecutor(method, store, serializer) }.execute(args ?: emptyArray())
    }
  }

  private fun newExecutor(method: Method, store: LocalStore, serializer: StoreSerializer): StoreExecutor {
    // A missing key or a null result falls back to the first argument, or to null if there is
    // none.
    method.getAnnotation(Read::class.java)?.let { read ->
      return StoreExecutor { args ->
        store.read(read.value)?.let { serializer.deserialize(it, method.genericReturnType) } ?: args.firstOrNull()
      }
    }
    if (method.isAnnotationPresent(Clear::class.java)) {
      return StoreExecutor { store.clear() }
    }
    // Each parameter's first @Write gives its key, in parameter order.
    val keys = method.parameterAnnotations.map { annotations ->
      annotations.filterIsInstance<Write>().firstOrNull()?.value
        ?: throw AssertionError("Every parameter of ${method.name} needs @Write")
    }
    if (keys.isEmpty()) throw AssertionError("${method.name} has no @Read, @Write or @Clear")
    // Only a primitive boolean return counts; a nullable Boolean is boxed and doesn't match.
    val needCommit = method.returnType == Boolean::class.javaPrimitiveType
    return WriteStoreExecutor(store, serializer, keys.toTypedArray(), needCommit)
  }
}
