/*
 * IOException for a More load with no more data; the message includes that load type.
 */
package com.velsalin.library.paging

import java.io.IOException

class NoMoreException(val type: LoadType.More) : IOException("No more data: LoadType = $type")
