/*
 * Subclasses FileProvider without adding any behaviour, giving the library its own provider class.
 */
package com.velsalin.library.logtrace

import androidx.core.content.FileProvider

class LogFileProvider : FileProvider()
