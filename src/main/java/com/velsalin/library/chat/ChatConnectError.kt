/*
 * Exception for chat connection failures, with an optional message and cause.
 */
package com.velsalin.library.chat

class ChatConnectError : Exception {

    constructor(message: String?, cause: Throwable?) : super(message, cause);
    constructor(message: String?) : super(message);
    /**
     * Delegates to the message-only constructor, so no cause is set.
     */
    constructor() : this("");

}
