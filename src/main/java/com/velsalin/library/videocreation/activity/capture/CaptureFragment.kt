package com.velsalin.library.videocreation.activity.capture

import android.Manifest

/**
 * The codes 10, 11 and 12 must stay distinct so permission results can be told apart.
 */
const val REQUEST_CODE_CAMERA_PERMISSIONS = 10

internal val REQUIRED_PERMISSIONS = arrayOf(
    Manifest.permission.CAMERA,
    Manifest.permission.RECORD_AUDIO)


const val REQUEST_CODE_EXTERNALSTORAGE_PERMISSIONS = 11

/**
 * Holds REQUIRED_PERMISSIONS plus external storage write.
 */
internal val REQUIRED_RECORDER = arrayOf(Manifest.permission.CAMERA,
    Manifest.permission.RECORD_AUDIO,
    Manifest.permission.WRITE_EXTERNAL_STORAGE)

const val REQUEST_CODE_AUDIO_PERMISSIONS = 12

private const val BUNDLE_ARG_CAMERA_FACING_FRONT = "camera_facing_front"
