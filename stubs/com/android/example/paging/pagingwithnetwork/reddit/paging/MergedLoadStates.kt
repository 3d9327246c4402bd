/*
 * Stand-in for the merged-load-state helper of the Android paging sample (no served package
 * carries it): folds a stream of CombinedLoadStates into one whose refresh is NotLoading only once
 * the whole refresh (source and mediator) has finished, so a collector can react to its end.
 */
package com.android.example.paging.pagingwithnetwork.reddit.paging

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.LoadStates
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

fun Flow<CombinedLoadStates>.asMergedLoadStates(): Flow<LoadStates> = map { combined ->
    val source = combined.source
    val mediator = combined.mediator
    fun merge(s: LoadState, m: LoadState?): LoadState = when {
        m == null -> s
        s is LoadState.Error -> s
        m is LoadState.Error -> m
        s is LoadState.Loading || m is LoadState.Loading -> LoadState.Loading
        else -> LoadState.NotLoading(s.endOfPaginationReached && m.endOfPaginationReached)
    }
    LoadStates(
        refresh = merge(source.refresh, mediator?.refresh),
        prepend = merge(source.prepend, mediator?.prepend),
        append = merge(source.append, mediator?.append)
    )
}
