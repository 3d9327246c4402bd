/*
 * Plain Exception subclass that carries only a message.
 */
package com.velsalin.library.camera.framework.exceptions

class EndStreamException(message: String): Exception(message)
