package com.velsalin.library.content.management.video.post.vm

/**
 * A post that failed on the network (an IOException), as told apart from PostException.
 */
class NetworkException(message: String) : Exception(message)
