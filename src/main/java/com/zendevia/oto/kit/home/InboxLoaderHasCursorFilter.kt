/*
 * Predicate on a visitor page that is true only when both its cursor and its pageSize are
 * non-null.
 */
package com.zendevia.oto.kit.home

import com.zendevia.oto.agent.internal.entity.PartialVisitorPage

internal object InboxLoaderHasCursorFilter : (PartialVisitorPage) -> Boolean {
    override
    fun invoke(page: PartialVisitorPage): Boolean =
        page.cursor != null && page.pageSize != null
}
