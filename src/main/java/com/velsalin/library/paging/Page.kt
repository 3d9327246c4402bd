package com.velsalin.library.paging

/**
 * prev and next are keys of type R; whether they may be null depends on R.
 */
data class Page<E, R>(
    val items: List<E>,
    val prev: R,
    val next: R
)
