/*
 * Exception type, built on HummingException, for a missing implementation.
 */
package com.zendevia.oto.common.di

public class ImplNotFoundException @JvmOverloads constructor(message: String? = null, cause: Throwable? = null) : HummingException(message, cause)
