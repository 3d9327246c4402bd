package com.zendevia.oto.common.store

/**
 * Key-value storage behind @Store interfaces; values are kept as strings.
 */
interface LocalStore {
    fun read(key: String): String?

    fun edit(): Editor

    fun clear()

    interface Editor {
        /**
         * A null value removes the key.
         */
        fun write(key: String, value: String?): Editor
        fun commit(): Boolean
        fun apply()
    }
}
