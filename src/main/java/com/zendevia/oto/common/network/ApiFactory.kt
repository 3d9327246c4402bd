package com.zendevia.oto.common.network

import com.zendevia.oto.common.di.annotation.Api
import com.zendevia.oto.common.di.annotation.Singleton
import kotlin.reflect.KClass

/**
 * A factory for creating Retrofit API interfaces.
 */
@Singleton(ApiFactoryImpl::class)
interface ApiFactory {

    /**
     * Creates a Retrofit API interface.
     *
     * Example:
     *
     * Method 1:
     *
     * ```
     * val api = apiFactory.create<SampleApi>()
     * ```
     *
     * Method 2:
     *
     * ```
     * @Api(baseUrl = SampleApi.BASE_URL)
     * val api = apiFactory.create<SampleApi>()
     * ```
     */
    fun <T : Any> create(kClass: KClass<T>, api: Api): T

    /**
     * Register the API group and its corresponding base URL.
     *
     * @param apiGroup The group of an API.
     * @param baseUrl The corresponding base URL of the group.
     */
    fun register(apiGroup: String, baseUrl: String)

    /**
     * Unregister an API group.
     *
     * @param apiGroup The group of an API.
     */
    fun unregister(apiGroup: String)
}
