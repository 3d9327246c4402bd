/*
 * Contract for objects that can yield an attachment, or null when none.
 */
package com.zendevia.oto.agent.internal.entity

internal interface AttachmentProvider {

    fun provide(): Attachment?
}
