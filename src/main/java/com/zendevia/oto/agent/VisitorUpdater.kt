/*
 * Declares a builder-style updater for one visitor list. replace, update, join, remove and clean
 * each return a VisitorUpdater, so they can be chained. emit() returns nothing, so it ends a
 * chain.
 */
package com.zendevia.oto.agent

import com.zendevia.oto.agent.internal.entity.Visitor
import com.zendevia.oto.common.util.Box
import kotlinx.coroutines.flow.StateFlow

public interface VisitorUpdater {
    public fun replace(visitors: List<Visitor>): VisitorUpdater

    public fun update(visitors: List<Visitor>): VisitorUpdater

    public fun join(visitors: List<Visitor>): VisitorUpdater

    public fun remove(visitorIds: List<String>): VisitorUpdater

    public fun clean(): VisitorUpdater

    public fun emit()

    public val visitorsFlow: StateFlow<Box<List<Visitor>>>
}
