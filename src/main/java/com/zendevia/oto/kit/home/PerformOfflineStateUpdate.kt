package com.zendevia.oto.kit.home

/**
 * The false binds positionally, so reordering State's properties changes what is updated.
 */
internal object PerformOfflineStateUpdate : (IRealHome.State) -> IRealHome.State {
    // Only the first state property is changed.
    override
    fun invoke(state: IRealHome.State): IRealHome.State =
        state.copy(false)
}
