/*
 * Holds two route path strings, both under the /remote_config prefix.
 */
package com.velsalin.library.config.util

object RouteConstant {
    const val REMOTE_CONFIG: String = "/remote_config/firebase"
    const val REMOTE_V3_CONFIG: String = "/remote_config/naboo"
}
