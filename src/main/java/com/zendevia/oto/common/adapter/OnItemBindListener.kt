package com.zendevia.oto.common.adapter

/** Callback invoked when an item view is bound to a data item. */
fun interface OnItemBindListener {
    /**
     * PagingBindTrigger compares this position with its preload offsets.
     */
    fun onItemBind(adapter: KAdapter, position: Int)
}
