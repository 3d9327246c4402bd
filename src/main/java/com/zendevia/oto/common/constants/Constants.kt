/*
 * String constants shared by the app: one log tag and several key names.
 */
package com.zendevia.oto.common.constants

object Constants {

    const val TAG = "OTO_AGENT"
    const val FEED_MODEL = "FEED_MODEL"
    const val VISITOR_MODEL = "VISITOR_MODEL"
    const val VISITOR_ID = "VISITOR_ID"
    const val OTO_KEY_CHAT_CHANNEL_MODEL = "OTO_KEY_CHAT_CHANNEL_MODEL"
    const val LAUNCH_TEXT_CHAT_PAGE = "launch_text_chat_page"
    const val IF_RESTORE_PIP = "IF_RESTORE_PIP"
}
