/*
 * Vendor flags read by VendorConfigSetting, which supplies defaults when unset.
 */
package com.velsalin.library.content.management.wrapper.bean

data class VendorConfiguration(
    val isEnableLivestream: Boolean,
    val isVideoApprovalRequired: Boolean
)
