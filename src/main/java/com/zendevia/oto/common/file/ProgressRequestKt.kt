/*
 * Size in bytes of the buffer that ProgressRequest.copy uses.
 */
package com.zendevia.oto.common.file

internal const val DEFAULT_BUFFER_SIZE = 8192
