package com.velsalin.library.content.management.dao

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.velsalin.library.content.management.model.PlayListsResponse

@Database(
    entities = [PlayListsResponse.Playlist::class],
    version = 1,
    exportSchema = false
)
internal abstract class CMRoomDatabase : RoomDatabase() {

    abstract fun playlistDao(): PlaylistDao

    companion object {
        private var instance: CMRoomDatabase? = null

        /**
         * Uses the application context, so the database never holds an Activity.
         */
        fun getInstance(context: Context): CMRoomDatabase {
            if (instance == null) {
                // Any version change drops and recreates the tables instead of migrating, so
                // cached playlists are lost.
                instance =
                    Room.databaseBuilder(
                        context.applicationContext,
                        CMRoomDatabase::class.java, "content-management.db"
                    ).fallbackToDestructiveMigration().build()
            }
            return instance as CMRoomDatabase
        }
    }
}
