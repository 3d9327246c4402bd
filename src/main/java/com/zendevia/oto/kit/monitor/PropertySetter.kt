/*
 * Suspending callback that writes each received Boolean into a bound mutable property, such as a
 * ViewVisibilityProperty.
 */
package com.zendevia.oto.kit.monitor

import kotlin.reflect.KMutableProperty0

internal class PropertySetter
internal constructor(
    private val property: KMutableProperty0<Boolean>
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(value: Boolean) {
        property.set(value)
    }
}
