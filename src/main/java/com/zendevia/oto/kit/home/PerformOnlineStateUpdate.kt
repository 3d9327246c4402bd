package com.zendevia.oto.kit.home

/**
 * The true binds positionally, so reordering State's properties changes what is updated.
 */
internal object PerformOnlineStateUpdate : (IRealHome.State) -> IRealHome.State {
    // Only the first state property is changed.
    override
    fun invoke(state: IRealHome.State): IRealHome.State =
        state.copy(true)
}
