package com.zendevia.oto.agent.internal.entity

import java.util.Date

/**
 * An object that can have a creation date/time associated.
 */
internal interface TimeStamped {
    /**
     * Moment the implementing object was created.
     */
    val createAt: Date
}
