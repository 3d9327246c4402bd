/*
 * Annotation that holds a single string name for a value parameter.
 */
package com.zendevia.oto.common.di.annotation

@Target(AnnotationTarget.VALUE_PARAMETER)
@PublishedApi
internal annotation class ArgName(val value: String)
