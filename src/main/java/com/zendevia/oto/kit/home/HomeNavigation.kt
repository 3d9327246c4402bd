/*
 * Lists the home screen outcomes: channel list page, one channel's feeds, or a failure message.
 */
package com.zendevia.oto.kit.home

import com.zendevia.oto.kit.channel.ChatChannel

internal sealed interface HomeNavigation {
    object ChatChannelPage : HomeNavigation
    data class VisitorFeedsPage(val channel: ChatChannel) : HomeNavigation
    data class NavigationFailure(val message: String) : HomeNavigation
}
