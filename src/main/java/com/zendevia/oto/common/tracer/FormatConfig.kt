/*
 * Options the formatter reads for truncating and masking data values.
 */
package com.zendevia.oto.common.tracer

data class FormatConfig(
    val maxDataLength: Int = 200,
    val maskSensitive: Boolean = true,
    val sensitiveKeys: Set<String> = emptySet()
)
