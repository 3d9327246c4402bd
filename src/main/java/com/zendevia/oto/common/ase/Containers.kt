/*
 * Gives a ViewModel a lazily created container running in viewModelScope, plus a read-only view of
 * it.
 */
package com.zendevia.oto.common.ase

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.Lazy

fun <S : UIState, E : UIEvent> MutableContainer<S, E>.asContainer(): UIContainer<S, E> {
    // Returns the same instance under the read-only type.
    return this
}

fun <S : UIState, E : UIEvent> ViewModel.container(initState: S): Lazy<MutableContainer<S, E>> {
    return ContainerLazy(scope = viewModelScope, initState = initState)
}
