/*
 * Holds the mutable state of one video upload: caption, file paths, upload URLs, per-file upload
 * statuses and posting options. Only caption is in the primary constructor, so the data class's
 * equals, hashCode and copy consider caption alone. Every other field is set after creation.
 */
package com.velsalin.camera.livestream.models

import java.util.concurrent.TimeUnit

data class VideoUpload(
    var caption: String
)
{

    var isFrameless: Boolean = false

    var unlockTime = 0f

    var id: Int = 0

    var videoCaptured = false
    var access: String? = null
    var coverImageUploadUrl: String? = null
    var coverImagePutUrl: String? = null
    var videoUploadUrl: String? = null
    var videoPutUrl: String? = null
    var width: Int = 0
    var height: Int = 0
    var watermark: String? = null
    var entityType: String? = null
    var hashTags: String? = null
    var imageLabels: String? = null
    var soundTrackId: String? = null

    var videoFilePath = ""
    /**
     * Statuses are stored as VideoUploadStatus ordinals, so 0 means NOT_STARTED; reordering that
     * enum changes what stored values mean.
     */
    var videoFileUploadStatus = VideoUploadStatus.NOT_STARTED.ordinal
    var coverImagePath: String? = ""
    var coverImageUploadStatus = VideoUploadStatus.NOT_STARTED.ordinal
    var videoVisibilityMode = ""
    var challengeId: String? = ""
    var coverTimeStamp = ""
    var collabType = -1
    var collabVideoId = -1
    var duration = "0"
    var chatId: String? = ""
    var sendToCommunity: Boolean? = false
    var communityId: String? = ""
    var actionType: String? = ""
    var actionURL: String? = ""
    /**
     * Copies sendToCommunity's initial false once at construction; later changes to
     * sendToCommunity do not update it.
     */
    var flushUpload=sendToCommunity

    /**
     * Formats a microsecond timestamp as HH:MM:SS.mmm, so 3,723,456,000 µs becomes 01:02:03.456.
     * Hours are not wrapped.
     */
    fun setCoverTimeStamp(coverTimestamp: Long) {
        val hms = String.format(
            "%02d:%02d:%02d.%03d",
            TimeUnit.MICROSECONDS.toHours(coverTimestamp),
            TimeUnit.MICROSECONDS.toMinutes(coverTimestamp) % TimeUnit.HOURS.toMinutes(1),
            TimeUnit.MICROSECONDS.toSeconds(coverTimestamp) % TimeUnit.MINUTES.toSeconds(1),
            TimeUnit.MICROSECONDS.toMillis(coverTimestamp) % TimeUnit.SECONDS.toMillis(1)
        )
        coverTimeStamp = hms
    }

    fun setImageLabels(imageLabels: List<String>) {
        // The given labels are ignored; the stored value is cleared.
        this.imageLabels = ""
    }
}
