/*
 * Flag string for classes, properties and parameters, where ANY_FLAG holds the literal "*".
 */
package com.zendevia.oto.common.di.annotation

@Target(AnnotationTarget.CLASS, AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
@PublishedApi
internal annotation class Flag(val value: String) {
  companion object {
    const val ANY_FLAG = "*"
  }
}
