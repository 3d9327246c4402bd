package com.zendevia.oto.common.store

/**
 * Handles methods annotated with @Write.
 * Writes all args through a single editor, then commits or applies it.
 */
internal class WriteStoreExecutor(
    private val store: LocalStore,
    private val serializer: StoreSerializer,
    private val keys: Array<String>,
    private val needCommit: Boolean
) : StoreExecutor {

    override fun execute(args: Array<Any?>): Any? {
        // Keys and args pair up by position, so a count mismatch would store values under the
        // wrong keys.
        if (keys.size != args.size) {
            throw AssertionError("The number of args not match @Write")
        }

        val editor = store.edit()

        for (i in keys.indices) {
            val key = keys[i]
            val value = args[i]
            editor.write(key, serializer.serialize(value))
        }

        // The commit result is returned to the caller; the apply path always returns null.
        return if (needCommit) {
            editor.commit()
        } else {
            editor.apply()
            null
        }
    }

}
