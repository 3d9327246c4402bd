/*
 * Adapts Android SharedPreferences to the LocalStore contract. provide gets the Context from
 * Humming and opens the private preferences file named by the flag, and the private wrapper maps
 * reads, edits and clear onto that file. Writes made through one edit() call are batched and take
 * effect only on commit or apply.
 */
package com.zendevia.oto.common.store

import android.content.Context
import android.content.SharedPreferences
import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.Provider

/**
 * Provides a [LocalStore] over the SharedPreferences named by the requested flag; registered for
 * flag "*", it serves every @Store name.
 */
class SharedPreferencesStoreProvider : Provider<LocalStore> {
    override fun provide(flag: String?, args: Map<String, *>): LocalStore {
        val context = Humming.visit(Context::class)
        // requireNotNull throws IllegalArgumentException when no flag is given, so a null flag
        // never reaches getSharedPreferences.
        return SharedPreferencesStore(context.getSharedPreferences(requireNotNull(flag), Context.MODE_PRIVATE))
    }

    private class SharedPreferencesStore(private val prefs: SharedPreferences) : LocalStore {
        override fun read(key: String): String? = prefs.getString(key, null)

        override fun edit(): LocalStore.Editor = object : LocalStore.Editor {
            // One SharedPreferences editor is made per edit() call, so every write chained on the
            // returned Editor lands in the same batch.
            private val editor = prefs.edit()

            override fun write(key: String, value: String?): LocalStore.Editor {
                // A null value maps to remove rather than putString, which keeps the LocalStore
                // rule that null deletes the key.
                if (value == null) editor.remove(key) else editor.putString(key, value)
                return this
            }

            override fun commit(): Boolean = editor.commit()

            override fun apply() = editor.apply()
        }

        /**
         * apply updates the in-memory map at once and writes the file in the background, so a read
         * right after clear already returns null.
         */
        override fun clear() = prefs.edit().clear().apply()
    }
}
