/*
 * Stand-in (stubs/) for androidx.room:room-paging's LimitOffsetPagingSource, which the Room compiler
 * names in the code it generates for a DAO query that returns a PagingSource. No version of
 * room-paging is served, so this small working replacement takes its place: it pages the query's
 * rows with LIMIT/OFFSET (the offset is the key), counts them for the placeholders, and invalidates
 * itself when Room reports a change to one of the query's tables.
 */
package androidx.room.paging

import android.database.Cursor
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean

abstract class LimitOffsetPagingSource<Value : Any>(
    private val sourceQuery: RoomSQLiteQuery,
    private val db: RoomDatabase,
    vararg tables: String
) : PagingSource<Int, Value>() {

    private val observer = object : InvalidationTracker.Observer(tables) {
        override fun onInvalidated(tables: Set<String>) = invalidate()
    }
    private val registered = AtomicBoolean(false)

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Value> = withContext(Dispatchers.IO) {
        if (registered.compareAndSet(false, true)) db.invalidationTracker.addWeakObserver(observer)
        val count = count()
        val key = params.key ?: 0
        val (offset, limit) = when (params) {
            is LoadParams.Prepend -> (key - params.loadSize).coerceAtLeast(0).let { it to key - it }
            else -> key.coerceIn(0, count.coerceAtLeast(0)) to params.loadSize
        }
        val rows = query("SELECT * FROM ( ${sourceQuery.sql} ) LIMIT ? OFFSET ?", limit, offset) { convertRows(it) }
        val next = offset + rows.size
        if (invalid) return@withContext LoadResult.Invalid()
        LoadResult.Page(
            data = rows,
            prevKey = if (offset > 0) offset else null,
            nextKey = if (next < count) next else null,
            itemsBefore = offset,
            itemsAfter = (count - next).coerceAtLeast(0)
        )
    }

    override fun getRefreshKey(state: PagingState<Int, Value>): Int? =
        state.anchorPosition?.let { (it - state.config.initialLoadSize / 2).coerceAtLeast(0) }

    override val jumpingSupported: Boolean get() = true

    /** The rows of the cursor, as the generated code reads them. */
    protected abstract fun convertRows(cursor: Cursor): List<Value>

    private fun count(): Int =
        query("SELECT COUNT(*) FROM ( ${sourceQuery.sql} )") { if (it.moveToFirst()) listOf(it.getInt(0)) else listOf(0) }[0]

    /** Runs [sql] with the source query's arguments followed by [extra] ones. */
    private fun <T> query(sql: String, vararg extra: Int, read: (Cursor) -> List<T>): List<T> {
        val args = sourceQuery.argCount
        val statement = RoomSQLiteQuery.acquire(sql, args + extra.size)
        statement.copyArgumentsFrom(sourceQuery)
        extra.forEachIndexed { i, value -> statement.bindLong(args + i + 1, value.toLong()) }
        return try {
            db.query(statement, null).use(read)
        } finally {
            statement.release()
        }
    }
}
