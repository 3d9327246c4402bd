/*
 * HummingException subtype with optional message and cause, overloaded for Java callers.
 */
package com.zendevia.oto.common.di

public class UnsupportedParameterTypeException @JvmOverloads constructor(message: String? = null, cause: Throwable? = null) : HummingException(message, cause)
