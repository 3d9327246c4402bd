/*
 * A single-method functional interface that supplies VideoCallParams; @Singleton names its
 * implementation class as a fully qualified string.
 */
package com.zendevia.oto.agent

import com.zendevia.oto.common.di.annotation.Singleton

@Singleton(className = ["com.zendevia.oto.kit.internal.VideoCallParamsProviderImpl"])
public fun interface VideoCallParamsProvider {
    public fun provideVideoCallParams(): VideoCallParams
}
