/*
 * Declares the Room operations on the playlists table: inserts that replace on conflict,
 * single-row update and delete, a row count, a full wipe and a PagingSource that Room invalidates
 * when the table changes.
 */
package com.velsalin.library.content.management.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.velsalin.library.content.management.model.PlayListsResponse

@Dao
internal interface PlaylistDao {
    /**
     * REPLACE overwrites an existing row with the same primary key instead of failing, so
     * re-inserting a fetched page refreshes it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(users: List<PlayListsResponse.Playlist>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(playlist: PlayListsResponse.Playlist)

    @Update
    suspend fun update(playlist: PlayListsResponse.Playlist)

    @Delete
    suspend fun delete(playlist: PlayListsResponse.Playlist)

    @Query("SELECT * FROM playlists")
    fun pagingSource(): PagingSource<Int, PlayListsResponse.Playlist>

    @Query("SELECT COUNT(*) FROM playlists")
    suspend fun count(): Int

    @Query("DELETE FROM playlists")
    suspend fun clearAll()
}
