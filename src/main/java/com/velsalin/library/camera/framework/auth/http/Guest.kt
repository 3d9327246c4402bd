/*
 * Marker annotation kept at runtime so reflection can detect it.
 */
package com.velsalin.library.camera.framework.auth.http

@Retention(AnnotationRetention.RUNTIME)
annotation class Guest
