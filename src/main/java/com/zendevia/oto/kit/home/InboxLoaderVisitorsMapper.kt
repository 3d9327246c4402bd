/*
 * Maps a visitor page to the list of visitors it holds, returning page.visitors as is, without
 * filtering or sorting.
 */
package com.zendevia.oto.kit.home

import com.zendevia.oto.agent.internal.entity.PartialVisitor
import com.zendevia.oto.agent.internal.entity.PartialVisitorPage

internal object InboxLoaderVisitorsMapper : (PartialVisitorPage) -> List<PartialVisitor> {
    override
    fun invoke(page: PartialVisitorPage): List<PartialVisitor> =
        page.visitors
}
