/*
 * Gson-mapped holder for one show_fwn_dashboard flag, false by default.
 */
package com.velsalin.camera.baseui.livestream.bean

import com.google.gson.annotations.SerializedName

data class DashboardSettings(
    @SerializedName("show_fwn_dashboard")
    val showFwnDashboard: Boolean = false
)
