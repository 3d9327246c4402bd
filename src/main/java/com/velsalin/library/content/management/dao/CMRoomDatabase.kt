/*
 * Defines the Room database that caches playlists in a single table built from
 * PlayListsResponse.Playlist, with a Gson converter for its string list column. Callers get one
 * shared instance through getInstance, which builds it lazily on first use, and reach the table
 * through playlistDao.
 */
package com.velsalin.library.content.management.dao

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverter
import androidx.room.TypeConverters
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velsalin.library.content.management.model.PlayListsResponse

@Database(
    entities = [PlayListsResponse.Playlist::class],
    version = 1,
    exportSchema = false
)
@TypeConverters(CMRoomDatabase.Converters::class)
internal abstract class CMRoomDatabase : RoomDatabase() {

    abstract fun playlistDao(): PlaylistDao

    /** Playlist.videoIds is stored as a JSON array. */
    class Converters {
        @TypeConverter
        fun fromList(list: List<String>): String = Gson().toJson(list)

        @TypeConverter
        fun toList(json: String): List<String> = Gson().fromJson(json, object : TypeToken<List<String>>() {}.type)
    }

    companion object {
        private var instance: CMRoomDatabase? = null

        fun getInstance(context: Context): CMRoomDatabase {
            if (instance == null) {
                // Builds from the application context so the shared instance does not hold an
                // activity; the destructive fallback drops existing rows instead of migrating them
                // when the schema version changes.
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
