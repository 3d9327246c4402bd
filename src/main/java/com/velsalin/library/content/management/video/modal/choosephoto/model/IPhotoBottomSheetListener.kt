/*
 * Callback that receives the chosen photo as a file URI string.
 */
package com.velsalin.library.content.management.video.modal.choosephoto.model

interface IPhotoBottomSheetListener {
    fun setImageFilePath(filePath: String?)
}
