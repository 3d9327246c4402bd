/*
 * Single-flag response; RemoteDataSource reads only enabled.
 */
package com.velsalin.library.featureflag.camera.api.models

data class SingleFeatureFlagRes(val enabled: Boolean, val flag: String)
