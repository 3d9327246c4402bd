package com.velsalin.broadcast.basic

import android.app.Activity
import androidx.activity.result.ActivityResult

/**
 * Only RESULT_OK counts as success; cancellation and the negative helper codes all return false.
 */
fun ActivityResult.isOk(): Boolean {
    return resultCode == Activity.RESULT_OK
}
