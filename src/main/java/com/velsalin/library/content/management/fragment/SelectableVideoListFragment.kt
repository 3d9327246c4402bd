package com.velsalin.library.content.management.fragment

import androidx.recyclerview.selection.Selection

/**
 * Copies in the selection's iteration order; an empty selection yields an empty list.
 */
fun <T> Selection<T>.toArrayList(): ArrayList<T> {
    return arrayListOf<T>().apply { forEach { add(it) } }
}
