package com.velsalin.library.paging

/**
 * prev and next are keys of type R; they are null until a load has recorded one.
 */
data class Page<E, R>(
    val items: List<E>,
    val prev: R?,
    val next: R?
)
