/*
 * Collects string names for socket channel tags, event types and payload keys. It also has helpers
 * that build and recognise per-visitor message channel tags. The message prefix is private, so
 * tags of that kind can be made and tested only through those two helpers.
 */
package com.zendevia.oto.agent

internal object WSConsts {
    const val TAG_PRIVATE = "private"
    const val TAG_VISITOR_PROFILE = "visitor_profile"
    private const val TAG_MESSAGE_CHANNEL_PREFIX = "message_channel_"

    const val REASON_ALREADY_ACTIVE = "REASON_ALREADY_ACTIVE"

    const val EVENT_VISITOR_LIST_UPDATE = "visitor_list_update"
    const val EVENT_IS_TYPING = "is_typing"
    const val EVENT_INCOMING_MESSAGE = "incoming_message"
    const val EVENT_LOAD_MESSAGES = "load_messages"
    const val EVENT_SEND_MESSAGE = "send_message"
    const val EVENT_TERMINATE_CONVERSATION = "terminate_conversation"
    const val EVENT_JOIN_CONVERSATION = "join_conversation"
    const val EVENT_CONVERSATION_TERMINATED = "conversation_terminated"
    const val EVENT_CALL_VISITOR = "call_visitor"
    const val EVENT_CALL_STARTED = "call_started"
    const val EVENT_CALLING_VISITOR = "calling_visitor"
    const val EVENT_TAKE_CALL = "take_call"
    const val EVENT_TERMINATE_CALL = "terminate_call"
    const val EVENT_CALL_TERMINATED = "call_terminated"
    const val EVENT_VISITOR_BUSY = "visitor_busy"
    const val EVENT_REQUEST_VISITOR_CAMERA_ACCESS = "request_visitor_camera_access"
    const val EVENT_NAVIGATE = "navigate"
    const val EVENT_PAGE_VIEW = "page_view"
    const val EVENT_MY_INBOX_VISITOR_UPDATE = "my_inbox_visitor_update"
    const val EVENT_MY_INBOX_LOAD_PAGE = "my_inbox_load_page"
    const val EVENT_MY_INBOX_READ_MESSAGE = "my_inbox_read_message"

    const val KEY_REASON = "reason"

    /**
     * A non-String tag gives false, because the safe cast yields null and null == true is false.
     */
    fun isMessageTag(tag: Any) = (tag as? String)?.startsWith(TAG_MESSAGE_CHANNEL_PREFIX) == true
    /**
     * For visitor id "42" this gives "message_channel_42", which isMessageTag then accepts.
     */
    fun getMessageTag(visitorId: String): Any = "$TAG_MESSAGE_CHANNEL_PREFIX$visitorId"

    const val PHX_EVENT_CLOSE = "phx_close"
}
