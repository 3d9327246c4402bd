/*
 * A CancellationException subclass with no message that callers can throw and catch by its own
 * type.
 */
package com.velsalin.library.camera.util.extensions

import java.util.concurrent.CancellationException

class AbortCollectException : CancellationException()
