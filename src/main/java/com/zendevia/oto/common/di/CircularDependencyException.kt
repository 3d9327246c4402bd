/*
 * HummingException subtype for dependency cycles; message and cause are both optional.
 */
package com.zendevia.oto.common.di

class CircularDependencyException @JvmOverloads constructor(message: String? = null, cause: Throwable? = null) :
    HummingException(message, cause)
