/*
 * Defines the home screen's UI contract: an immutable State whose derived properties turn raw
 * visitor lists into switch, red-dot, empty-tip and count-text values, plus the Events and Actions
 * the screen works with. Inbox figures come from partialVisitors and request figures from
 * requestingVisitors, each read through unbox. Count texts show "99+" above 99 and are otherwise
 * padded to three characters.
 */
package com.zendevia.oto.kit.home

import com.zendevia.oto.agent.internal.entity.PartialVisitor
import com.zendevia.oto.agent.internal.entity.Visitor
import com.zendevia.oto.agent.internal.entity.VisitorFeed
import com.zendevia.oto.agent.internal.entity.isDialing
import com.zendevia.oto.common.ase.IAction
import com.zendevia.oto.common.ase.UIEvent
import com.zendevia.oto.common.ase.UIState
import com.zendevia.oto.common.util.Box
import com.zendevia.oto.common.util.box
import com.zendevia.oto.kit.channel.ChatChannel

/**
 * Shown in place of any count above 99, by both visitorCountText and formattedCount.
 */
private const val MAX_COUNT_TEXT = "99+"

/**
 * Width that formattedCount pads counts below 100 to, using NUL characters.
 */
private const val COUNT_LENGTH = 3

internal interface IRealHome {
    data class State(
        val isOnline: Boolean = true,
        val visitorCount: Int = 0,
        val yourFeeds: List<VisitorFeed> = listOf(),
        val queriedFeeds: List<VisitorFeed> = listOf(),
        val requestingVisitors: Box<List<Visitor>> = box(listOf()),
        val partialVisitors: Box<List<PartialVisitor>> = box(listOf()),
    ) : UIState {
        val switchActivated: Boolean
            get() = isOnline

        /**
         * Not padded, unlike the inbox and request texts: 7 gives "7" and 100 gives "99+".
         */
        val visitorCountText: String
            get() = if (visitorCount > 99) MAX_COUNT_TEXT else "$visitorCount"

        val showNoFeedTip: Boolean
            get() = yourFeeds.isEmpty()

        val showInboxRedDot: Boolean
            get() = inboxMessageCount > 0 || inboxCallCount > 0

        /**
         * Sums the unread counts, so two partial visitors with 3 and 4 unread give 7, not 2.
         */
        private val inboxMessageCount: Int
            get() = partialVisitors.unbox.sumOf { it.unreadMessageCount }

        private val inboxCallCount: Int
            get() = partialVisitors.unbox.count { it.isDialing }

        val inboxMessageCountText: String
            get() = inboxMessageCount.formattedCount()

        val inboxCallCountText: String
            get() = inboxCallCount.formattedCount()

        val inboxCallActivated: Boolean
            get() = inboxCallCount > 0

        val showNoInboxTip: Boolean
            get() = partialVisitors.unbox.isEmpty()

        val showRequestRedDot: Boolean
            get() = requestMessageCount > 0 || requestCallCount > 0

        /**
         * Each requesting visitor counts as one message, however many it actually sent.
         */
        private val requestMessageCount: Int
            get() = requestingVisitors.unbox.size

        /**
         * A visitor with a null videoCallStatus counts as not dialing.
         */
        private val requestCallCount: Int
            get() =
                requestingVisitors.unbox.count { it.videoCallStatus?.isDialing() ?: false }

        val requestMessageCountText: String
            get() = requestMessageCount.formattedCount()

        val requestCallCountText: String
            get() = requestCallCount.formattedCount()

        val requestCallActivated: Boolean
            get() = requestCallCount > 0

        val showNoRequestTip: Boolean
            get() = requestingVisitors.unbox.isEmpty()

        /**
         * Keeps only the queried feeds whose default flag is false.
         */
        val notDefaultQueriedFeeds: List<VisitorFeed>
            get() = queriedFeeds.filter { !it.default }

        /**
         * Counts of 100 or more become "99+". Smaller counts are padded with NUL characters up to
         * COUNT_LENGTH, so 42 becomes one NUL followed by "42" and 5 gets two NULs. Passing false
         * puts the padding after the digits.
         */
        private fun Int.formattedCount(padFromStart: Boolean = true): String {
            return if (this > 99) MAX_COUNT_TEXT else {
                if (padFromStart) "$this".padStart(COUNT_LENGTH, '\u0000')
                else "$this".padEnd(COUNT_LENGTH, '\u0000')
            }
        }
    }

    sealed interface Event : UIEvent {
        data class ShowToast(val message: String) : Event
        object QueryVisitorFeedsCompleted : Event
        data class JoinChannelError(
            val title: CharSequence,
            val message: CharSequence,
        ) : Event
    }

    sealed interface Action : IAction {
        data class Init(val channel: ChatChannel) : Action
        data class InitIfNot(val channel: ChatChannel) : Action
        data class Switch(val online: Boolean) : Action
        object ReloadVisitorFeeds : Action
        data class QueryVisitorFeeds(val query: String) : Action
        object QueryNextVisitorFeeds : Action
        data class SubscribeVisitorFeed(val feed: VisitorFeed) : Action
        data class UnsubscribeVisitorFeed(val feed: VisitorFeed) : Action
        object LoadInboxPage : Action
        object LoadNextInboxPage : Action
        object CheckPrivateChannel : Action
    }

    /**
     * Implements both sealed interfaces, so an exhaustive when over Action or over Event must also
     * handle it.
     */
    data class AnswerCall(val visitorId: String) : Action, Event
}
