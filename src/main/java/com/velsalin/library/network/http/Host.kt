/*
 * Declares a class annotation that carries a fixed host string.
 */
package com.velsalin.library.network.http

@Target(AnnotationTarget.CLASS)
annotation class Host(val value: String)
