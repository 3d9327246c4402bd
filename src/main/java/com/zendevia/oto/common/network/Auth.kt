package com.zendevia.oto.common.network

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Annotation to mark the need of authentication onto a Retrofit API method.
 *
 * This annotation is kept at `RUNTIME` so that it can be read from the request's invocation.
 *
 * Example:
 *
 * ```
 * @Auth
 * @POST("/sample_api")
 * suspend fun sampleApi()
 * ```
 */
@Retention(AnnotationRetention.RUNTIME)
internal annotation class Auth
