/*
 * A class annotation that names a HostFetcher implementation class instead of a fixed host string.
 */
package com.velsalin.library.network.http

import kotlin.reflect.KClass

@Target(AnnotationTarget.CLASS)
annotation class VarHost(val value: KClass<out HostFetcher>)
