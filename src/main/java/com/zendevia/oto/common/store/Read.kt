package com.zendevia.oto.common.store

/**
 * A @Store method that returns the value stored under [value]; its argument is the default.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Read(val value: String)
