/*
 * Holds the fields of a video upload request, each nullable and defaulting to null. Gson's
 * SerializedName maps snake_case and hyphenated JSON keys such as put_url and Content-Type onto
 * camelCase properties. Fields without the annotation use their property names as keys.
 */
package com.velsalin.camera.livestream.models

import com.google.gson.annotations.SerializedName

/**
 * Only imageLabels and hashTags are var, so they can be filled in after construction; the other
 * fields are fixed once the object is built.
 */
data class UploadVideoRequest(
    val signature: String? = null,
    @SerializedName("success_action_status")
    val successActionStatus: String? = null,

    val AWSAccessKeyId: String? = null,
    val action: String? = null,
    val acl: String? = null,
    val key: String? = null,
    @SerializedName("Content-Type")
    val contentType: String? = null,
    val policy: String? = null,

    @SerializedName("put_url")
    val putUrl: String? = null,

    @SerializedName("thumbnail_key")
    val thumbnailKey: String? = null,
    val caption: String? = null,
    val width: String? = null,
    val height: String? = null,
    val quality: String? = null,
    val format: String? = null,

    @SerializedName("cover_time")
    val coverTime: String? = null,
    val access: String? = null,

    @SerializedName("entity_type")
    val entityType: String? = null,

    var imageLabels: Labels? = null,
    var hashTags: List<String>? = null,
)
