/*
 * IOException raised when a Next or Prev load has no further data.
 */
package com.zendevia.oto.common.paging

import java.io.IOException

class NoMoreException(val type: LoadType.More) : IOException("No more data: LoadType = $type")
