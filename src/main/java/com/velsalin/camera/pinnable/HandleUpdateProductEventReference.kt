/*
 * Binds the given model's update-product handler as a suspend function value.
 */
package com.velsalin.camera.pinnable

internal fun handleUpdateProductEventReference(model: PinnableViewModel): suspend (UpdateProductEvent) -> Unit =
        model::handleUpdateProductEvent
