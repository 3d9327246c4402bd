/*
 * Carries fetch settings that are built through the nested Builder and have read-only properties.
 * The setters validate and chain, and build passes the builder to the private constructor, whose
 * init copies each field. toBuilder goes the other way: it seeds a fresh Builder with the current
 * values, so a modified copy can be built without touching this instance.
 */
package com.velsalin.library.fwfeatureflag.models

import java.util.concurrent.TimeUnit

class FWRemoteConfigSettings private constructor(builder: Builder) {
    val fetchTimeoutInSeconds: Long
    val minimumFetchIntervalInSeconds: Long
    val productKey: String

    init {
        fetchTimeoutInSeconds = builder.fetchTimeoutInSeconds
        minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds
        productKey = builder.productKey
    }

    fun toBuilder(): Builder {
        val builder: Builder = Builder()
        builder.setFetchTimeoutInSeconds(fetchTimeoutInSeconds)
        builder.setMinimumFetchIntervalInSeconds(minimumFetchIntervalInSeconds)
        builder.setProductKeu(productKey)
        return builder
    }

    class Builder {
        var productKey: String = ""
            private set
        /**
         * The defaults are a fetch timeout of 600 seconds and a minimum interval of 60 seconds.
         */
        var fetchTimeoutInSeconds: Long = 600L
            private set
        var minimumFetchIntervalInSeconds: Long = TimeUnit.MINUTES.toSeconds(1)
            private set

        @Throws(IllegalArgumentException::class)
        fun setFetchTimeoutInSeconds(duration: Long): Builder {
            // Zero is accepted; only negative values throw, and then the builder keeps its
            // previous value.
            if (duration < 0) {
                throw IllegalArgumentException(
                    String.format(
                        "Fetch connection timeout has to be a non-negative number. %d is an invalid argument",
                        duration
                    )
                )
            }
            this.fetchTimeoutInSeconds = duration
            return this
        }

        fun setMinimumFetchIntervalInSeconds(duration: Long): Builder {
            if (duration < 0) {
                throw IllegalArgumentException(
                    "Minimum interval between fetches has to be a non-negative number. "
                            + duration + " is an invalid argument"
                )
            }
            this.minimumFetchIntervalInSeconds = duration
            return this
        }

        /**
         * Unlike the other setters, this accepts any key without checks.
         */
        fun setProductKeu(key: String): Builder {
            this.productKey = key
            return this
        }

        /**
         * Each call yields a new settings object, so later changes to the builder don't affect it.
         */
        fun build(): FWRemoteConfigSettings {
            return FWRemoteConfigSettings(this)
        }

    }
}
