/*
 * Contract that turns a key, its annotation and named arguments into an instance.
 */
package com.zendevia.oto.common.di.annotation

import com.zendevia.oto.common.di.Key

internal interface AnnotationProcessor<A : Annotation> {
  fun <T : Any> process(key: Key<T>, annotation: A, args: Map<String, *>): T
}
