/*
 * Do-nothing block for API service initializers that need no setup.
 */
package com.zendevia.oto.kit.home

import com.zendevia.oto.kit.internal.ApiService

internal object NoOpApiServiceBlock : (ApiService) -> Unit {
    override fun invoke(api: ApiService) = Unit
}
