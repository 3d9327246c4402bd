package com.zendevia.oto.tc

import com.zendevia.oto.common.di.Humming

// Resolves the String registered under the flag, then hands it to the block.
class FileProviderAuthoritiesVisit(
    private val flag: String,
    private val args: Map<String, Any>,
    private val block: (Any) -> Unit
) : () -> Any {
    override fun invoke(): Any {
        // Resolves on every call without caching; the block sees the value, which is then returned
        // unchanged.
        return Humming.visit(String::class, flag, args).also(block)
    }
}
