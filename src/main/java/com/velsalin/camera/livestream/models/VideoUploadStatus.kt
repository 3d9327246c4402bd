/*
 * Progress stages of an uploaded file; VideoUpload stores their ordinals.
 */
package com.velsalin.camera.livestream.models

enum class VideoUploadStatus {
    NOT_STARTED,
    STARTED,
    FINISHED
}
