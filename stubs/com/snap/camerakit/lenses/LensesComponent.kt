// Stand-in for com.snap.camerakit.lenses.LensesComponent and whenHasFirst (Snap Camera Kit, not served here): the
// lenses of a session. There is no Snap lens service here: the stand-in repository answers a query for available
// lenses with one lens for each group asked for, as the service answers for a group that holds one, and its
// processor keeps the lens applied (it renders nothing).
package com.snap.camerakit.lenses

import java.io.Closeable

interface LensesComponent {
    val repository: Repository
    val processor: Processor

    data class Lens(val id: String, val groupId: String)

    interface Repository {
        sealed class QueryCriteria {
            class Available(vararg val groupIds: String) : QueryCriteria()
        }

        sealed class Result {
            class Some(val lenses: List<Lens>) : Result()
            object None : Result()
        }

        /**
         * The result comes on the main thread unless the returned handle is closed first.
         */
        fun observe(criteria: QueryCriteria, onResult: (Result) -> Unit): Closeable
    }

    interface Processor {
        fun apply(lens: Lens)

        fun clear()
    }
}

inline fun whenHasFirst(result: LensesComponent.Repository.Result, block: (LensesComponent.Lens) -> Unit) {
    if (result is LensesComponent.Repository.Result.Some) result.lenses.firstOrNull()?.let(block)
}
