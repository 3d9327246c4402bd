package com.zendevia.oto.common.store

/**
 * A @Store method that removes every stored value.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Clear
