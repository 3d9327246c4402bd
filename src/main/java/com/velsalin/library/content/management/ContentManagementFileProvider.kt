/*
 * Subclasses FileProvider with no added behaviour, giving this module a provider class of its own.
 */
package com.velsalin.library.content.management

import androidx.core.content.FileProvider

class ContentManagementFileProvider : FileProvider()
