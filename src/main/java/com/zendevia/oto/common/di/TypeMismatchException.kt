/*
 * HummingException subtype whose message and cause are optional and default to null.
 */
package com.zendevia.oto.common.di

public class TypeMismatchException @JvmOverloads constructor(message: String? = null, cause: Throwable? = null) : HummingException(message, cause)
