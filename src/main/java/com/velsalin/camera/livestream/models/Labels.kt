/*
 * Wraps a list of label strings; UploadVideoRequest holds one as imageLabels.
 */
package com.velsalin.camera.livestream.models

data class Labels (
    val labels: List<String>
)
