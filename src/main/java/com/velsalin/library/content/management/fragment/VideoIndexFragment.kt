package com.velsalin.library.content.management.fragment

private const val TAG = "Camera-kit_videoIndexFragment"
