/*
 * Exposes indexed access to itemSize items through getItem(position).
 */
package com.zendevia.oto.common.adapter

interface ItemProvider<T> {
    val itemSize: Int
    fun getItem(position: Int): T
}
