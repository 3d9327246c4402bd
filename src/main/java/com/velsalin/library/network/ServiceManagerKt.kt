package com.velsalin.library.network

import com.velsalin.library.network.http.Host
import com.velsalin.library.network.http.VarHost
import retrofit2.Retrofit

// A VarHost fetcher URL takes precedence over a fixed Host value
fun Class<*>.getHost(): String {
    getAnnotation(VarHost::class.java)?.value?.java?.newInstance()?.url?.apply {
        return this
    }
    getAnnotation(Host::class.java)?.value?.apply {
        return this
    }

    throw RuntimeException()
}

fun <T> Retrofit.Builder.createWithHost(service: Class<T>): T {
    return baseUrl(service.getHost()).build().create(service)
}
