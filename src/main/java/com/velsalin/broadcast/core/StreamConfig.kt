package com.velsalin.broadcast.core

/**
 * Streaming configuration.
 *
 * @param streamUrl Stream URL to transmit the client stream media to.
 * @param streamKey Key for the stream URL.
 */
data class StreamConfig (
  val streamUrl: String,
  val streamKey: String
)
