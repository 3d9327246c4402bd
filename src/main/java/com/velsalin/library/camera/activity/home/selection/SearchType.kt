package com.velsalin.library.camera.activity.home.selection

/**
 * What SearchBottomSheetFragment lists and SearchPagingSource loads: the user's businesses, or the
 * channels of the current business.
 */
enum class SearchType {
    BUSINESS,
    CHANNEL
}
