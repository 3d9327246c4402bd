/*
 * Data a banner shows, parcelable so it can travel in fragment arguments.
 */
package com.zendevia.oto.commonui.notification

import android.os.Parcelable

interface FakeNotificationPayload : Parcelable {

    val id: String
    val title: CharSequence?
    val content: CharSequence?
    val time: CharSequence?
}
