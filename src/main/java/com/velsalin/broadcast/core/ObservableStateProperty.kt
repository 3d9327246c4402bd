package com.velsalin.broadcast.core

import com.velsalin.library.camera.util.logger.Logger
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Observable property that accepts a new value only when it differs from the current one
 * and passes [beforeChange]; accepted values are forwarded to [afterChange].
 */

class ObservableStateProperty<V>(
    initialValue: V,
    private val tag: String = "ObservableStateProperty",
    private val beforeChange: (newValue: V) -> Boolean = { true },
    private val afterChange: (newValue: V) -> Unit = { _: V -> }
) : ObservableProperty<V>(initialValue) {

    override fun beforeChange(property: KProperty<*>, oldValue: V, newValue: V): Boolean {
        // Equality uses equals(), so assigning an equal value is rejected and afterChange never
        // fires for it.
        return if (oldValue == newValue) {
            // Value unchanged
            false
        } else {
            if (beforeChange.invoke(newValue)) {
                true
            } else {
                // A rejected value leaves the old value in place and only logs a warning.
                Logger.getLogger(tag).w { "Assign $newValue to ${property.name} failed!" }
                false
            }
        }
    }

    override fun afterChange(property: KProperty<*>, oldValue: V, newValue: V) {
        // Runs only after beforeChange accepted the value; the old value is not passed on.
        afterChange.invoke(newValue)
    }
}
