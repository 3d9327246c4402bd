/*
 * Holds a nullable product key plus mutable fetch timeout and minimum interval integers.
 */
package com.velsalin.library.fwfeatureflag.models

data class RemoteConfigSetting(val productNameKey: String?, var fetchTimeout: Int = 30, var minimumFetchInterval: Int = 4 * 60 * 60 * 3)
