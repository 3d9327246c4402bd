/*
 * Turns edited search text into an UpdateQuery intent, sending an empty query when the Editable is
 * null.
 */
package com.zendevia.oto.kit.monitor

import android.text.Editable
import kotlinx.coroutines.channels.ProducerScope

private val AfterTextChangedIntent: (ProducerScope<IDom.Intent>, Editable?) -> Unit = { producerScope, editable ->
    producerScope.trySend(IDom.Intent.UpdateQuery(editable?.toString().orEmpty()))
}
