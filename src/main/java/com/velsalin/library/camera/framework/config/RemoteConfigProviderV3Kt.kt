/*
 * Declares top-level string constants naming feature flags, compiled as constants and inlined
 * where used.
 */
package com.velsalin.library.camera.framework.config

const val FEATURE_FLAG_CMS_CUSTOM_POSTER = "cms_custom_poster"
const val FEATURE_FLAG_HORIZONTAL_NABOO = "cms_livestream_horizontal"
const val FEATURE_FLAG_AGORA_NABOO = "cms_livestream_agora"
const val FEATURE_FLAG_LIVESTREAM_MEDIA_GATEWAY  = "cms_livestream_media_gateway"
