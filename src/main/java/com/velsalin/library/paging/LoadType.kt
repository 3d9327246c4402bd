/*
 * Kinds of load: a Refresh, or a More load that goes Next or Prev.
 */
package com.velsalin.library.paging

sealed interface LoadType {
    object Refresh : LoadType
    sealed interface More : LoadType
    object Next : More
    object Prev : More
}
