/*
 * Passes Stateful's class list and class-name list to BaseProcessor's two lookup hooks, and
 * everything else is inherited.
 */
package com.zendevia.oto.common.di.annotation

internal class StatefulProcessor : BaseProcessor<Stateful>() {
  override fun getImplTypes(annotation: Stateful) = annotation.value
  override fun getImplTypeNames(annotation: Stateful) = annotation.className
}
