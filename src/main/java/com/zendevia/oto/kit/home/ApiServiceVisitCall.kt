package com.zendevia.oto.kit.home

import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.kit.internal.ApiService

// Lazy initializer: resolves the service, runs the block on it and returns it.
internal class ApiServiceVisitCall(
    private val flag: String,
    private val args: Map<String, Any>,
    private val block: (ApiService) -> Unit,
) : () -> ApiService {
    override fun invoke(): ApiService {
        val service = Humming.visit(ApiService::class, flag, args)
        // Runs before returning, so callers get the service only after setup; if it throws,
        // nothing is returned.
        block(service)
        return service
    }
}
