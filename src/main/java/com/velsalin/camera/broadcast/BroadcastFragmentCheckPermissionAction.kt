/*
 * Suspend callback on a Boolean that asks the fragment to check permission and prepare only when
 * the value is true and the broadcast state reports canPrepare.
 */
package com.velsalin.camera.broadcast

class BroadcastFragmentCheckPermissionAction(
    private val model: BroadcastViewModel,
    private val fragment: BroadcastFragment,
) : suspend (Boolean) -> Unit {

    override suspend fun invoke(value: Boolean) {
        if (value && model.broadcastState.value.canPrepare)
            fragment.checkPermissionAndPrepare()
    }
}
