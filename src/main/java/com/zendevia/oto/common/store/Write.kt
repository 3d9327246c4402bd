package com.zendevia.oto.common.store

/**
 * A @Store method parameter whose argument is stored under [value].
 */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class Write(val value: String)
