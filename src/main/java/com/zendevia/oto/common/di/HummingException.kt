package com.zendevia.oto.common.di

/**
 * Base type for Humming failures; process rethrows these without wrapping.
 */
open class HummingException @JvmOverloads constructor(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
